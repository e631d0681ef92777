/*
 * Reads the event-flow minutes value and enable flag from the WSH parameter store on every call,
 * storing each result in a static field before returning it. No default or range check is applied,
 * so the value comes back exactly as ParametroWsh converts it.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import org.springframework.stereotype.Component;

@Component
public class ParametrosFluxoEvento {

    private static Integer app_fluxoevento_buscar_minutos;

    public static Integer getApp_fluxoevento_buscar_minutos(){
        ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.APP_FLUXOEVENTO_BUSCAR_MINUTOS.getNome());
        app_fluxoevento_buscar_minutos = parametroWsh.getValorInteger();
        return app_fluxoevento_buscar_minutos;
    }

    private static Boolean app_fluxoevento_habilitar;

    public static Boolean getApp_fluxoevento_habilitar(){
        ParametroWsh parametroWsh = Util.getWshParameter(EnumParametrosWsh.APP_FLUXOEVENTO_HABILITAR.getNome());
        app_fluxoevento_habilitar = parametroWsh.getValorBoolean();
        return app_fluxoevento_habilitar;
    }
}
