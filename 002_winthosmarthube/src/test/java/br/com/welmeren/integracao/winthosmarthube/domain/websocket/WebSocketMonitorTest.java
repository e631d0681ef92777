/*
 * Checks the monitor's STOMP streams over a real WebSocket to the running server. REST posts under
 * /api/websocket start and stop the streams, and each client collects frames per destination in
 * blocking queues. The first test appends a log line to the file ConsoleLogger reads, then checks
 * one frame of each topic. It also checks that stopping the log stream, or all streams, silences
 * them. The second test checks per-user delivery of the session id and of the tracking rows
 * filtered by idFluxo. After each test all streams are stopped and every opened session is
 * disconnected.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.websocket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.StandInsTestBase;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.GestaoFluxoRepository;

import com.jayway.jsonpath.JsonPath;

import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.websocket.ContainerProvider;
import javax.websocket.WebSocketContainer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.messaging.converter.StringMessageConverter;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

/** The live monitor: /api/websocket/* start and stop the streams that a STOMP client of /ws receives. */
class WebSocketMonitorTest extends StandInsTestBase {

  /** ConsoleLogger's log file: its Windows path is, here, one file name in the run folder. */
  private static final Path LOG = Path.of("C:\\pcsist\\produtos\\winthor-integracao-core\\logs\\winthor-integracao-core.out.log");
  /**
   * User destinations: only the subscribing session should receive them, which the second test
   * checks by expecting nothing on client b.
   */
  private static final String CARGA = "/user/topic/acompanhamento-carga-info";
  private static final String SESSAO = "/user/queue/session-info";

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private GestaoFluxoRepository gestao;

  /**
   * Every session opened by conectar, kept so encerrar can disconnect them after each test.
   */
  private final List<StompSession> sessoes = new ArrayList<>();

  /**
   * One STOMP session plus one queue per subscribed destination; the subscription handlers fill
   * the queues on the client's threads, hence the concurrent map and blocking queues.
   */
  private record Cliente(StompSession sessao, Map<String, BlockingQueue<String>> filas) {
    /**
     * Waits up to 12 seconds for the next frame and fails, naming the destination, if none comes;
     * a destination that was never subscribed has no queue, so get returns null and poll throws.
     */
    String proxima(String destino) throws InterruptedException {
      String mensagem = filas.get(destino).poll(12, TimeUnit.SECONDS);
      assertNotNull(mensagem, destino);
      return mensagem;
    }

    /** Once what was on the way is in, nothing more arrives for ms. */
    void calada(String destino, long ms) throws InterruptedException {
      // The 1.5 second pause lets frames sent before the stop arrive, and clear drops them, so
      // only a frame sent after the stop can fail the check.
      Thread.sleep(1500);
      filas.get(destino).clear();
      assertNull(filas.get(destino).poll(ms, TimeUnit.MILLISECONDS), destino);
    }
  }

  private Cliente conectar(String... destinos) throws Exception {
    WebSocketContainer container = ContainerProvider.getWebSocketContainer();
    container.setDefaultMaxTextMessageBufferSize(1 << 20); // thread-info lists every thread of the JVM
    WebSocketStompClient stomp = new WebSocketStompClient(new StandardWebSocketClient(container));
    // Both limits are raised to 1 MiB, the socket's text buffer and STOMP's inbound limit, since a
    // frame larger than either would not reach the queues.
    stomp.setInboundMessageSizeLimit(1 << 20);
    // Payloads arrive as plain strings, which the tests parse themselves with JsonPath.
    stomp.setMessageConverter(new StringMessageConverter());
    // The port is read from the server.port system property, so the application must already be
    // listening there; the connect waits at most 10 seconds.
    StompSession sessao = stomp.connect("ws://localhost:" + System.getProperty("server.port") + "/ws",
        new StompSessionHandlerAdapter() { }).get(10, TimeUnit.SECONDS);
    sessoes.add(sessao);
    Cliente cliente = new Cliente(sessao, new ConcurrentHashMap<>());
    for (String destino : destinos) {
      // computeIfAbsent reuses the queue, so listing one destination twice makes both
      // subscriptions feed the same queue.
      BlockingQueue<String> fila = cliente.filas().computeIfAbsent(destino, d -> new LinkedBlockingQueue<>());
      sessao.subscribe(destino, new StompSessionHandlerAdapter() {
        @Override
        public Type getPayloadType(StompHeaders headers) {
          return String.class;
        }

        @Override
        public void handleFrame(StompHeaders headers, Object payload) {
          fila.add((String) payload);
        }
      });
    }
    return cliente;
  }

