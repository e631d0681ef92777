/*
 * Declares insert and update of an IntegracaoDadosClasse record, each returning a boolean success
 * flag, plus a read of every stored record.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDadosClasse;

import java.util.List;

public interface RecursoFluxoExecuxaoRepository {
    boolean inserirRecursoNaTabela(IntegracaoDadosClasse recursoFluxoExecucao);

    boolean atualizarRecursoNaTabela(IntegracaoDadosClasse recursoFluxoExecucao);

    List<IntegracaoDadosClasse> retornarRecursoCadastrado();
}
