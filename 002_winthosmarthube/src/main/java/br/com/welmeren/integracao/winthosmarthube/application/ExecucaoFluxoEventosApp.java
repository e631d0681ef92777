/*
 * Restarts a one-thread scheduler that periodically calls ExecutaRecurso.executarFluxoEventos when
 * the event flow is enabled. The caller passes the executor from its previous call and must keep
 * the returned one: the old executor is always shut down first, and a new one is created only when
 * the flag is on. The period comes from the shared task fixed-rate parameter and is also used as
 * the initial delay.
 */
package br.com.welmeren.integracao.winthosmarthube.application;

import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosFluxoEvento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.ExecutaRecurso;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.SimpleThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("dev")
@DependsOn({"servicoConfig2", "listWshParameters", "dependencyValidate", "dbConfig", "dataSource"})
public class ExecucaoFluxoEventosApp {
    private ExecutaRecurso execaoRecurso;
    private static final Logger log = LoggerFactory.getLogger(ExecucaoFluxoEventosApp.class);

    @Autowired
    public ExecucaoFluxoEventosApp(ExecutaRecurso execaoRecurso) {
        this.execaoRecurso = execaoRecurso;
    }

    public ScheduledExecutorService startFluxoEvento(ScheduledExecutorService scheduledExecutorService) {
        // This shutdown happens even when the flag is off, so turning the flag off and calling
        // again stops a running flow.
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            log.info("Encerrando threads do fluxo de eventos...");
            scheduledExecutorService.shutdownNow();
        }
        // With the flag off, no pool is created and the returned value is the old, now shut down,
        // executor or null.
        if (ParametrosFluxoEvento.getApp_fluxoevento_habilitar()) {
            ThreadFactory threadFactory = new SimpleThreadFactory("Trd-Eventos");

            // A single thread, together with fixed-delay scheduling, means flow runs never run
            // concurrently.
            scheduledExecutorService = Executors.newScheduledThreadPool(1, threadFactory);

            Runnable executaFluxo = new Runnable() {
                @Override
                public void run() {
                    try {
                        execaoRecurso.executarFluxoEventos();
                        log.info("");
                    } catch (RuntimeException e) {
                        log.error("Erro ao executar fluxo de eventos", e);
                    }
                }
            };

            // The Long is unboxed when passed to the scheduler, so a null value throws
            // NullPointerException, and a value of zero or less is rejected by
            // scheduleWithFixedDelay.
            Long app_task_recursos_schedule_fixedRate = ParametrosConfigProcessamento.getApp_task_recursos_schedule_fixedRate();

            scheduledExecutorService.scheduleWithFixedDelay(executaFluxo, app_task_recursos_schedule_fixedRate, app_task_recursos_schedule_fixedRate, TimeUnit.MILLISECONDS);
        }
        return scheduledExecutorService;
    }
}
