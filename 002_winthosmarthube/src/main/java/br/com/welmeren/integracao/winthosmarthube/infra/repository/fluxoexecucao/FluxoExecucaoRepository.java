/*
 * Looks up the dependent id of a flow on a service route.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoexecucao;

public interface FluxoExecucaoRepository {

    Long getRotaDependente(long idFluxo, long idRotaServico);
}
