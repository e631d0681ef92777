/*
 * Reads processing settings from the WSH parameter store on demand and converts each value to the
 * type its caller needs. Every getter looks its parameter up by the name its EnumParametrosWsh
 * constant returns, reads it through ParametroWsh as text, Integer or Boolean, and writes the
 * result into a matching static field before returning it. Nothing is cached between calls, so
 * each call repeats the lookup and a changed parameter is seen on the next read. A few getters
 * apply a default or a bound, and tasksHabilitadas turns the comma-separated list of enabled tasks
 * into ProcessosAplicacao values that tasksHabilitada checks one task against.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ProcessosAplicacao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

import static br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh.*;
import static br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ProcessosAplicacao.ALL;

/**
 * Spring registers the class as a bean, but every member is static, so callers use the class
 * directly and no instance state is involved.
 */
@Component
public class ParametrosConfigProcessamento {

    /**
     * Written only by tasksHabilitadas; neither getApp_task_habilitadas overload assigns it.
     */
    private static String app_task_habilitadas;

    public static String getApp_task_habilitadas(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_HABILITADAS.getNome());
        return parametroWsh.getValor();
    }

    /**
     * Returns the same raw value as the no-argument overload, but the name is looked up in the
     * list the caller passes instead of through the single-argument lookup.
     */
    public static String getApp_task_habilitadas(List<ParametroWsh> listWshParameters) {
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_HABILITADAS.getNome(), listWshParameters);
        return parametroWsh.getValor();
    }

    private static Integer app_task_paginacaowinthor_pagesize;

    public static Integer getApp_task_paginacaowinthor_pagesize(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_PAGINACAOWINTHOR_PAGESIZE.getNome());
        app_task_paginacaowinthor_pagesize = parametroWsh.getValorInteger();
        return app_task_paginacaowinthor_pagesize;
    }

    private static Integer app_task_statusposintegracao_intervalomilissegundos;

    public static Integer getApp_task_statusposintegracao_intervalomilissegundos(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_STATUSPOSINTEGRACAO_INTERVALOMILISSEGUNDOS.getNome());
        app_task_statusposintegracao_intervalomilissegundos = parametroWsh.getValorInteger();
        return app_task_statusposintegracao_intervalomilissegundos;
    }

    private static Integer app_task_statusposintegracao_tempomaximominutos;

    public static Integer getApp_task_statusposintegracao_tempomaximominutos(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_STATUSPOSINTEGRACAO_TEMPOMAXIMOMINUTOS.getNome());
        app_task_statusposintegracao_tempomaximominutos = parametroWsh.getValorInteger();
        return app_task_statusposintegracao_tempomaximominutos;
    }

    private static Integer app_task_enviointegracao_threads;

    public static Integer getApp_task_enviointegracao_threads(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_ENVIOINTEGRACAO_THREADS.getNome());
        app_task_enviointegracao_threads = parametroWsh.getValorInteger();
        return app_task_enviointegracao_threads;
    }

    private static Boolean app_task_recursos_execucao_ativarlogtempo;

    public static Boolean getApp_task_recursos_execucao_ativarlogtempo(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_RECURSOS_EXECUCAO_ATIVARLOGTEMPO.getNome());
        app_task_recursos_execucao_ativarlogtempo = parametroWsh.getValorBoolean();
        return app_task_recursos_execucao_ativarlogtempo;
    }

    private static Long app_task_recursos_schedule_fixedRate;

    /**
     * Null or non-positive values fall back to 20000; for example 0 gives 20000 and 15000 gives
     * 15000. The Integer is widened to Long before the check, so the field stays null when there
     * is no integer value even though the method returns 20000.
     */
    public static Long getApp_task_recursos_schedule_fixedRate(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_RECURSOS_SCHEDULE_FIXEDRATE.getNome());
        Integer valorFixedRate = parametroWsh.getValorInteger();
        app_task_recursos_schedule_fixedRate = valorFixedRate != null ? Long.valueOf(valorFixedRate) : null;
        return app_task_recursos_schedule_fixedRate != null && app_task_recursos_schedule_fixedRate > 0 ? app_task_recursos_schedule_fixedRate : 20000;
    }

    private static Integer app_task_buscarintegracao_threads;
    /**
     * Only an upper bound is applied: 8 becomes 4, while 3, 0 or a negative value is returned as
     * read.
     */
    public static Integer getApp_task_buscarintegracao_threads(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_BUSCARINTEGRACAO_THREADS.getNome());
        // Limita a no máximo 4 threads
        app_task_buscarintegracao_threads = parametroWsh.getValorInteger() > 4 ? 4 : parametroWsh.getValorInteger();
        return app_task_buscarintegracao_threads;
    }

    private static Integer app_task_buscarintegracao_tamanho;
    public static Integer getApp_task_buscarintegracao_tamanho(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_BUSCARINTEGRACAO_TAMANHO.getNome());
        app_task_buscarintegracao_tamanho = parametroWsh.getValorInteger();
        return app_task_buscarintegracao_tamanho;
    }

    /**
     * Builds the list of enabled processes from a comma-separated value: "A,B" yields two entries,
     * each passed to ProcessosAplicacao.of exactly as split, with no trimming.
     */
    public static List<ProcessosAplicacao> tasksHabilitadas() {
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TASK_HABILITADAS.getNome());
        app_task_habilitadas = parametroWsh.getValor();

        List<ProcessosAplicacao> result = new ArrayList<>();

        if (Objects.nonNull(app_task_habilitadas)) {
            String[] tasksStr = app_task_habilitadas.split(",");
            for (String taskStr : tasksStr) {
                result.add(ProcessosAplicacao.of(taskStr));
            }
        }

        // Empty only when the value is null or holds nothing but commas, since String.split drops
        // trailing empty strings (",".split(",") has length 0); ALL then stands in for every
        // process.
        if (result.isEmpty()) {
            result.add(ALL);
        }

        return result;
    }

    /**
     * Re-reads the parameter on each call; true when the task is listed explicitly or when ALL is
     * in the list, which includes the fallback when nothing was configured.
     */
    public static boolean tasksHabilitada(ProcessosAplicacao task) {
        List<ProcessosAplicacao> processos = tasksHabilitadas();
        return processos.contains(task) || processos.contains(ALL);
    }

    private static Boolean app_reprocessar_dados_rejeitados;

    public static Boolean getApp_reprocessar_dados_rejeitados(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_REPROCESSAR_DADOS_REJEITADOS.getNome());
        app_reprocessar_dados_rejeitados = parametroWsh.getValorBoolean();
        return app_reprocessar_dados_rejeitados;
    }

    private static Boolean app_habilitar_acompanhamento_carga;

    public static Boolean getApp_habilitar_acompanhamento_carga(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_HABILITAR_ACOMPANHAMENTO_CARGA.getNome());
        app_habilitar_acompanhamento_carga = parametroWsh.getValorBoolean();
        return app_habilitar_acompanhamento_carga;
    }

    private static Integer app_tempo_timeout_api_minutos;

    public static Integer getApp_tempo_timeout_api_minutos(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_TEMPO_TIME_OUT_API_MINUTOS.getNome());
        app_tempo_timeout_api_minutos = parametroWsh.getValorInteger();
        return app_tempo_timeout_api_minutos;
    }

    private static Long app_quantidade_registros_limpeza_carga;

    public static Long getApp_quantidade_registros_limpeza_carga(){
        ParametroWsh parametroWsh = Util.getWshParameter(APP_QUANTIDADE_REGISTROS_LIMPEZA_CARGA.getNome());
        // The integer read is widened to long before being stored and returned.
        app_quantidade_registros_limpeza_carga = parametroWsh.getValorInteger().longValue();
        return app_quantidade_registros_limpeza_carga;
    }

}
