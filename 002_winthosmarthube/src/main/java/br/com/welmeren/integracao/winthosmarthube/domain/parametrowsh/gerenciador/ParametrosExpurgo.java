/*
 * Supplies the settings that drive purging of integration records, each read fresh from the WSH
 * parameter store on every call. Every getter looks its parameter up by the enum name, stores the
 * converted value in a static field and returns it. Most of them replace a missing or non-positive
 * value with a fixed default, so callers get a usable schedule, day count or type code even when
 * nothing is configured. Two separate cron schedules are kept, the general one and the pfluxo one,
 * with different default hours.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;

import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import static br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh.*;

@Component
public class ParametrosExpurgo {

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ParametrosExpurgo.class);

    private static Boolean app_integracaocore_excluir;

    public static Boolean getApp_integracaocore_excluir(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR.getNome());
        app_integracaocore_excluir = parametroWsh.getValorBoolean();
        return app_integracaocore_excluir;
    }

    /**
     * Looks the flag up in the supplied list rather than through the single-argument lookup, and
     * overwrites the same static field as the no-argument overload.
     */
    public static Boolean getApp_integracaocore_excluir(List<ParametroWsh> listWshParameters) {
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR.getNome(), listWshParameters);
        app_integracaocore_excluir = parametroWsh.getValorBoolean();
        return app_integracaocore_excluir;
    }
    private static String app_integracaocore_excluir_agendador;

    /**
     * Six-field Spring cron expression (seconds, minutes, hours, day of month, month, weekday):
     * daily at 02:00:00.
     */
    private static final String DEFAULT_EXCLUSAO_CRONTAB = "0 0 2 * * *";

    /**
     * Same form as the general default, one hour later: daily at 03:00:00.
     */
    private static final String DEFAULT_EXCLUSAO_CRONTAB_PFLUXO = "0 0 3 * * *";


    public static String getApp_integracaocore_excluir_agendador(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR_AGENDADOR.getNome());
        app_integracaocore_excluir_agendador = parametroWsh.getValor();
         // A null or empty string selects the default; a string of spaces is not empty and is
         // returned as is.
         return app_integracaocore_excluir_agendador != null && !app_integracaocore_excluir_agendador.isEmpty() ? app_integracaocore_excluir_agendador : DEFAULT_EXCLUSAO_CRONTAB;
    }
    private static Integer app_integracaocore_excluir_minimodias;

    private static final Integer DEFAULT_EXCLUSAO_MINIMO_DIAS = 120;

    public static Integer getApp_integracaocore_excluir_minimodias(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR_MINIMODIAS.getNome());
        app_integracaocore_excluir_minimodias = parametroWsh.getValorInteger();

        try {
            // Null, zero or negative values give 120 days, while 30 gives 30.
            return app_integracaocore_excluir_minimodias != null && app_integracaocore_excluir_minimodias > 0 ? app_integracaocore_excluir_minimodias : DEFAULT_EXCLUSAO_MINIMO_DIAS;
        } catch (NumberFormatException e) {
            String logErro = "app.integracao-core.excluir.tipo-dado - Valor inválido: %s usando o padrão %d";
            LOG.error(String.format(logErro, app_integracaocore_excluir_minimodias, DEFAULT_EXCLUSAO_MINIMO_DIAS));
        }

        return DEFAULT_EXCLUSAO_MINIMO_DIAS;
    }

    private static Integer app_integracaocore_excluir_tipodado;

    private static final Integer DEFAULT_EXCLUSAO_TIPO_DADO = 3;

    public static Integer getApp_integracaocore_excluir_tipodado(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR_TIPODADO.getNome());
        app_integracaocore_excluir_tipodado = parametroWsh.getValorInteger();

        // Null or non-positive values fall back to 3; a value of 5 stays 5.
        return app_integracaocore_excluir_tipodado != null && app_integracaocore_excluir_tipodado > 0 ? app_integracaocore_excluir_tipodado : DEFAULT_EXCLUSAO_TIPO_DADO;
    }

    private static Integer app_integracaocore_excluir_tipostatus;

    private static final Integer DEFAULT_EXCLUSAO_TIPO_STATUS = 0;

    public static Integer getApp_integracaocore_excluir_tipostatus(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR_TIPO_STATUS.getNome());
        app_integracaocore_excluir_tipostatus = parametroWsh.getValorInteger();

        // Because the default is 0, null and every non-positive value come back as 0; only
        // positive values pass through unchanged.
        return app_integracaocore_excluir_tipostatus != null && app_integracaocore_excluir_tipostatus > 0 ? app_integracaocore_excluir_tipostatus : DEFAULT_EXCLUSAO_TIPO_STATUS;
    }

    private static String app_integracaocore_excluir_agendador_pfluxo;

    public static String getApp_integracaocore_excluir_agendador_pfluxo(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_INTEGRACAOCORE_EXCLUIR_AGENDADOR_PFLUXO.getNome());
        app_integracaocore_excluir_agendador_pfluxo = parametroWsh.getValor();
        // Null or empty falls back to the 03:00 schedule, chosen independently of the general
        // purge schedule.
        return app_integracaocore_excluir_agendador_pfluxo != null && !app_integracaocore_excluir_agendador_pfluxo.isEmpty() ? app_integracaocore_excluir_agendador_pfluxo : DEFAULT_EXCLUSAO_CRONTAB_PFLUXO;
    }

}
