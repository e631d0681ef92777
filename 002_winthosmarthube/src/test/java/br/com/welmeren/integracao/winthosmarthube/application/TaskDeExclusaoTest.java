package br.com.welmeren.integracao.winthosmarthube.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
    return jdbc.queryForList("SELECT ID FROM PCINTEGRACAOCORE WHERE ID >= 900200 ORDER BY ID", Long.class);
  }

  @Test
  void perFlowPurgeRunsOnItsCronAndKeepsTheNewestSuccessOfTheRoute() throws Exception {
    ParametroWsh cron = Util.getWshParameter(EnumParametrosWsh.APP_INTEGRACAOCORE_EXCLUIR_AGENDADOR_PFLUXO.getNome());
    String anterior = cron.getValor();
    LocalTime daquiADois = LocalTime.now().plusSeconds(2);
    cron.setValor(String.format("%d %d %d * * *", daquiADois.getSecond(), daquiADois.getMinute(), daquiADois.getHour()));
    try {
      exclusaoPorFluxo.configurarTaskDeExclusaoPFluxoIntegracaoCore();
    } finally {
      cron.setValor(anterior);
    }
    GatilhosFluxoTest.aguardar(() -> antigos().size() == 3);
    assertEquals(List.of(900202L, 900203L, 900204L), antigos());
  }

  /** On H2 the given SQL stops at TRUNC(SYSDATE - :MINDIAS) (README); the task's own code runs up to it. */
  @Test
  void catchUpRunsWhenTheLastPurgeIsOverADayOldUpToTheQueryH2Refuses(CapturedOutput saida) {
    exclusao.configurarTaskDeExclusaoIntegracaoCore();
    assertTrue(saida.getOut().contains("será executado agora pois a última execução foi realizada a mais de 24 horas"));
    assertTrue(saida.getOut().contains("Iniciando busca das integrações a serem excluídas"));
    assertTrue(saida.toString().contains("Feature not supported: \"TIMESTAMP - UNKNOWN\""));
    assertTrue(antigos().containsAll(List.of(900203L, 900204L)));
  }
}
