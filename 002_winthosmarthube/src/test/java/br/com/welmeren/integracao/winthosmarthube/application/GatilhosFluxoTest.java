package br.com.welmeren.integracao.winthosmarthube.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.StandInsTestBase;

import java.util.List;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;

/** The flow triggers as the started service runs them on standin-sched.sql's flows (SOAP routes at the stub). */
@ExtendWith(OutputCaptureExtension.class)
class GatilhosFluxoTest extends StandInsTestBase {

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private ExecucaoFluxoAgendamentoApp agendamentoApp;

  static void aguardar(BooleanSupplier condicao) throws InterruptedException {
    for (int i = 0; i < 60 && !condicao.getAsBoolean(); i++) {
      Thread.sleep(500);
    }
    // Checked once more after the loop, so the assertion sees the final state whether the loop
    // ended early or ran out.
    assertTrue(condicao.getAsBoolean());
  }

  private List<String> idsExternos(int idRota) {
    // ID < 900000 keeps the seeded rows numbered from 900000 up out of the check.
    return jdbc.queryForList("SELECT IDEXTERNO FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = ? AND ID < 900000", String.class, idRota);
  }

  private int contar(String sql, Object... args) {
    return jdbc.queryForObject(sql, Integer.class, args);
  }

  @Test
  void scheduleRowRunsItsFlowAfterItsInitialDelayAtItsInterval() throws Exception {
    // Only run rows with an ID above this one count, so earlier runs of flow 201 cannot satisfy
    // the wait.
    long ultimo = jdbc.queryForObject("SELECT NVL(MAX(ID), 0) FROM PCINTEGRACAOGESTAOFLUXO", Long.class);
    jdbc.update("UPDATE PCINTEGRACAOAGENDAMENTO SET AGENDAMENTOSEGUNDOS = 1, DELAYINICIAL = 2 WHERE ID = 200");
    ScheduledExecutorService agendador = agendamentoApp.criarAgendamentoFluxos(null);
    try {
      // The head of a ScheduledThreadPoolExecutor's queue is the task due first. With DELAYINICIAL
      // = 2 it is due in at most 2000 ms, and the floor of 1500 ms allows for the time spent since
      // scheduling.
      long espera = ((RunnableScheduledFuture<?>) ((ScheduledThreadPoolExecutor) agendador).getQueue().peek())
          .getDelay(TimeUnit.MILLISECONDS);
      assertTrue(espera > 1500 && espera <= 2000, "initial delay " + espera);
      // the service's own schedule (every 30 s) adds one run at most in this time
      aguardar(() -> contar("SELECT COUNT(*) FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = 201 AND ID > ?", ultimo) >= 3);
    } finally {
      // Stops this scheduler's runs before the row goes back to 30 s every interval and a 5 s
      // initial delay.
      agendador.shutdownNow();
      jdbc.update("UPDATE PCINTEGRACAOAGENDAMENTO SET AGENDAMENTOSEGUNDOS = 30, DELAYINICIAL = 5 WHERE ID = 200");
    }
    // Route 202's results must hold the five IDs that the flow's runs wrote.
    assertTrue(idsExternos(202).containsAll(List.of("1001", "1002", "1003", "1004", "1005")));
  }

  @Test
  void eventFlowRunsForAnEventPastTheDelayAndMarksItHandled() throws Exception {
    // Nothing here triggers the flow; the service's own scheduler must reach the event and set
    // PROCESSADO to S.
    aguardar(() -> "S".equals(jdbc.queryForObject("SELECT PROCESSADO FROM PCINTEGRACAOEVENTORECEBIDO WHERE ID = 200", String.class)));
    assertTrue(idsExternos(203).containsAll(List.of("2", "4", "7")));
  }

  @Test
  void onlineRowsRunOnceThenGoWithTheirVariables() throws Exception {
    // A count of zero means the online rows of flow 203 ran and were removed, and the variables of
    // online row 201 must be gone with them.
    aguardar(() -> contar("SELECT COUNT(*) FROM PCINTEGRACAOFLUXOONLINE WHERE IDFLUXO = 203") == 0);
    assertEquals(0, contar("SELECT COUNT(*) FROM PCINTEGRACAOVARIAVEISONLINE WHERE IDFLUXOONLINE = 201"));
    assertTrue(idsExternos(204).containsAll(List.of("1", "5", "6")));
  }

  @Test
  void plainFlowWaitsItsIntervalSinceItsLastRunWhileOthersGoOn(CapturedOutput saida) throws Exception {
    long ultimo = jdbc.queryForObject("SELECT NVL(MAX(ID), 0) FROM PCINTEGRACAOGESTAOFLUXO", Long.class);
    // Waits for both the log line saying flow 204 was skipped and a new run of flow 200, so the
    // skip happened while other flows still ran.
    aguardar(() -> saida.getOut().contains("Fluxo 204 não executado")
        && contar("SELECT COUNT(*) FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = 200 AND ID > ?", ultimo) > 0);
    // A single run row for flow 204 shows that it ran once and then waited out its interval.
    assertEquals(1, contar("SELECT COUNT(*) FROM PCINTEGRACAOGESTAOFLUXO WHERE IDFLUXO = 204"));
    assertTrue(idsExternos(201).containsAll(List.of("1", "2", "3", "4", "5", "6", "7")));
  }
}
