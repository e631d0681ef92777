/*
 * Contract for persisting one integration log entry, implemented by a Spring service.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.log;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.LogIntegracao;

public interface LogIntegracaoService {
	void gravar(LogIntegracao log);
}
