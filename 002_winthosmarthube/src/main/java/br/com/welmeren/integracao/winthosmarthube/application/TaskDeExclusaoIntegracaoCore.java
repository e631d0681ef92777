/*
 * Sets up the periodic cleanup of old integration data. When both the cleanup parameter and the
 * REMOVER_DADOS_ANTIGOS process flag are on, it checks the configured six-field cron expression
 * and schedules ExclusaoDadosIntegracoes.executar on the shared TaskScheduler. It then runs the
 * cleanup at once if the last recorded run is a day or more old. If the scheduler's executor has
 * been shut down, it is restarted before scheduling. Nothing in the class calls
 * configurarTaskDeExclusaoIntegracaoCore, and each call with a valid expression registers one more
 * cron task, so calling it twice makes the job run twice per tick.
 */
package br.com.welmeren.integracao.winthosmarthube.application;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ProcessosAplicacao;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosExpurgo;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ExclusaoDadosIntegracoes;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes.ExclusaoDadosIntegracoesRepository;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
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
public class TaskDeExclusaoIntegracaoCore {
    private static final Logger log = LoggerFactory.getLogger(TaskDeExclusaoIntegracaoCore.class);
    // Shared scheduler that receives the cron task; the method below casts it to
    // ThreadPoolTaskScheduler to check for shutdown.
    private TaskScheduler taskScheduler;
    private ExclusaoDadosIntegracoes excluirDadosIntegracoes;
    private ExclusaoDadosIntegracoesRepository exclusaoDadosIntegracoesRepository;
    // Parameter list read to decide whether the cleanup is enabled.
    private List<ParametroWsh> listWshParameters;
    @Autowired
    public TaskDeExclusaoIntegracaoCore(
            TaskScheduler taskScheduler,
            ExclusaoDadosIntegracoes excluirDadosIntegracoes,
            ExclusaoDadosIntegracoesRepository exclusaoDadosIntegracoesRepository,
            List<ParametroWsh> listWshParameters
    ){
        this.taskScheduler = taskScheduler;
        this.excluirDadosIntegracoes = excluirDadosIntegracoes;
        this.exclusaoDadosIntegracoesRepository = exclusaoDadosIntegracoesRepository;
        this.listWshParameters = listWshParameters;
    }
    public void configurarTaskDeExclusaoIntegracaoCore(){

        boolean getApp_integracaocore_excluir = ParametrosExpurgo.getApp_integracaocore_excluir(listWshParameters);
        boolean tasksHabilitada = ParametrosConfigProcessamento.tasksHabilitada(ProcessosAplicacao.REMOVER_DADOS_ANTIGOS);
        // Both switches must be true; otherwise the method returns without scheduling or logging
        // anything.
        boolean excluir = getApp_integracaocore_excluir && tasksHabilitada;

        if(excluir) {
            String crontab =  ParametrosExpurgo.getApp_integracaocore_excluir_agendador();
            Runnable task = () -> {
                excluirDadosIntegracoes.executar();
            };

            // Each of six fields must be '*', '?' or a one- or two-digit number, with fields
            // separated by whitespace, so ranges, steps, lists and names such as '0/5' or 'MON' do
            // not fit a field. find() looks for such a run anywhere in the string rather than
            // requiring the whole string to match.
            String regexCron ="((\\*|\\d{1,2}|\\?)(\\s|$)){6}";

            Pattern cronPattern = Pattern.compile(regexCron);
            Matcher matcher = cronPattern.matcher(crontab);
            String logErro = "Excluir historico integracao-core - Crontab invalido: %s; Formato Esperado: %s; Exemplo: 0 0 5 * * * (Segundos, Minutos, Horas, Dia, Mes, Dia da Semana)";

            // Example: '0 0 5 * * *' has six matching tokens and schedules the job daily at
            // 05:00:00, while a string failing the pattern goes to the else branch and is only
            // logged.
            if (matcher.find()) {
                try {
                    // Verificar se o TaskScheduler está disponível
                    if (((ThreadPoolTaskScheduler) taskScheduler).getScheduledThreadPoolExecutor().isShutdown()) {
                        log.error("TaskScheduler está encerrado. Recriando...");
                        // e recria a instância do TaskScheduler
                        reinicializarTaskScheduler();
                    }

                    // CronTrigger parses the expression itself, so a value the regex accepts but
                    // CronTrigger cannot parse, such as a seconds field of 99, raises an exception
                    // other than the TaskRejectedException caught below.
                    taskScheduler.schedule(task, new CronTrigger(crontab));
                    log.info("Serviço agendado para: " + crontab + " (Segundos, Minutos, Horas, Dia, Mes, Dia da Semana)");

                    // Buscar o timeStamp da ultima execução para poder executar se faz mais de 24 horas
                    // entre a execução
                    LocalDateTime ultimaDataExecucao = exclusaoDadosIntegracoesRepository.retornaUltimaDataExecucaoTaskExclusao();
                    // DAYS.between counts whole days. A last run 30 hours ago gives 1 and triggers
                    // an immediate run, while 23 hours ago gives 0 and waits for the next cron
                    // time.
                    long diferencaEmDias = ChronoUnit.DAYS.between(ultimaDataExecucao, LocalDateTime.now());
                    if (diferencaEmDias >= 1){
                        log.info(String.format("O serviço de remoção de registros antigos será executado agora pois a última execução foi realizada a mais de 24 horas. Data da última execução: %s", ultimaDataExecucao));
                        // Runs synchronously on the calling thread, so this method does not return
                        // until the catch-up cleanup finishes.
                        excluirDadosIntegracoes.executar();
                    }
                } catch (TaskRejectedException e) {
                    log.error("Falha ao agendar tarefa. TaskScheduler não disponível", e);
                }
            } else {
                log.error(String.format(logErro, crontab, regexCron));
            }
        }
    }
    // Acts only when the scheduler is a ThreadPoolTaskScheduler whose executor is shut down;
    // initialize() then builds a fresh executor so the schedule call that follows can succeed.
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
