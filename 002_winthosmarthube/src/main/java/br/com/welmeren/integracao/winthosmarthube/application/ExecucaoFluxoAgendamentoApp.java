/*
 * Builds a scheduled thread pool that repeatedly runs each stored Agendamento through
 * ExecutaRecurso. The caller passes in the executor returned by the previous call; that one is
 * shut down and a new one is built and returned, so the caller must keep the result for the next
 * call. Periods and initial delays come from each Agendamento's second values, converted and
 * bounded by periodoAgendamentoEmMilissegundos. The bean exists only in the dev profile, is
 * created lazily, and waits for the listed configuration and datasource beans.
 */
package br.com.welmeren.integracao.winthosmarthube.application;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Agendamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosFluxoEvento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.ExecutaRecurso;
import br.com.welmeren.integracao.winthosmarthube.infra.handler.CriticalFailureHandler;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.agendamento.AgendamentoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.SimpleThreadFactory;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Classe responsável por criar os agendamentos dos recursos que serão iniciados de forma paralela.
 */
@Component
@Profile("dev")
@Lazy
@DependsOn({"servicoConfig2", "listWshParameters", "dependencyValidate", "dbConfig", "dataSource"})

public class ExecucaoFluxoAgendamentoApp {

    private static final Logger log = LoggerFactory.getLogger(ExecucaoFluxoAgendamentoApp.class);
    // Fallback period used whenever a configured value converts to less than MIN_FIXED_RATE.
    private static final int DEFAULT_FIXED_RATE = 60_000; // 1 minuto em milissegundos
    // Threshold below which a converted period or delay is replaced by DEFAULT_FIXED_RATE.
    private static final int MIN_FIXED_RATE = 500; // 0.5 segundos em milissegundos

    private CriticalFailureHandler criticalFailureHandler;
    private AgendamentoRepository agendamentoRepository;
    private ExecutaRecurso execaoRecurso;


    @Autowired
    public ExecucaoFluxoAgendamentoApp(AgendamentoRepository agendamentoRepository, ExecutaRecurso execaoRecurso, CriticalFailureHandler criticalFailureHandler) {
        this.agendamentoRepository = agendamentoRepository;
        this.execaoRecurso = execaoRecurso;
        this.criticalFailureHandler = criticalFailureHandler;
    }

    /**
     * Inicia a execução de recursos conforme agendamento, baseado em um pool paralelo. Encerra o pool anterior, se ativo, e cria uma nova instancia de threads
     */
    public ScheduledExecutorService criarAgendamentoFluxos(ScheduledExecutorService scheduledExecutorService) {

        ThreadFactory threadFactory = new SimpleThreadFactory("Trd-Agendamento");
        // shutdownNow cancels all schedules of the previous pool and interrupts running tasks;
        // without it a second call would leave the old schedules running next to the new ones.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            log.info("Encerrando threads de agendamento...");
            scheduledExecutorService.shutdownNow();
        }

        // Four threads are shared by every Agendamento; if more than four runs are due at once,
        // the rest wait for a free thread.
        scheduledExecutorService = Executors.newScheduledThreadPool(4, threadFactory);

        // The event-flow enable flag is passed as the query argument.
        List<Agendamento> agendamentos = agendamentoRepository.consultar(ParametrosFluxoEvento.getApp_fluxoevento_habilitar());

        for (Agendamento agendamento : agendamentos) {
            long fixedRate = periodoAgendamentoEmMilissegundos(agendamento.getAgendamentoSegundos());
            long initialDelay = periodoAgendamentoEmMilissegundos(agendamento.getDelayInicial());
            // The message shows the raw seconds, not the corrected values: a period of 0.2 logs
            // "0.20" even though the task actually runs every 60 seconds.
            String msg = String.format("%s criado com sucesso - execução a cada %.2f segundos com delay inicial de %.2f segundos", agendamento.toString(), agendamento.getAgendamentoSegundos(), agendamento.getDelayInicial());

            // Catching the exception keeps the schedule alive, since a periodic task whose run
            // throws is never run again by the executor; an Error is not caught and would still
            // cancel it.
            Runnable task = () -> {
                try {
                    execaoRecurso.executar(agendamento);
                } catch (Exception e) {
                	criticalFailureHandler.handle(e);             	
                	log.error("Falha na execução do agendamento {}", agendamento, e);
                }
            };
            // Fixed delay counts from the end of one run to the start of the next, so runs of the
            // same Agendamento never overlap.
            scheduledExecutorService.scheduleWithFixedDelay(task, initialDelay, fixedRate, TimeUnit.MILLISECONDS);
            log.info(msg);
        }

        return scheduledExecutorService;
    }

    // Converts seconds to milliseconds, ignoring sign: 2.5 gives 2500, -3 gives 3000, while 0.3
    // gives 300 and 0 gives 0, both below 500, so they become 60000. This also applies to the
    // initial delay, so a delay of 0 means the first run waits one minute.
    private long periodoAgendamentoEmMilissegundos(double agendamento) {
        long tempoAgendamento = (long) Math.abs(agendamento * 1000);

        return tempoAgendamento < MIN_FIXED_RATE ? DEFAULT_FIXED_RATE : tempoAgendamento;
    }

}
