/*
 * Runs this service's send flows for routes 300, 310 and 320 against the stub API and checks the
 * outcome both in the database tables and in what the stub holds. A single tick in the class setup
 * produces the results that the early tests only read. Later tests insert their own
 * PCINTEGRACAOCORE rows and then call the scheduler, the reprocessor or single Recurso beans
 * directly. The order annotations matter because each test leaves rows, lots and tokens behind for
 * the next one. The private helpers read statuses and observations by route and external id, list
 * codes in a stub collection, and call the stub with the company's stored token.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.CriaVariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio.EnvioIntegracaoStatusEmProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio.EnvioIntegracaoStatusRecebidoLote;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ReprocessadorDadosIntegracao;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.ConectorGenericoService;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletContext;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The send flows of stubs' standin-send.sql (over the company of standin-fetch.sql), run by ticks of
 * ExecutaRecurso and by their Recurso beans against the stub API; the service's own scheduler is held
 * off meanwhile (app.task.habilitadas). Ordered: the later tests change what the first ones read.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SendFlowsTest extends FluxosTestBase {

  /**
   * Used by the seventh test to move rejected records back to resend before the next tick.
   */
  @Autowired private ReprocessadorDadosIntegracao reprocessador;
  @Autowired private CriaVariavelTemporaria criaVariavelTemporaria;
  @Autowired private EnvioIntegracaoStatusRecebidoLote envioLote;
  @Autowired private EnvioIntegracaoStatusEmProcessamento envioEmProcessamento;
  /**
   * The eighth and ninth tests call these beans with single rows from rota(..) instead of running
   * a full tick, so only that step of the flow executes.
   */
  @Autowired private GerenciadorCache cache;
  @Autowired private ServletContext servletContext;
  @Autowired private ConectorGenericoService conector;

  @BeforeAll
  void umTick() {
    carregarLinhasFetch();
    // Loads the send flows on top of the fetch rows; the second argument is a count query on route
    // 300 that is handed to the base helper.
    carregarUmaVez("/standin-send.sql", "SELECT COUNT(*) FROM PCINTEGRACAOROTASERVICO WHERE ID = 300");
    // This one tick, run after both loads, produces what tests 1 to 4 assert.
    executaRecurso.executar();
  }

  @AfterAll
  void desativaFluxos() {
    // Turns the three flows of this class off once every test is done; their rows stay in the
    // tables.
    jdbc.update("UPDATE PCINTEGRACAOFLUXOEXECUCAO SET ATIVO = 'N' WHERE IDFLUXO IN (300, 310, 320)");
  }

  @Test
  @Order(1)
  void envioEmThreadsMarcaCadaRegistroPelaResposta() {
    // Map equality needs the exact set of external ids, so an extra or missing record on route 300
    // fails here as well as a wrong status; only record 3 is expected at status 3.
    assertEquals(Map.of("1", 2, "2", 2, "3", 3, "4", 2, "5", 2, "6", 2, "7", 2), status(300));
    assertTrue(observacao(300, "3").contains("422") && observacao(300, "3").contains("uf DF nao existe em regioes"));
    // Record 3 was refused with 422, so its code must be absent from the stub's partners while the
    // accepted ones are present.
    assertTrue(codigos("parceiros").containsAll(List.of("2", "4", "7")) && !codigos("parceiros").contains("3"));
  }

  @Test
  @Order(2)
  void envioEmLoteMandaOsRegistrosNumaChamadaSo() {
    assertEquals(Map.of("1", 2, "5", 2, "6", 2), status(310));
    assertTrue(observacao(310, "5").contains("recebidos=3"));
    // Every route-310 record that has a temporary variable shares one IDREQUISICAOENVIO, which
    // shows the lot went out in one request.
    assertEquals(1, (int) jdbc.queryForObject("SELECT COUNT(DISTINCT C.IDREQUISICAOENVIO) FROM PCINTEGRACAOCORE C JOIN "
        + "PCINTEGRACAOVARIAVEISTEMP V ON V.IDREQUISICAOENVIO = C.IDREQUISICAOENVIO WHERE C.IDROTASERVICO = 310", Integer.class));
  }

  @Test
  @Order(3)
  void loteAbertoVaiParaAVariavelTemporariaEEhFechado() throws Exception {
    Map<String, Object> lote = jdbc.queryForMap("SELECT VALOR, ENCERRADO FROM PCINTEGRACAOVARIAVEISTEMP WHERE CHAVE = '{{LOTE}}' "
        + "AND IDROTASERVICO = 310");
    // The lot value stored under {{LOTE}} is used to query the stub, which must report the lot as
    // processed.
    assertEquals("S", lote.get("ENCERRADO"));
    assertEquals("PROCESSADO", new ObjectMapper().readTree(api("GET", "/lotes/" + lote.get("VALOR")).body()).get("status").asText());
  }

  @Test
  @Order(4)
  void emProcessamentoEnviaNumaChamadaEMarcaTodos() {
    assertEquals(Map.of("2001", 2, "2002", 2), status(320));
    assertTrue(codigos("produtos").contains("2002"));
  }

  @Test
  @Order(5)
  void statusDoLoteRejeitadoMarcaOsRegistrosDaRequisicao() {
    // A route-310 row with REPROCESSAR 'E' and status 1 is picked up by the next tick without a
    // fetch.
    jdbc.update("INSERT INTO PCINTEGRACAOCORE (ID, STATUS, REPROCESSAR, IDROTASERVICO, IDFLUXO, IDEXTERNO, IDINTERNO, DADOSTRANSFORMADOS) "
        + "VALUES (900390, 1, 'E', 310, 310, '90', '90', '{\"codigo\":\"90\",\"nome\":\"Loja\",\"documento\":\"9\",\"uf\":\"SP\"}')");
    executaRecurso.executar();
    Map<String, Object> registro = jdbc.queryForMap("SELECT STATUS, TENTATIVAS, OBSERVACAO FROM PCINTEGRACAOCORE WHERE ID = 900390");
    assertEquals(3, ((Number) registro.get("STATUS")).intValue());
    // 999 attempts is the count the asserts expect once the lot status has rejected the row.
    assertEquals(999, ((Number) registro.get("TENTATIVAS")).intValue());
    assertTrue(registro.get("OBSERVACAO").toString().contains("uf SP nao existe em regioes"));
  }

  @Test
  @Order(6)
  void processadoConfirmaSoOsProcessadosDaRequisicao() throws Exception {
    // Sorting makes the comparison independent of the order in which the stub stores records.
    assertEquals(List.of("1", "5", "6"), stub.registros("parceiros").stream().filter(p -> p.path("situacao").asText()
        .equals("CONFIRMADO")).map(p -> p.get("codigo").asText()).sorted().collect(Collectors.toList()));
    String lote = jdbc.queryForObject("SELECT V.VALOR FROM PCINTEGRACAOVARIAVEISTEMP V JOIN PCINTEGRACAOCORE C "
        + "ON C.IDREQUISICAO = V.IDREQUISICAO WHERE C.ID = 900390", String.class); // the rejected one stays in its lot, unconfirmed
    assertEquals("REJEITADO", new ObjectMapper().readTree(api("GET", "/lotes/" + lote).body()).get("status").asText());
  }

  @Test
  @Order(7)
  void rejeitadoEhReprocessadoEEnviadoDeNovo() throws Exception {
    // Adding the DF region removes the cause of record 3's earlier 422, so its resend can succeed.
    stub.registros("regioes").add((ObjectNode) new ObjectMapper().readTree("{\"uf\":\"DF\",\"nome\":\"Distrito Federal\"}"));
    // created 15 minutes ago with 10 tries: over the first hour's limit (6), under the later one (15)
    jdbc.update("INSERT INTO PCINTEGRACAOCORE (ID, STATUS, IDROTASERVICO, IDFLUXO, IDEXTERNO, IDINTERNO, TENTATIVAS, DATASINCRONISMO, "
        + "DATACRIACAO) VALUES (900393, 3, 300, 300, '93', '93', 10, SYSDATE, SYSDATE - 0.01)");
    reprocessador.executar();
    assertEquals(3, (int) jdbc.queryForObject("SELECT STATUS FROM PCINTEGRACAOCORE WHERE ID = 900393", Integer.class));
    // queryForObject fails on zero or several rows, so exactly one route-300 record with id 3 must
    // have been moved to status 1 with REPROCESSAR 'E'.
    assertEquals(1, (int) jdbc.queryForObject("SELECT STATUS FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = 300 AND IDEXTERNO = '3' "
        + "AND REPROCESSAR = 'E'", Integer.class));
    executaRecurso.executar();
    assertEquals(2, status(300).get("3"));
    assertTrue(codigos("parceiros").contains("3"));
    // Record 90 of route 310 keeps status 3 after the reprocessor and the tick.
    assertEquals(3, status(310).get("90"));
  }

  @Test
  @Order(8)
  void envioNumLoteFechadoAbreOutroLotePelaRegraDeErro() throws Exception {
    RotaServicoAPI busca = (RotaServicoAPI) servletContext.getAttribute("rotaServicoAPIBusca:fluxo-310");
    // Row 900391 joins the requisition and send request already held by the flow-310 search route,
    // so it falls into that lot.
    jdbc.update("INSERT INTO PCINTEGRACAOCORE (ID, STATUS, IDROTASERVICO, IDFLUXO, IDEXTERNO, IDREQUISICAO, IDREQUISICAOENVIO, "
        + "DADOSTRANSFORMADOS) VALUES (900391, 1, 310, 310, '91', ?, ?, '{\"codigo\":\"91\",\"nome\":\"Loja\",\"documento\":\"9\","
        + "\"uf\":\"MG\"}')", busca.getIdRequisicao().get(), busca.getIdRequisicaoEnvio());
    assertTrue(criaVariavelTemporaria.executar(rota(311, 310)));
    String lote = jdbc.queryForObject("SELECT VALOR FROM PCINTEGRACAOVARIAVEISTEMP WHERE IDREQUISICAOENVIO = ? AND ENCERRADO = 'N'",
        String.class, busca.getIdRequisicaoEnvio());
    // The lot is closed on the stub before the send, which makes the send answer 409.
    assertEquals(200, api("POST", "/lotes/" + lote + "/fechar").statusCode());
    envioLote.executar(rota(312, 310));
    assertEquals(3, status(310).get("91"));
    assertTrue(observacao(310, "91").contains("409"));
    // "LOTE-" has five characters, so for example "LOTE-7" gives 7, plus one, and the next lot is
    // expected as "LOTE-8".
    String novo = "LOTE-" + (Integer.parseInt(lote.substring(5)) + 1);
    assertEquals("EMPROCESSAMENTO", new ObjectMapper().readTree(api("GET", "/lotes/" + novo).body()).get("status").asText());
  }

  @Test
  @Order(9)
  void unauthorizedRenovaOTokenERepeteOEnvio() {
    String antigo = jdbc.queryForObject("SELECT TOKENCLIENTE FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100", String.class);
    jdbc.update("INSERT INTO PCINTEGRACAOCORE (ID, STATUS, IDROTASERVICO, IDFLUXO, IDEXTERNO, DADOSTRANSFORMADOS) VALUES (900392, 4, "
        + "320, 320, '2003', '{\"codigo\":\"2003\",\"descricao\":\"Polvilho doce 500g\",\"preco\":6.5}')");
    // Tokens are expired on the stub, while the stored request date is a day old and the cache
    // entry points an hour ahead.
    stub.expirarTokens();
    jdbc.update("UPDATE PCINTEGRACAODADOSEMPRESA SET DTSOLICITACAOTOKEN = SYSDATE - 1 WHERE ID = 100");
    cache.put("@Empresa-100:auth:data-token", LocalDateTime.now().plusHours(1));
    assertTrue(envioEmProcessamento.executar(rota(321, 320)));
    assertEquals(2, status(320).get("2003"));
    // A different TOKENCLIENTE after the call shows the token was renewed before status 2 was
    // reached.
    assertNotEquals(antigo, jdbc.queryForObject("SELECT TOKENCLIENTE FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100", String.class));
  }

  @Test
  @Order(10)
  void falhaNumPatchVoltaComACausa() {
    // Port 1 on localhost has nothing listening, so the PATCH can only fail at connection time;
    // the company is null and the variable list is empty.
    RespostaChamada resposta = conector.executar(Util.substituirVariaveisRetornoLayout(
        "{\"name\":\"Status\",\"request\":{\"method\":\"PATCH\",\"url\":{\"raw\":\"http://localhost:1/status\"}}}",
        List.of(), (EmpresaApi) null, 320));
    assertTrue(resposta.isErroRequisicao());
    // Passing the message as the assertion text puts the actual cause in the failure output.
    assertTrue(resposta.getMenssagem().contains("Connection refused"), resposta.getMenssagem());
  }

  /**
   * Collectors.toMap throws IllegalStateException if two rows on the route share an IDEXTERNO.
   */
  private Map<String, Integer> status(long rota) {
    return jdbc.queryForList("SELECT IDEXTERNO, STATUS FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = ?", rota).stream()
        .collect(Collectors.toMap(r -> (String) r.get("IDEXTERNO"), r -> ((Number) r.get("STATUS")).intValue()));
  }

  /**
   * JdbcTemplate throws when no row or more than one matches the route and external id.
   */
  private String observacao(long rota, String idExterno) {
    return jdbc.queryForObject("SELECT OBSERVACAO FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = ? AND IDEXTERNO = ?", String.class,
        rota, idExterno);
  }

  private List<String> codigos(String colecao) {
    // path is used instead of get, so a record without codigo gives no null.
    return stub.registros(colecao).stream().map(r -> r.path("codigo").asText()).collect(Collectors.toList());
  }

  /**
   * Each call reads the current TOKENCLIENTE, so a token renewed by an earlier test is used; no
   * body is sent.
   */
  private HttpResponse<String> api(String metodo, String caminho) throws Exception {
    String token = jdbc.queryForObject("SELECT TOKENCLIENTE FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100", String.class);
    return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + stub.porta() + caminho))
        .header("Authorization", "Bearer " + token).method(metodo, HttpRequest.BodyPublishers.noBody()).build(),
        HttpResponse.BodyHandlers.ofString());
  }
}
