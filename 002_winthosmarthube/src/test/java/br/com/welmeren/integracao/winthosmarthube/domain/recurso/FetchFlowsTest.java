/*
 * All tests read what one tick left in the database. umTick loads the fetch rows and calls
 * ExecutaRecurso.executar once before the tests; as a non-static @BeforeAll, it needs JUnit's
 * per-class test instance lifecycle. Results are read from PCINTEGRACAOCORE, where each route's
 * records sit under their external IDs with their transformed JSON in DADOSTRANSFORMADOS, through
 * the helpers idsExternos, dados and token. Some tests run a single resource again or further
 * ticks. In finally they set back the rows and parameters they change.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.BuscaRotaServicoNaoPaginada;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.AutenticadorRefreshTokenApi;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.security.crypt.Crypt;

import com.jayway.jsonpath.JsonPath;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The fetch flows of stubs' standin-fetch.sql, run by one tick of ExecutaRecurso against the stub
 * API; the ticks of the service's own scheduler are held off meanwhile (app.task.habilitadas).
 */
class FetchFlowsTest extends FluxosTestBase {

  /**
   * Key under which the cache holds the expiry time of company 100's token. The renewal test sets
   * it one second in the past to force a new token.
   */
  private static final String CACHE_TOKEN = "@Empresa-100:auth:data-token";

  @Autowired private BuscaRotaServicoNaoPaginada buscaNaoPaginada;
  @Autowired private AutenticadorRefreshTokenApi autenticador;
  @Autowired private GerenciadorCache cache;
  @Autowired private Crypt crypt;

  @BeforeAll
  void umTick() {
    carregarLinhasFetch();
    // Tests share the state of this single tick. Those that run more, or change rows, either
    // restore what they changed or only add to it.
    executaRecurso.executar();
  }

  @Test
  void autenticadorGuardaOTokenObtidoComOSegredoCriptografado() {
    Map<String, Object> empresa = jdbc.queryForMap("SELECT * FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100");
    // A token and a refresh token stored on company 100's row show that the authenticator ran
    // during the tick.
    assertNotNull(empresa.get("TOKENCLIENTE"));
    assertNotNull(empresa.get("REFRESHTOKEN"));
    assertEquals(3600, ((Number) empresa.get("TOKENTEMPOEXPIRACAO")).intValue());
  }

  @Test
  void buscaPaginadaTrazTodasAsPaginasTransformadasPelasFuncoesDo001() {
    // Seven IDs mean that every page of route 102 was fetched. The list is in IDEXTERNO text
    // order.
    assertEquals(List.of("1", "2", "3", "4", "5", "6", "7"), idsExternos(102));
    assertEquals("Uberlandia/MG", JsonPath.read(dados(102, "1"), "$.localidade"));
  }

  @Test
  void buscaNaoPaginadaAplicaDeParaEGravaDePara() {
    assertEquals(List.of("1001", "1002", "1003", "1004", "1005"), idsExternos(103));
    // codEmbalagem comes from the de-para mapping: record 1001 maps to 1 and record 1003 to 2.
    assertEquals("1", JsonPath.read(dados(103, "1001"), "$.codEmbalagem"));
    assertEquals("2", JsonPath.read(dados(103, "1003"), "$.codEmbalagem"));
    // One de-para row per fetched product, five in all, under table PCPRODUT and field CODPROD.
    assertEquals(5, (int) jdbc.queryForObject(
        "SELECT COUNT(*) FROM PCINTEGRACAODEPARA WHERE TABELA = 'PCPRODUT' AND CAMPO = 'CODPROD'", Integer.class));
  }

  @Test
  void substituicaoDeVariaveisUsaJsonSqlETemporarias() {
    // The {{LOTE}} temporary variable saved for route 103 is the value route 105 must carry in its
    // lote field.
    String lote = jdbc.queryForObject("SELECT VALOR FROM PCINTEGRACAOVARIAVEISTEMP WHERE CHAVE = '{{LOTE}}' AND IDROTASERVICO = 103",
        String.class);
    // Route 105 produces one record for each record of route 103, under the same external IDs.
    assertEquals(idsExternos(103), idsExternos(105));
    Long origem = jdbc.queryForObject("SELECT ID FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = 103 AND IDEXTERNO = '1002'", Long.class);
    // idOrigem must be the core ID of route 103's record 1002, substituted into route 105's data.
    assertEquals(origem.intValue(), (int) JsonPath.read(dados(105, "1002"), "$.idOrigem"));
    assertEquals(lote, JsonPath.read(dados(105, "1002"), "$.lote"));
    assertEquals(5, (int) jdbc.queryForObject("SELECT COUNT(*) FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = 103 AND STATUS = 2",
        Integer.class));
  }

  @Test
  void retornoZipEhExtraidoNaPastaDosParametrosEProcessado() {
    assertEquals(List.of("2", "4", "7"), idsExternos(106));
    assertEquals("Goiania/GO", JsonPath.read(dados(106, "2"), "$.localidade"));
    // Neither the extraction folder nor the downloaded archive may be left in the working
    // directory after processing.
    assertFalse(Files.exists(Path.of("zip-retorno")) || Files.exists(Path.of("retorno.zip")));
  }

