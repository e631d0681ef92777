/*
 * Drives startup and periodic work in the dev profile. When the application is ready, init checks
 * required parameters (exiting the process if any is missing), configures both deletion tasks,
 * recreates the agendamento and event-flow schedulers, adds them to
 * ServiceReboot.scheduleExecutorsAplication, and then schedules reportCurrentTime on its own
 * one-thread scheduler. Each tick of reportCurrentTime runs the API controller and reprocessing
 * steps, then reruns init when initExecuted has been reset by a failure. Three @PreDestroy methods
 * shut down the three executors held in the fields.
 */
package br.com.welmeren.integracao.winthosmarthube.application;

import br.com.welmeren.integracao.winthosmarthube.ServiceReboot;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ProcessosAplicacao;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.login.LoginWTAService;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.ExecutaRecurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.FinalizaVariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio.EnvioIntegracaoStatusEmProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio.EnvioIntegracaoStatusRecebido;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ReprocessadorDadosIntegracao;
import br.com.welmeren.integracao.winthosmarthube.infra.handler.CriticalFailureHandler;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
@Profile("dev")
@DependsOn({"servicoConfig2", "listWshParameters", "dependencyValidate", "dbConfig", "dataSource", "gestaoInterrompidos"})
public class ScheduledTasks {
    private static final Logger log = LoggerFactory.getLogger(ScheduledTasks.class);
    // Holds an exception message only long enough to log it; it is reset to an empty string right
    // after.
    private String mensagem = "";
    private FinalizaVariavelTemporaria encerrarVariaveisTemporaria;//NOSONAR
    private ReprocessadorDadosIntegracao reprocessarDadosIntegracao;

    private ExecutaRecurso execaoRecurso;
       
    private EnvioIntegracaoStatusRecebido envioIntegracaoStatusRecebido;
    private EnvioIntegracaoStatusEmProcessamento envioIntegracaoStatusEmProcessamento;

    private TaskDeExclusaoIntegracaoCore taskDeExclusaoIntegracaoCore;
    private TaskDeExclusaoPFluxoIntegracaoCore taskDeExclusaoPFluxoIntegracaoCore;

    private ExecucaoFluxoAgendamentoApp execucaoAgendamentoApp;
    private ExecucaoFluxoEventosApp execucaoFluxoEventosApp;
    // Set to true at the end of a successful init and reset to false when a tick fails, so the
    // next tick retries init.
    private boolean initExecuted = false;
    // Created once at construction with the default thread factory and never replaced; it runs
    // only the reportCurrentTime ticks.
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    // Both scheduler fields stay null until init and are passed back into the App classes so that
    // a rerun of init shuts down the previous pools.
    private ScheduledExecutorService schedulerAgendamentoFluxo;
    private ScheduledExecutorService schedulerFluxoEvento;

    private CriticalFailureHandler criticalFailureHandler;
    private ConfigurableApplicationContext applicationContext;
    
    // Used only by validarParametroObrigatorio to check the required parameters.
    private List<ParametroWsh> listWshParameters;

    @Autowired
    public ScheduledTasks(LoginWTAService loginWTAService,
                          FinalizaVariavelTemporaria encerrarVariaveisTemporaria,
                          ReprocessadorDadosIntegracao reprocessarDadosIntegracao,
                          ExecutaRecurso execaoRecurso,
                          EnvioIntegracaoStatusEmProcessamento envioIntegracaoStatusEmProcessamento,
                          EnvioIntegracaoStatusRecebido envioIntegracaoStatusRecebido,
                          ExecucaoFluxoAgendamentoApp execucaoAgendamentoApp,
                          TaskDeExclusaoIntegracaoCore taskDeExclusaoIntegracaoCore,
                          TaskDeExclusaoPFluxoIntegracaoCore taskDeExclusaoPFluxoIntegracaoCore,
                          ExecucaoFluxoEventosApp execucaoFluxoEventosApp,
                          ConfigurableApplicationContext applicationContext, List<ParametroWsh> listWshParameters,
                          CriticalFailureHandler criticalFailureHandler) {
        this.encerrarVariaveisTemporaria = encerrarVariaveisTemporaria;
        this.reprocessarDadosIntegracao = reprocessarDadosIntegracao;
        this.execaoRecurso = execaoRecurso;
        this.envioIntegracaoStatusEmProcessamento = envioIntegracaoStatusEmProcessamento;        
        this.envioIntegracaoStatusRecebido = envioIntegracaoStatusRecebido;
        
        this.execucaoAgendamentoApp = execucaoAgendamentoApp;
        this.taskDeExclusaoIntegracaoCore = taskDeExclusaoIntegracaoCore;
        this.taskDeExclusaoPFluxoIntegracaoCore = taskDeExclusaoPFluxoIntegracaoCore;
        this.execucaoFluxoEventosApp = execucaoFluxoEventosApp;
        this.applicationContext = applicationContext;
        this.listWshParameters = listWshParameters;
        this.criticalFailureHandler = criticalFailureHandler;
    }

