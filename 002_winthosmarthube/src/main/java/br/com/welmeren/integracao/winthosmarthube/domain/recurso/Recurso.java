/*
 * Common entry point for route actions: run against a service route and report success.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;

public interface Recurso {
	public boolean executar(RotaServicoAPI rotaServicoAPI);
}
