/*
 * Schedules the per-flow cleanup, ExclusaoDadosIndvFluxoIntegracao.executar, on the shared
 * TaskScheduler using its own cron parameter. It is gated by the integration-core cleanup
 * parameter and the REMOVER_DADOS_ANTIGOS flag. The cron string is checked against a six-field
 * pattern, and the scheduler is restarted if its executor has shut down. There is no catch-up run,
 * so the task fires only at cron times. Each call of configurarTaskDeExclusaoPFluxoIntegracaoCore
 * with a valid expression registers one more task, so calling it twice makes the job run twice per
 * tick.
 */
package br.com.welmeren.integracao.winthosmarthube.application;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ProcessosAplicacao;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosExpurgo;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ExclusaoDadosIndvFluxoIntegracao;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes.ExclusaoDadosIntegracoesRepository;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.core.task.TaskRejectedException;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.stereotype.Component;

@Component
@Profile({"dev"})
@DependsOn({"servicoConfig2", "listWshParameters", "dependencyValidate", "dbConfig", "dataSource"})
public class TaskDeExclusaoPFluxoIntegracaoCore {
    private static final Logger log = LoggerFactory.getLogger(TaskDeExclusaoPFluxoIntegracaoCore.class);
    // Shared scheduler, cast to ThreadPoolTaskScheduler below when checking for shutdown.
    private TaskScheduler taskScheduler;
    private ExclusaoDadosIndvFluxoIntegracao exclusaoDadosIndvFluxoIntegracao;
    private List<ParametroWsh> listWshParameters;
    @Autowired
    public TaskDeExclusaoPFluxoIntegracaoCore(
            TaskScheduler taskScheduler,
            ExclusaoDadosIndvFluxoIntegracao exclusaoDadosIndvFluxoIntegracao,
            ExclusaoDadosIntegracoesRepository exclusaoDadosIntegracoesRepository,
            List<ParametroWsh> listWshParameters
    ){
        this.taskScheduler = taskScheduler;
        this.exclusaoDadosIndvFluxoIntegracao = exclusaoDadosIndvFluxoIntegracao;
        this.listWshParameters = listWshParameters;
    }

    public void configurarTaskDeExclusaoPFluxoIntegracaoCore(){

        boolean getApp_integracaocore_excluir = ParametrosExpurgo.getApp_integracaocore_excluir(listWshParameters);
        boolean tasksHabilitada = ParametrosConfigProcessamento.tasksHabilitada(ProcessosAplicacao.REMOVER_DADOS_ANTIGOS);
        // Both must be true; otherwise nothing is scheduled or logged.
        boolean excluir = getApp_integracaocore_excluir && tasksHabilitada;

        if(excluir) {
            // Cron expression read from the getter dedicated to this per-flow job.
            String crontab =  ParametrosExpurgo.getApp_integracaocore_excluir_agendador_pfluxo();
            Runnable task = () -> {
                exclusaoDadosIndvFluxoIntegracao.executar();
            };

            // Six whitespace-separated fields, each '*', '?' or one or two digits; find() accepts
            // the string if such a run appears anywhere in it.
            String regexCron ="((\\*|\\d{1,2}|\\?)(\\s|$)){6}";

            Pattern cronPattern = Pattern.compile(regexCron);
            Matcher matcher = cronPattern.matcher(crontab);
            String logErro = "Excluir historico integracao-core - Crontab invalido: %s; Formato Esperado: %s; Exemplo: 0 0 5 * * * (Segundos, Minutos, Horas, Dia, Mes, Dia da Semana)";

            // Example: '0 30 2 * * *' passes and runs the job daily at 02:30:00, while a string
            // failing the pattern is only logged, with the expected pattern in the message.
            if (matcher.find()) {
                try {
                    // Verificar se o TaskScheduler está disponível
                    if (((ThreadPoolTaskScheduler) taskScheduler).getScheduledThreadPoolExecutor().isShutdown()) {
                        log.error("TaskScheduler está encerrado. Recriando...");
                        // e recria a instância do TaskScheduler
                        reinicializarTaskScheduler();
                    }

                    // A value the regex accepts but CronTrigger cannot parse, such as a seconds
                    // field of 99, raises an exception other than the TaskRejectedException caught
                    // here.
                    taskScheduler.schedule(task, new CronTrigger(crontab));
                    log.info("Serviço agendado para: " + crontab + " (Segundos, Minutos, Horas, Dia, Mes, Dia da Semana)");

                } catch (TaskRejectedException e) {
                    log.error("Falha ao agendar tarefa. TaskScheduler não disponível", e);
                }
            } else {
                log.error(String.format(logErro, crontab, regexCron));
            }
        }
    }

    // Calls initialize() only for a ThreadPoolTaskScheduler whose executor is shut down, replacing
    // the executor so scheduling can proceed; otherwise it does nothing.
    private void reinicializarTaskScheduler() {
        if (taskScheduler instanceof ThreadPoolTaskScheduler) {
            ThreadPoolTaskScheduler ts = (ThreadPoolTaskScheduler) taskScheduler;
            if (ts.getScheduledThreadPoolExecutor().isShutdown()) {
                // Reinicializa o TaskExecutor
                ts.initialize();
                log.info("TaskScheduler reinicializado com sucesso");
            }
        }
    }
}
