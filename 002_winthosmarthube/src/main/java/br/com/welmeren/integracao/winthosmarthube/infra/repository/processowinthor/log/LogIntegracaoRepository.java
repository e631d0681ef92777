/*
 * Contract for persisting a single integration log entry through its one method, gravar.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.processowinthor.log;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.LogIntegracao;

public interface LogIntegracaoRepository {

    void gravar(LogIntegracao logIntegracao);
}