  private void post(String caminho) {
    // Posts with no body and fails on any non-2xx status.
    assertTrue(rest.postForEntity("/api/websocket" + caminho, null, String.class).getStatusCode().is2xxSuccessful());
  }

  @AfterEach
  void encerrar() {
    post("/stop");
    sessoes.forEach(StompSession::disconnect);
  }

  @Test
  void startSendsEachTopicAndStopEndsTheStreams() throws Exception {
    // Appends a line in the log's layout so logs-info has a known line to parse; CREATE makes the
    // file when it is absent.
    Files.write(LOG, List.of("2026-01-02 10:00:00.000  INFO 7 --- [nio-8090-exec-1] b.c.w.i.w.api.Teste      : fim: ok"),
        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    Cliente c = conectar("/topic/memory-info", "/topic/thread-info", "/topic/cpu-info", "/topic/service-info",
        "/topic/logs-info");
    post("/start");
    // Each topic carries a JSON array whose first element holds the data. The reads check a
    // positive heap maximum, at least one thread, this JVM's processor count, and the config
    // service among the listed services.
    assertTrue(JsonPath.<Integer>read(c.proxima("/topic/memory-info"), "$[0].maxMemoryHeap") > 0);
    assertFalse(JsonPath.<List<String>>read(c.proxima("/topic/thread-info"), "$[*].threadName").isEmpty());
    assertEquals(Runtime.getRuntime().availableProcessors(),
        JsonPath.<Integer>read(c.proxima("/topic/cpu-info"), "$[0].availableProcessors"));
    List<String> wta = JsonPath.read(c.proxima("/topic/service-info"), "$[0].wtaServices[*].service");
    assertTrue(wta.contains("winthor-integracao-config"), wta::toString);
    // The appended line must come back split into timestamp, level, bracketed thread, logger, and
    // the message after the colon.
    Map<String, String> linha = JsonPath.read(c.proxima("/topic/logs-info"), "$[0]");
    assertEquals(Map.of("timestamp", "2026-01-02 10:00:00.000", "level", "INFO", "thread", "[nio-8090-exec-1]",
        "logger", "b.c.w.i.w.api.Teste", "message", "fim: ok"), linha);

    // Stopping logs-info by name must silence it; restarting it must bring frames again, and the
    // full stop must then silence logs-info and, over a longer 5.5 second window, memory-info.
    post("/stop/consoleLoggerInfo");
    c.calada("/topic/logs-info", 2500);
    post("/start/consoleLoggerInfo");
    c.proxima("/topic/logs-info");
    post("/stop");
    c.calada("/topic/logs-info", 2500);
    c.calada("/topic/memory-info", 5500);
  }

  @Test
  void eachUserGetsItsSessionIdAndTheTrackingRowsOfItsOwnFilter() throws Exception {
    // Runs of two flows are written, so the filter must return 9101 and leave 9102 out.
    Long id = gestao.buscaProximoIdGestaoFluxo();
    gestao.gravarGestaoFluxo(GestaoFluxo.builder().id(id).idFluxo("9101").build());
    gestao.gravarGestaoFluxo(GestaoFluxo.builder().id(gestao.buscaProximoIdGestaoFluxo()).idFluxo("9102").build());
    Cliente a = conectar(SESSAO, CARGA);
    Cliente b = conectar(SESSAO, CARGA);
    // Only a asks for its session id; b, subscribed to the same user destination, must get nothing
    // within a second.
    a.sessao().send("/app/get-session-id", "");
    String idSessao = a.proxima(SESSAO);
    assertFalse(idSessao.isBlank());
    assertNull(b.filas().get(SESSAO).poll(1, TimeUnit.SECONDS));

    // The filter is sent as a JSON string, quotes included, before the stream is started.
    a.sessao().send("/app/acompanhamento-carga-info", "\"idFluxo=9101\"");
    post("/start/acompanhamentoCargaInfo");
    String linhas = a.proxima(CARGA);
    assertEquals(List.of("9101"), JsonPath.read(linhas, "$[*].idFluxo"));
    // Exactly one 9101 row must come back, and its id must be the one written above.
    assertEquals(id.intValue(), JsonPath.<Integer>read(linhas, "$[0].id"));
    assertNull(b.filas().get(CARGA).poll(2, TimeUnit.SECONDS));

    // Stops the tracking stream for one session, using the id received earlier.
    post("/stop/acompanhamentoCargaInfo/" + idSessao);
    a.calada(CARGA, 2500);
  }
}
