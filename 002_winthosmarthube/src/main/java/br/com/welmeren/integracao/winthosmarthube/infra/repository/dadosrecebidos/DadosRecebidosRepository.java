/*
 * Persistence contract for received payloads: insert and get the new id, overwrite a payload by
 * id, list removable rows, and read one payload.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.DadosRecebidos;

import java.util.List;

public interface DadosRecebidosRepository {

  long inserir(String dadosRecebidos, Long idRotaServico);

  void somenteAtualizarIntegracaoCore(String json, Long id);
  
  List<DadosRecebidos> dadosRecebidosParaExclusao();

  String consultaDadosRecebidosPorId(Long id);
}