    @EventListener(ApplicationReadyEvent.class)
    private void init() {
        // Validation runs first so nothing is configured or scheduled when a required parameter is
        // missing, because it ends the process.
        validarParametroObrigatorio();
        taskDeExclusaoIntegracaoCore.configurarTaskDeExclusaoIntegracaoCore();
        taskDeExclusaoPFluxoIntegracaoCore.configurarTaskDeExclusaoPFluxoIntegracaoCore();
        schedulerAgendamentoFluxo = execucaoAgendamentoApp.criarAgendamentoFluxos(schedulerAgendamentoFluxo);
        schedulerFluxoEvento = execucaoFluxoEventosApp.startFluxoEvento(schedulerFluxoEvento);
        // The flag is set before registering the executors and starting the ticks; an exception in
        // any earlier step leaves it false.
        initExecuted = true;
        // Each new executor is added to the static ServiceReboot collection; a rerun of init adds
        // the new instances again.
        ServiceReboot.scheduleExecutorsAplication.add(schedulerAgendamentoFluxo);
        ServiceReboot.scheduleExecutorsAplication.add(schedulerFluxoEvento);
        scheduleTasks();
    }
    
    // A required parameter counts as present only when some entry has the same name and a value
    // that is non-empty after Util.tratarValorNulo. For example, a required name missing from the
    // list, or listed with value "", is collected; each collected name is logged as a warning,
    // then the context is closed and System.exit(0) ends the JVM.
    private void validarParametroObrigatorio() {
    	List<String> parametrosNaoEncontrados = new ArrayList<>();
    	Stream.of(EnumParametrosWsh.values())
	    	.filter(enumParametro -> enumParametro.isObrigatorio())
	    	.forEach(enumParametro -> {
	    		Optional<ParametroWsh> paramRetornado = listWshParameters.stream()
    				.filter(parametroWsh -> parametroWsh.getNome().equals(enumParametro.getNome())
    						&& !Util.tratarValorNulo(parametroWsh.getValor()).isEmpty())
    				.findFirst();
	    		
	    		if (!paramRetornado.isPresent()) {
	    			parametrosNaoEncontrados.add(enumParametro.getNome());
	    		}
	    	});
    	
    	if (!parametrosNaoEncontrados.isEmpty()) {
    		parametrosNaoEncontrados.forEach(nomeParam -> log.warn(String.format("Parâmetro \"%s\" é obrigatório", nomeParam)));
    		applicationContext.close();
    		System.exit(0);
    	}
	}

    // Each shutdown method checks its own executor for null, since the agendamento and event
    // schedulers do not exist until init has run.
    @PreDestroy
    public void shutdown() {
        log.info("Finalizando thread principal...");
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }

    @PreDestroy
    public void shutdownAgendamento() {
        log.info("Finalizando threads de agendamento...");
        if (schedulerAgendamentoFluxo != null) {
            schedulerAgendamentoFluxo.shutdownNow();
        }
    }

    @PreDestroy
    public void shutdownFluxoEvento() {
        log.info("Finalizando threads do fluxo de eventos...");
        if (schedulerFluxoEvento != null) {
            schedulerFluxoEvento.shutdownNow();
        }
    }
    
    // Body of each periodic tick. ordenarExecucao catches its own exceptions, so the catch here
    // mainly sees failures thrown by a retried init.
    public void reportCurrentTime() {
    	
        try {
            ordenarExecucao();
            if (!initExecuted) {
                init();
            }
        } catch (Exception e) {
            // Resetting the flag makes the next tick call init again.
            initExecuted = false;
            e.printStackTrace();
        }
    }

    // The API controller step runs before reprocessing. Reprocessing needs both its task switch
    // and the rejected-data flag. If the first step throws, reprocessing is skipped for that tick,
    // and the failure goes to criticalFailureHandler.
    private void ordenarExecucao() {
        try {
            if (ParametrosConfigProcessamento.tasksHabilitada(ProcessosAplicacao.CONTROLADOR_CHAMADA_API)) {
                execaoRecurso.executar();
            }
            boolean tasksHabilitada = ParametrosConfigProcessamento.tasksHabilitada(ProcessosAplicacao.REPROCESSAR_DADOS);
            boolean app_reprocessar_dados_rejeitados = ParametrosConfigProcessamento.getApp_reprocessar_dados_rejeitados();
            if (tasksHabilitada && app_reprocessar_dados_rejeitados) {
                reprocessarDadosIntegracao.executar();
            }

        } catch (Exception e) {
            mensagem = e.getMessage();
            log.info(mensagem);
            criticalFailureHandler.handle(e);
            mensagem = "";
            log.info(mensagem);
        }
    }
    
    private void scheduleTasks() {
        long initialDelay = 0;
        long period = ParametrosConfigProcessamento.getApp_task_recursos_schedule_fixedRate();
        // The first tick runs immediately. Fixed delay keeps ticks from overlapping, and the
        // period is the same parameter the event flow uses.
        scheduler.scheduleWithFixedDelay(this::reportCurrentTime, initialDelay, period, TimeUnit.MILLISECONDS);        
        // Registered in the same ServiceReboot collection as the two flow executors.
        ServiceReboot.scheduleExecutorsAplication.add(scheduler);
    }

}