  @Test
  void tokenExpiradoNoCacheEhRenovadoAntesDaChamada() {
    String antigo = token();
    // The token is marked as requested a day ago and its cached expiry set one second in the past.
    // The next call must therefore get a new token before fetching.
    jdbc.update("UPDATE PCINTEGRACAODADOSEMPRESA SET DTSOLICITACAOTOKEN = SYSDATE - 1 WHERE ID = 100");
    cache.put(CACHE_TOKEN, LocalDateTime.now().minusSeconds(1));
    // Runs the non-paged fetch alone. Afterwards the token must differ and the cached expiry must
    // lie in the future.
    assertTrue(buscaNaoPaginada.executar(rota(103, 101)));
    assertNotEquals(antigo, token());
    assertTrue(((LocalDateTime) cache.get(CACHE_TOKEN)).isAfter(LocalDateTime.now()));
  }

  @Test
  void falhaNaRotaDeTokenCaiNaRotaDeRefreshToken() {
    String refresh = jdbc.queryForObject("SELECT REFRESHTOKEN FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100", String.class);
    // A wrong secret, encrypted the way stored values are, makes the token route fail, so the
    // authenticator must fall back on the refresh token route, which replaces the refresh token.
    jdbc.update("UPDATE PCINTEGRACAOVARIAVEIS SET VALOR = ? WHERE ID = 101", crypt.encrypt("segredo-errado"));
    jdbc.update("UPDATE PCINTEGRACAODADOSEMPRESA SET DTSOLICITACAOTOKEN = SYSDATE - 1 WHERE ID = 100");
    try {
      assertTrue(autenticador.executar(rota(100, 100)));
      assertNotEquals(refresh, jdbc.queryForObject("SELECT REFRESHTOKEN FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100", String.class));
      assertNotNull(token());
    } finally {
      // Restores the secret that the other tests authenticate with.
      jdbc.update("UPDATE PCINTEGRACAOVARIAVEIS SET VALOR = ? WHERE ID = 101", crypt.encrypt("segredo-wsh"));
    }
  }

  @Test
  void acompanhamentoDeCargaSoGravaQuandoHabilitado() {
    // Counts the paged fetch's resource log rows across flow 100's runs.
    String contar = "SELECT COUNT(*) FROM PCINTEGRACAOGESTAORECURSO R JOIN PCINTEGRACAOGESTAOFLUXO F ON F.ID = R.IDGESTAOFLUXO "
        + "WHERE F.IDFLUXO = 100 AND R.NOMERECURSO = 'BUSCAROTASERVICOPAGINADA'";
    int antes = jdbc.queryForObject(contar, Integer.class);
    assertTrue(antes > 0);
    // With load tracking off, a tick must add no row; once it is back on, the next tick must add
    // exactly one.
    parametro("app.habilitar-acompanhamento-carga").setValor("false");
    try {
      executaRecurso.executar();
      assertEquals(antes, (int) jdbc.queryForObject(contar, Integer.class));
    } finally {
      parametro("app.habilitar-acompanhamento-carga").setValor("true");
    }
    executaRecurso.executar();
    assertEquals(antes + 1, (int) jdbc.queryForObject(contar, Integer.class));
  }

  @Test
  void fluxoQueFalhaNaoImpedeOsFluxosSeguintes() {
    String contar = "SELECT COUNT(*) FROM PCINTEGRACAOGESTAORECURSO R JOIN PCINTEGRACAOGESTAOFLUXO F ON F.ID = R.IDGESTAOFLUXO "
        + "WHERE F.IDFLUXO = 100 AND R.NOMERECURSO = 'BUSCAROTASERVICOPAGINADA'";
    // Adds a flow 1 step that authenticates through route 190 of company 190, meant to fail. In
    // the same tick, flow 100's paged fetch must still log one more run.
    jdbc.update("INSERT INTO PCINTEGRACAOROTASERVICO (ID, IDEMPRESAAPI, SERVICO, ARQUITETURA, ATIVO, AUTENTICADOR, REFRESHTOKEN) "
        + "VALUES (190, 190, 'empresa nao cadastrada', 'REST', 'S', 'S', 'N')");
    jdbc.update("INSERT INTO PCINTEGRACAOFLUXOEXECUCAO (ID, IDFLUXO, DESCRICAO, ORDEMEXECUCAO, IDROTASERVICO, IDINTEGRACAOCLASSEMETODO, ATIVO, EVENTO) "
        + "VALUES (190, 1, 'Autenticar sem empresa', 1, 190, 100, 'S', 'N')");
    try {
      int antes = jdbc.queryForObject(contar, Integer.class);
      executaRecurso.executar();
      assertEquals(antes + 1, (int) jdbc.queryForObject(contar, Integer.class));
    } finally {
      // The step is deleted before the route it refers to, the reverse of the order they were
      // inserted in.
      jdbc.update("DELETE FROM PCINTEGRACAOFLUXOEXECUCAO WHERE ID = 190");
      jdbc.update("DELETE FROM PCINTEGRACAOROTASERVICO WHERE ID = 190");
    }
  }

  private String token() {
    return jdbc.queryForObject("SELECT TOKENCLIENTE FROM PCINTEGRACAODADOSEMPRESA WHERE ID = 100", String.class);
  }

  private List<String> idsExternos(long rota) {
    // ORDER BY IDEXTERNO compares strings, so the expected lists are written in text order.
    return jdbc.queryForList("SELECT IDEXTERNO FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = ? ORDER BY IDEXTERNO", String.class, rota);
  }

  private String dados(long rota, String idExterno) {
    return jdbc.queryForObject("SELECT DADOSTRANSFORMADOS FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = ? AND IDEXTERNO = ?",
        String.class, rota, idExterno);
  }
}
