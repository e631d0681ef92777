/*
 * Runs a two-step Jolt layout through TransformadorLayout built with a null argument. First a
 * shift moves the client fields to the top level, then the custom modify operation applies
 * dateFormat and concaternar. The expected map shows the date losing its T and fraction, the
 * numeric code becoming the string "7", and the joined full name.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.transformador;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TransformadorLayoutTest {

  @Test
  void layoutCallsTheFunctionsOf001ThroughJoltModifyCustomOperation() {
    String layout = "[{\"operation\":\"shift\",\"spec\":{\"cliente\":{\"nome\":\"nome\",\"sobrenome\":\"sobrenome\","
        + "\"nascimento\":\"data\",\"codigo\":\"idExterno\"}}},"
        + "{\"operation\":\"br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.JoltModifyCustomOperation\","
        + "\"spec\":{\"data\":\"=dateFormat\",\"nomeCompleto\":\"=concaternar(@(1,nome),' ',@(1,sobrenome))\"}}]";
    String dados = "{\"cliente\":{\"nome\":\"Ana\",\"sobrenome\":\"Souza\",\"nascimento\":\"2024-01-02T03:04:05.123456\","
        + "\"codigo\":7}}";

    Map<String, Object> json = new TransformadorLayout(null).transformarJson(layout, dados);

    assertEquals(Map.of("nome", "Ana", "sobrenome", "Souza", "data", "2024-01-02 03:04:05", "idExterno", "7",
        "nomeCompleto", "Ana Souza"), json);
  }
}
