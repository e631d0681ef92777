/*
 * Declares a lookup of an online flow by routine-flow code and codow, returning an Optional.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoOnline;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.FluxoOnline;

import java.util.Optional;

public interface FluxoOnlineRepository {

    Optional<FluxoOnline> consultarFluxoOnline(Long codigoRotinaFluxo, Integer codow);
}
