/*
 * Pushes monitor data over STOMP on repeating java.util.Timer schedules, with one timer per
 * stream. The start methods schedule tasks and the stop methods cancel timers. Because a cancelled
 * Timer rejects new tasks, each cancelled timer is replaced with a fresh one so the stream can be
 * started again. Five streams broadcast the JSON from MonitorService to a shared topic through
 * enviar. The carga stream instead reads the per-session filters held by
 * WebSocketSubscriptionController and sends each session its own result. Starting a stream twice
 * without stopping it adds a second task to the same timer.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.websocket;

import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoService;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.MonitorService;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.CPUInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ConsoleLoggerInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.MemoryInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ServiceMonitorInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ThreadInfoEntity;
import br.com.welmeren.integracao.winthosmarthube.infra.handler.CriticalFailureHandler;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

@Service
@Profile({"dev"})
@DependsOn("listWshParameters")
public class WebSocketService {

    // Intervalos de envio em milissegundos
    private static final int PERIOD_CONSOLELOGGER = 1000;
    private static final int PERIOD_MEMORYINFO = 5000;
    private static final int PERIOD_ACOMPANHAMENTOINFO = 1000;
    private static final int PERIOD_THREADINFO = 5000;
    private static final int PERIOD_CPUINFO = 5000;
    private static final int PERIOD_SERVICEINFO = 5000;
    // Zero delay means each scheduled task runs once as soon as it is scheduled, then repeats at
    // its period.
    private static final int DELAY = 0;
    private static final Logger logger = LoggerFactory.getLogger(WebSocketService.class);

    private final SimpMessagingTemplate simpMessagingTemplate;

    // Each stream has its own Timer, and so its own background thread, so a slow run delays only
    // that stream. These fields are not final because the stop methods swap in new instances.
    private java.util.Timer memoryInfoTimer = new Timer();
    private java.util.Timer threadInfoTimer = new Timer();
    private java.util.Timer consoleLoggerInfoTimer = new Timer();
    private java.util.Timer acompanhamentoCargaInfoTimer = new Timer();
    private java.util.Timer cpuInfoTimer = new Timer();
    private java.util.Timer serviceInfoTimer = new Timer();

    private final WebSocketSubscriptionController webSocketSubscriptionController;

    // Handles the exception from each failed per-session carga run before it is logged.
    @Autowired
    private CriticalFailureHandler criticalFailureHandler;

    public WebSocketService(SimpMessagingTemplate simpMessagingTemplate, WebSocketSubscriptionController webSocketSubscriptionController) {
        this.simpMessagingTemplate = simpMessagingTemplate;
        this.webSocketSubscriptionController = webSocketSubscriptionController;
    }

    @Autowired
    private MonitorService monitorService;

    @Autowired
    private WebSocketSubscriptionController subscriptionController;

    @Autowired
    private GestaoFluxoService gestaoFluxoService;

    // The name is matched case-insensitively, so "memoryinfo" starts the memory stream. Any name
    // not listed, such as "CPUINFO" or a misspelling, falls to the default and starts the CPU
    // stream. A null name throws inside the try and is only logged.
    public void start(String serviceName) {
        try {
            switch (serviceName.toUpperCase()) {
                case "MEMORYINFO":
                    sendMemoryInfo();
                    break;
                case "THREADINFO":
                    sendThreadInfo();
                    break;
                case "CONSOLELOGGERINFO":
                    sendConsoleLoggerInfo();
                    break;
                case "ACOMPANHAMENTOCARGAINFO":
                    sendAcompanhamentoCargaInfo();
                    break;
                case "SERVICEINFO":
                    sendServiceInfo();
                    break;
                default:
                    sendCpuInfo();
                    break;
            }
        } catch (Exception e) {
            String msg = String.format("Erro ao enviar evento WebSocketService para cliente. %s",e);
            logger.error(msg);
        }
    }

    // Schedules five streams but not the carga stream, which starts only through
    // start("ACOMPANHAMENTOCARGAINFO").
    public void start() {
        try {
            sendMemoryInfo();
            sendThreadInfo();
            sendConsoleLoggerInfo();
            sendCpuInfo();
            sendServiceInfo();
        } catch (Exception e) {
            String msg = String.format("Erro ao enviar evento WebSocketService para cliente. %s",e);
            logger.error(msg);
        }
    }

    // Uses the same name mapping as start, so an unknown name stops the CPU stream. Cancel drops
    // every task on that timer and ends its thread. The replacement timer lets start schedule
    // again. A null name throws here, since there is no try.
    public String stop(String serviceName) {
        switch (serviceName.toUpperCase()) {
            case "MEMORYINFO":
                memoryInfoTimer.cancel();
                memoryInfoTimer = new java.util.Timer();
                break;
            case "THREADINFO":
                threadInfoTimer.cancel();
                threadInfoTimer = new java.util.Timer();
                break;
            case "CONSOLELOGGERINFO":
                consoleLoggerInfoTimer.cancel();
                consoleLoggerInfoTimer = new java.util.Timer();
                break;
            case "ACOMPANHAMENTOCARGAINFO":
                acompanhamentoCargaInfoTimer.cancel();
                acompanhamentoCargaInfoTimer = new java.util.Timer();
                break;
            case "SERVICEINFO":
                serviceInfoTimer.cancel();
                serviceInfoTimer = new java.util.Timer();
                break;
            default:
                cpuInfoTimer.cancel();
                cpuInfoTimer = new java.util.Timer();
                break;
        }
        return "timer stopped successfully";
    }

    // Only the carga case uses sessionID. The other cases behave exactly like stop(serviceName).
    public String stopWSessionID(String serviceName, String sessionID) {
        switch (serviceName.toUpperCase()) {
            case "MEMORYINFO":
                memoryInfoTimer.cancel();
                memoryInfoTimer = new java.util.Timer();
                break;
            case "THREADINFO":
                threadInfoTimer.cancel();
                threadInfoTimer = new java.util.Timer();
                break;
            case "CONSOLELOGGERINFO":
                consoleLoggerInfoTimer.cancel();
                consoleLoggerInfoTimer = new java.util.Timer();
                break;
            case "ACOMPANHAMENTOCARGAINFO":
                // With a null sessionID the carga timer is left running and the generic message is
                // returned.
                if(sessionID != null) {
                    Map<String, Map<String, String>> sessionFilters = webSocketSubscriptionController.getSessionFilters();
                    // Edits the controller's own map, because getSessionFilters returns the field
                    // itself, so the removal is seen by the timer task on its next run.
                    sessionFilters.remove(sessionID);

                    // Se não houver mais sessões ativas, cancelar o timer
                    if(sessionFilters.isEmpty()) {
                        acompanhamentoCargaInfoTimer.cancel();
                        acompanhamentoCargaInfoTimer = new java.util.Timer();
                        return "sessão removida e timer cancelado";
                    }
                    return "sessão removida, timer permanece ativo";
                }
                break;
            case "SERVICEINFO":
                serviceInfoTimer.cancel();
                serviceInfoTimer = new java.util.Timer();
                break;
            default:
                cpuInfoTimer.cancel();
                cpuInfoTimer = new java.util.Timer();
                break;
        }
        return "timer stopped successfully";
    }

    /**
     * Encerra os timers de forma limpa quando o bean é destruído pelo contêiner do Spring.
     */
    @PreDestroy
    public void stopOnDestroy() {
        this.stop();
    }

    // Cancels and replaces all six timers, the carga timer included, so any stream can be started
    // again afterwards.
    public String stop() {
        logger.info("Encerrando Timers WebSocket...");
            memoryInfoTimer.cancel();
            memoryInfoTimer = new java.util.Timer();
            threadInfoTimer.cancel();
            threadInfoTimer = new java.util.Timer();
            consoleLoggerInfoTimer.cancel();
            consoleLoggerInfoTimer = new java.util.Timer();
            acompanhamentoCargaInfoTimer.cancel();
            acompanhamentoCargaInfoTimer = new java.util.Timer();
            cpuInfoTimer.cancel();
            cpuInfoTimer = new java.util.Timer();
            serviceInfoTimer.cancel();
            serviceInfoTimer = new java.util.Timer();
        logger.info("timer stopped successfully");
        return "timer stopped successfully";
    }

    // Each send method uses Timer.schedule with a period, which is fixed-delay repetition. The
    // next run is timed from when the previous one actually ran, here every 1000 ms. A scheduling
    // error is caught and logged, and nothing is sent.
    public void sendConsoleLoggerInfo() {
        try {
            consoleLoggerInfoTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            enviar(ConsoleLoggerInfo.class, "/topic/logs-info", "Falha ao enviar ConsoleLoggerInfo");
                        }
                    }, DELAY, PERIOD_CONSOLELOGGER
            );
        } catch (Exception e) {
            logger.error("Erro ao enviar evento WebSocketService sendConsoleLoggerInfo", e);
        }
    }

    public void sendAcompanhamentoCargaInfo() {
        try {
            // The task runs every 1000 ms and serves every session that has a carga filter on each
            // run.
            acompanhamentoCargaInfoTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Map<String, Map<String, String>> sessionFilters = webSocketSubscriptionController.getSessionFilters();

                    // The ConcurrentHashMap iterator is weakly consistent, so sessions added or
                    // removed during a run may or may not be included in it.
                    for (Map.Entry<String, Map<String, String>> entry : sessionFilters.entrySet()) {
                        String sessionId = entry.getKey();
                        Map<String, String> filtrosPorTopico = entry.getValue();

                        // Only the filter stored for this topic is used. Sessions that have
                        // filters only for other topics are skipped.
                        String filtro = filtrosPorTopico.get("/topic/acompanhamento-carga-info");
                        if (filtro != null) {
                            // The try sits inside the loop, so a failure for one session is
                            // handled and logged while the remaining sessions are still served and
                            // the timer thread survives.
                            try {
                                // Each session's filter is run separately, so N sessions with
                                // filters mean N executions per second.
                                String json = gestaoFluxoService.executar(filtro);
                                // The key is the principal name stored by the controller, so the
                                // user destination resolves to the client that registered the
                                // filter.
                                simpMessagingTemplate.convertAndSendToUser(sessionId, "/topic/acompanhamento-carga-info", json);
                            } catch (Exception ex) {
                                criticalFailureHandler.handle(ex);
                                logger.error("Erro ao processar sessão: " + sessionId, ex);
                            }

                        }
                    }
                }
            }, DELAY, PERIOD_ACOMPANHAMENTOINFO);
        } catch (Exception e) {
            logger.error("Erro ao enviar evento WebSocketService sendAcompanhamentoCargaInfo", e);
        }
    }

    // Broadcasts service state every 5000 ms to all subscribers of the topic.
    public void sendServiceInfo() {
        try {
            serviceInfoTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            enviar(ServiceMonitorInfo.class, "/topic/service-info", "Falha ao serializar/enviar ServiceInfo");
                        }
                    }, DELAY, PERIOD_SERVICEINFO
            );
        } catch (Exception e) {
            logger.error("Erro ao enviar SERVICEINFO", e);
        }
    }

    // Broadcasts memory data every 5000 ms.
    public void sendMemoryInfo() {
        try {
            memoryInfoTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            enviar(MemoryInfo.class, "/topic/memory-info", "Falha ao enviar MemoryInfo");
                        }
                    }, DELAY, PERIOD_MEMORYINFO
            );
        } catch (Exception e) {
            logger.info("Erro ao enviar evento WebSocketService", e);
        }
    }

    // Broadcasts thread data every 5000 ms.
    public void sendThreadInfo() {
        try {
            threadInfoTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            enviar(ThreadInfoEntity.class, "/topic/thread-info", "Falha ao enviar ThreadInfo");
                        }
                    }, DELAY, PERIOD_THREADINFO
            );
        } catch (Exception e) {
            logger.error("Erro ao enviar evento WebSocketService para cliente", e);
        }
    }

    // Broadcasts CPU data every 5000 ms. This is also the stream chosen for any unrecognised name
    // in start and stop.
    public void sendCpuInfo() {
        try {
            cpuInfoTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            enviar(CPUInfo.class, "/topic/cpu-info", "Falha ao enviar CPUInfo");
                        }
                    }, DELAY, PERIOD_CPUINFO
            );
        } catch (Exception e) {
            logger.error("Erro ao enviar evento WebSocketService para cliente", e);
        }
    }

    /**
     * One run of a monitor stream: the info as JSON to its topic. Catching inside run keeps one
     * failed run from ending the stream's timer thread.
     */
    private void enviar(Class<?> tipo, String topico, String mensagemFalha) {
        try {
            // MonitorService builds the JSON from the class token given, so one method serves all
            // five broadcast streams.
            String json = monitorService.execute(tipo);
            // Sends the same payload to every subscriber of the topic, unlike the carga stream,
            // which sends per user.
            simpMessagingTemplate.convertAndSend(topico, json);
            // The full payload is logged at debug level on every run.
            logger.debug(json);
        } catch (Exception ex) {
            logger.error(mensagemFalha, ex);
        }
    }
}
