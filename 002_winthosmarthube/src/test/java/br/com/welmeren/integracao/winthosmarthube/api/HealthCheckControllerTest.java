/*
 * Calls the plain and the detailed health endpoints through saude, which retries past transient
 * load warnings, and requires both to be healthy. The detailed answer must also list memory and
 * thread entries. It must name winthor-integracao-config among the WTA services of its first
 * serviceInfo entry.
 */
package br.com.welmeren.integracao.winthosmarthube.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.StandInsTestBase;

import com.jayway.jsonpath.JsonPath;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class HealthCheckControllerTest extends StandInsTestBase {

  @Autowired
  private TestRestTemplate rest;

  @Test
  void healthIsUpAndTheDetailedOneCarriesTheMonitorsAndTheWtaServices() throws Exception {
    ResponseEntity<String> simples = saude(rest, "/api/health");
    assertEquals(HttpStatus.OK, simples.getStatusCode(), simples.getBody());
    assertSaudavel(simples.getBody());

    String detalhado = saude(rest, "/api/health/detailed").getBody();
    assertSaudavel(detalhado);
    assertFalse(JsonPath.<List<?>>read(detalhado, "$.memoryInfo").isEmpty());
    assertFalse(JsonPath.<List<?>>read(detalhado, "$.threadInfo").isEmpty());
    // [*] collects the service field of every wtaServices element of the first serviceInfo entry
    // into one list.
    List<String> servicos = JsonPath.read(detalhado, "$.serviceInfo[0].wtaServices[*].service");
    assertTrue(servicos.contains("winthor-integracao-config"), servicos::toString);
  }
}
