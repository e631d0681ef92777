/*
 * Posts a reboot through the HTTP API, then polls ServiceReboot's private applicationContext field
 * until it holds a different context that is active. The wait is at most 120 × 500 ms = 60 s. The
 * context injected before the reboot must then be inactive. The health endpoint, served by the new
 * context on the same fixed port, must answer healthy.
 */
package br.com.welmeren.integracao.winthosmarthube;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.test.annotation.DirtiesContext;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;
import org.springframework.test.context.support.DirtiesContextTestExecutionListener;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * The reboot closes the shared context: this class leaves it dirty, closes the one the reboot built,
 * and keeps only the listeners that don't reach the closed context after the test.
 */
@DirtiesContext
@TestExecutionListeners({DependencyInjectionTestExecutionListener.class, DirtiesContextTestExecutionListener.class})
class ServiceRebootTest extends StandInsTestBase {

  @Autowired
  private TestRestTemplate rest;

  @Autowired
  private ServiceReboot serviceReboot;

  @Autowired
  private ConfigurableApplicationContext antigo;

  @Test
  void rebootClosesTheContextAndBuildsANewOneThatAnswersHealth() throws Exception {
    assertEquals(HttpStatus.OK, rest.postForEntity("/api/service/reboot", null, String.class).getStatusCode());
    // Starting from the old context keeps the loop going until the field changes and the new
    // context is active.
    ConfigurableApplicationContext novo = antigo;
    for (int i = 0; i < 120 && (novo == antigo || !novo.isActive()); i++) {
      Thread.sleep(500);
      novo = (ConfigurableApplicationContext) ReflectionTestUtils.getField(serviceReboot, "applicationContext");
    }
    try {
      assertNotSame(antigo, novo);
      assertFalse(antigo.isActive());
      String corpo = saude(rest, "/api/health").getBody();
      assertSaudavel(corpo);
    } finally {
      // ServiceReboot built this context outside the test framework, so the test closes it
      // whatever the assertions gave.
      novo.close();
    }
  }
}
