/*
 * Drives two SOAP routes end to end against the stub. The authentication route must write a client
 * token into the company row. The query route must then store one PCINTEGRACAOCORE row per product
 * the stub sells by the piece. Route 200 runs first, so the token is in place before 205 is
 * called. The expected set comes from the stub's own product records, not from fixed values.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.StandInsTestBase;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;

import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** standin-sched.sql's SOAP routes: 200 authenticates (autenticar), 205 asks for the products sold by PC (consultar). */
class SoapRotasTest extends StandInsTestBase {

  @Autowired
  private SoapAutenticacao autenticacao;

  @Autowired
  private SoapWebServiceClient cliente;

  @Autowired
  private RotaServicoRepository rotas;

  @Autowired
  private JdbcTemplate jdbc;

  /**
   * Loads the route row by id and sets flow 299 on the returned object before it is run.
   */
  private RotaServicoAPI rota(long id) {
    RotaServicoAPI rota = rotas.consultar(id);
    rota.setIdFluxo(299);
    return rota;
  }

  @Test
  void authenticatesAtTheStubThenBringsItsAnswerAsJsonIntoTheFlow() {
    // Clearing the token first means the non-null check below shows that autenticar wrote it, not
    // that a value was left from an earlier run.
    jdbc.update("UPDATE PCINTEGRACAODADOSEMPRESA SET TOKENCLIENTE = NULL WHERE ID = 200");
    assertTrue(autenticacao.executar(rota(200)));
    assertNotNull(jdbc.queryForObject("SELECT TOKENCLIENTE FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 200", String.class));

    assertTrue(cliente.executar(rota(205)));
    // Keys the stored rows by external id; toMap throws on a duplicate IDEXTERNO, so a product
    // stored twice fails the test.
    Map<String, String> recebidos = jdbc.queryForList("SELECT IDEXTERNO, DADOSTRANSFORMADOS FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = 205")
        .stream().collect(Collectors.toMap(r -> (String) r.get("IDEXTERNO"), r -> r.get("DADOSTRANSFORMADOS").toString()));
    Map<String, String> porPeca = stub.registros("produtos").stream().filter(p -> p.path("unidade").asText().equals("PC"))
        .collect(Collectors.toMap(p -> p.path("codigo").asText(), p -> p.path("descricao").asText()));
    // The key sets must be equal, so a stored product with any unit other than PC fails here, as
    // does a missing PC product.
    assertEquals(porPeca.keySet(), recebidos.keySet());
    // The description is matched as a substring of the stored text, so key order and other fields
    // in DADOSTRANSFORMADOS do not matter.
    porPeca.forEach((codigo, descricao) -> assertTrue(recebidos.get(codigo).contains("\"descricao\":\"" + descricao + "\"")));
  }
}
