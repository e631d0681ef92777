package br.com.welmeren.integracao.winthosmarthube.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.StandInsTestBase;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.time.LocalTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;

/** The purge tasks on standin-sched.sql's old rows (flow 200 keeps 30 days; the general minimum is 120). */
@ExtendWith(OutputCaptureExtension.class)
class TaskDeExclusaoTest extends StandInsTestBase {

  @Autowired
  private JdbcTemplate jdbc;

  @Autowired
  private TaskDeExclusaoPFluxoIntegracaoCore exclusaoPorFluxo;

  @Autowired
  private TaskDeExclusaoIntegracaoCore exclusao;

  private List<Long> antigos() {
    // IDs from 900200 are standin-sched.sql's old rows.
    return jdbc.queryForList("SELECT ID FROM PCINTEGRACAOCORE WHERE ID >= 900200 ORDER BY ID", Long.class);
  }

  @Test
  void perFlowPurgeRunsOnItsCronAndKeepsTheNewestSuccessOfTheRoute() throws Exception {
    ParametroWsh cron = Util.getWshParameter(EnumParametrosWsh.APP_INTEGRACAOCORE_EXCLUIR_AGENDADOR_PFLUXO.getNome());
    String anterior = cron.getValor();
    // Fires 2 s from now; the fields are second, minute, hour, e.g. 10:15:58 gives "0 16 10 * *
    // *".
    LocalTime daquiADois = LocalTime.now().plusSeconds(2);
    cron.setValor(String.format("%d %d %d * * *", daquiADois.getSecond(), daquiADois.getMinute(), daquiADois.getHour()));
    try {
      // The cron is read during this call, so restoring the value afterwards does not change this
      // schedule.
      exclusaoPorFluxo.configurarTaskDeExclusaoPFluxoIntegracaoCore();
    } finally {
      cron.setValor(anterior);
    }
    GatilhosFluxoTest.aguardar(() -> antigos().size() == 2);
    // Only 900202 and 900204 remain.
    assertEquals(List.of(900202L, 900204L), antigos());
  }

  /**
   * The start (ScheduledTasks) caught up, the last purge being two days old: it removed flow 201's rows older
   * than the minimum days but the newest success of their route, left flow 204's to the per-flow purge and
   * logged its run, so the task does not catch up again.
   */
  @Test
  void catchUpAtStartRemovesOldRowsLogsItselfAndIsNotRepeated(CapturedOutput saida) {
    assertFalse(antigos().contains(900203L));
    assertTrue(antigos().containsAll(List.of(900202L, 900204L)));
    // The one log row of the last day is the catch-up at start.
    assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(*) FROM PCINTEGRACAOLOGEXCLUSAODADOS WHERE DATA_EXECUCAO > SYSDATE - 1",
        Integer.class));
    // Only output written after this point is checked.
    int antes = saida.getOut().length(); // the capture holds the start too
    exclusao.configurarTaskDeExclusaoIntegracaoCore();
    assertFalse(saida.getOut().substring(antes).contains("será executado agora"));
  }
}
