/*
 * Read contract for Agendamento records, filtered by a boolean that the implementation binds to
 * its SQL as EVENTO.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.agendamento;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Agendamento;

import java.util.List;

public interface AgendamentoRepository {

  List<Agendamento> consultar(boolean buscaEvento);
}
