/*
 * Provides automatic-restart, reprocessing and root log-level settings, each fetched from the WSH
 * parameter store on every call and written into a static field before being returned. The restart
 * hour and minute, the retry counts and the flags come back exactly as ParametroWsh converts them,
 * with no default or range check. The log-level getter is the only one that interprets text: it
 * normalises the stored string, maps it to a Spring Boot LogLevel and logs a description of the
 * chosen level each time it runs.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import org.slf4j.LoggerFactory;
import org.springframework.boot.logging.LogLevel;
import org.springframework.stereotype.Component;

import static br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh.*;

@Component
public class ParametrosReinicioReprocessamento {

    private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(ParametrosReinicioReprocessamento.class);

    private static Boolean app_restartautomatico_habilitar;

    public static Boolean getApp_restartautomatico_habilitar(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_RESTARTAUTOMATICO_HABILITAR.getNome());
        app_restartautomatico_habilitar = parametroWsh.getValorBoolean();
        return app_restartautomatico_habilitar;
    }

    private static Integer app_restartautomatico_hora;

    public static Integer getApp_restartautomatico_hora(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_RESTARTAUTOMATICO_HORA.getNome());
        app_restartautomatico_hora = parametroWsh.getValorInteger();
        return app_restartautomatico_hora;
    }

    private static Integer app_restartautomatico_minuto;

    public static Integer getApp_restartautomatico_minuto(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_RESTARTAUTOMATICO_MINUTO.getNome());
        app_restartautomatico_minuto = parametroWsh.getValorInteger();
        return app_restartautomatico_minuto;
    }

    /**
     * Reads the same parameter as
     * ParametrosConfigProcessamento.getApp_reprocessar_dados_rejeitados but keeps its own static
     * field.
     */
    private static Boolean app_reprocessar_dados_rejeitados;

    public static Boolean getApp_reprocessar_dados_rejeitados(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_REPROCESSAR_DADOS_REJEITADOS.getNome());
        app_reprocessar_dados_rejeitados = parametroWsh.getValorBoolean();
        return app_reprocessar_dados_rejeitados;
    }

    private static LogLevel logging_level_root;

    public static LogLevel getLogging_level_root(){
        ParametroWsh parametroWsh= Util.getWshParameter(LOGGING_LEVEL_ROOT.getNome());
        // The raw value passes through Util.tratarNulo and is trimmed, and the switch compares it
        // in upper case, so " debug " selects DEBUG.
        final String valor = Util.tratarNulo(parametroWsh.getValor()).trim();
        switch (valor.toUpperCase()) {
            case "OFF":
                logging_level_root = LogLevel.OFF;
                // Each branch writes its description with LOG.info on every call, whichever level
                // is being selected.
                LOG.info("OFF - Log Desativado");
                break;

            case "FATAL":
                logging_level_root = LogLevel.FATAL;
               LOG.info("FATAL - Log configurado para apresentar o registro das falhas críticas.");
                break;

            case "DEBUG":
                logging_level_root = LogLevel.DEBUG;
                LOG.info("DEBUG - Log configurado para apresentar os detalhes sobre a execução do código");
                break;

            case "ERROR":
                logging_level_root = LogLevel.ERROR;
                LOG.info("ERROR - Log configurado para apresentar os falhas não críticas, mas importantes");
                break;

            case "TRACE":
                logging_level_root = LogLevel.TRACE;
               LOG.info("TRACE - Log configurado para apresentar as mensagens mais detalhadas, incluindo os passos de execução de baixo nível.");
                break;

            case "WARN":
               LOG.info("WARN - Log configurado para apresentar advertências sobre problemas que podem se tornar erros.");
                logging_level_root = LogLevel.WARN;
                break;

            // Anything not listed, such as "INFO", "verbose" or an empty string, ends here and
            // yields INFO.
            default: {
                logging_level_root = LogLevel.INFO;
               LOG.info("INFO - Log configurado para apresentar informações gerais sobre o andamento do programa.");
                break;
            }
        }
        return logging_level_root;
    }

    /**
     * The two retry counts below are returned as read, with no default for a missing value.
     */
    private static Integer app_reprocessamento_tentativas_primeira_hora;

    public static Integer getApp_reprocessamento_tentativas_primeira_hora(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_REPROCESSAMENTO_TENTATIVAS_PRIMEIRA_HORA.getNome());
        app_reprocessamento_tentativas_primeira_hora = parametroWsh.getValorInteger();
        return app_reprocessamento_tentativas_primeira_hora;
    }

    private static Integer app_reprocessamento_maximo_tentativas_demais_horarios;

    public static Integer getApp_reprocessamento_maximo_tentativas_demais_horarios(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_REPROCESSAMENTO_MAXIMO_TENTATIVAS_DEMAIS_HORARIOS.getNome());
        app_reprocessamento_maximo_tentativas_demais_horarios = parametroWsh.getValorInteger();
        return app_reprocessamento_maximo_tentativas_demais_horarios;
    }

    }
