/*
 * Both tests watch for a rebuild the same way: seguinte polls ServiceReboot's private
 * applicationContext field until it changes, then checks that the old context is closed and the
 * new one is active. The first test triggers a database failure through JdbcConnectionSimulator
 * and checks that the new context's pool answers a query. The second writes the restart interval
 * straight into the parameter table and times the gap between two rebuilds. AFTER_EACH_TEST_METHOD
 * makes the next test start on a freshly built injected context, since each test closes the one it
 * was given.
 */
package br.com.welmeren.integracao.winthosmarthube;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.JdbcConnectionSimulator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;
import org.springframework.test.context.support.DirtiesContextTestExecutionListener;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The restarts ServiceReboot makes by itself: after a database failure (CriticalFailureHandler) and after the interval
 * of app.restart-automatico. Each closes the context (see ServiceRebootTest); the one built last is closed here.
 */
@DirtiesContext(classMode = DirtiesContext.ClassMode.AFTER_EACH_TEST_METHOD)
@TestExecutionListeners({DependencyInjectionTestExecutionListener.class, DirtiesContextTestExecutionListener.class})
class ServiceRestartTest extends StandInsTestBase {

  @Autowired
  private ServiceReboot serviceReboot;

  @Autowired
  private ConfigurableApplicationContext contexto;

  /** The context that reboot builds in place of atual. */
  private static ConfigurableApplicationContext seguinte(ServiceReboot reboot, ConfigurableApplicationContext atual,
      int segundos) throws InterruptedException {
    ConfigurableApplicationContext novo = atual;
    // segundos × 2 polls of 500 ms, so segundos = 90 waits up to 90 s. The loop ends as soon as
    // the field no longer holds atual.
    for (int i = 0; i < segundos * 2 && novo == atual; i++) {
      Thread.sleep(500);
      novo = (ConfigurableApplicationContext) ReflectionTestUtils.getField(reboot, "applicationContext");
    }
    assertNotSame(atual, novo);
    assertFalse(atual.isActive());
    assertTrue(novo.isActive());
    return novo;
  }

  // Static and on its own JDBC connection, so it works whichever context is current, including in
  // finally after contexts were replaced.
  private static void minutosReinicio(String valor) throws Exception {
    try (Connection c = DriverManager.getConnection(banco.getUrl(), USUARIO, senha);
        PreparedStatement ps = c.prepareStatement("UPDATE PCINTEGRACAOPARAMETROWSH SET VALOR = ? WHERE NOME = ?")) {
      ps.setString(1, valor);
      ps.setString(2, EnumParametrosWsh.APP_RESTARTAUTOMATICO_MINUTO.getNome());
      ps.executeUpdate();
    }
  }

  @Test
  void aDatabaseFailureRebootsTheServiceOnANewPool(@Autowired JdbcConnectionSimulator simulador) throws Exception {
    simulador.simulateError();
    ConfigurableApplicationContext novo = seguinte(serviceReboot, contexto, 90);
    try {
      // A query through the new context's JdbcTemplate shows that the rebuilt pool reaches the
      // database.
      assertEquals(1, novo.getBean(JdbcTemplate.class).queryForObject("SELECT 1 FROM DUAL", Integer.class));
    } finally {
      novo.close();
    }
  }

  @Test
  void theAutomaticRestartRebuildsTheContextAfterItsInterval() throws Exception {
    ConfigurableApplicationContext terceiro = null;
    try {
      minutosReinicio("1");
      serviceReboot.reboot(); // the new context reads the interval
      ConfigurableApplicationContext segundo = seguinte(serviceReboot, contexto, 60);
      // Set back at once: only the second context needs the 1-minute interval, and the third one,
      // which it builds, reads 0.
      minutosReinicio("0");
      long inicio = System.currentTimeMillis();
      // Uses the second context's own ServiceReboot bean, because the injected one belongs to the
      // first context, which is now closed.
      terceiro = seguinte(segundo.getBean(ServiceReboot.class), segundo, 120);
      // The 1-minute timer starts when the second context starts, before inicio is taken. The gap
      // measured is therefore a little under 60 s, and 55 s leaves that slack.
      assertTrue(System.currentTimeMillis() - inicio >= 55_000);
    } finally {
      minutosReinicio("0");
      if (terceiro != null) {
        terceiro.close();
      }
    }
  }
}
