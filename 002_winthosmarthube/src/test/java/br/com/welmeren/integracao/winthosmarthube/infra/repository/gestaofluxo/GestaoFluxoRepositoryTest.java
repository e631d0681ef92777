/*
 * Exercises the flow-tracking repository against a fresh database server per test, built by hand
 * with its four row mappers. One test writes a flow run, a resource under it, and a timing under
 * that resource. It then closes the run with a failure and reads each level back by its parent id.
 * The other test writes eight runs of one flow and checks that the load query returns only seven,
 * each with a counter.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import br.com.welmeren.integracao.stubs.OracleServer;
import br.com.welmeren.integracao.winthosmarthube.OracleStandIn;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoRecurso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoTempo;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl.GestaoDetalhesRowMapper;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl.GestaoFluxoRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl.GestaoFluxoRowMapper;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl.GestaoRecursoRowMapper;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl.GestaoTempoRowMapper;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GestaoFluxoRepositoryTest {

  /**
   * Each test starts its own server in its temporary folder, so ids and rows from one test never
   * reach the other.
   */
  private static GestaoFluxoRepository repositorio(OracleServer server) {
    return new GestaoFluxoRepositoryImpl(OracleStandIn.dataSource(server), new GestaoFluxoRowMapper(),
        new GestaoRecursoRowMapper(), new GestaoDetalhesRowMapper(), new GestaoTempoRowMapper());
  }

  @Test
  void trackingRowsAreWrittenClosedAndReadBack(@TempDir Path dir) throws Exception {
    try (OracleServer server = OracleStandIn.start(dir)) {
      GestaoFluxoRepository repo = repositorio(server);
      // Ids come from the repository's next-id queries before each insert; each child row carries
      // its parent's id, which ties resource to run and timing to resource.
      Long id = repo.buscaProximoIdGestaoFluxo();
      repo.gravarGestaoFluxo(GestaoFluxo.builder().id(id).idFluxo("10").build());
      Long idRecurso = repo.buscaProximoIdGestaoRecurso();
      repo.gravarGestaoRecurso(GestaoRecurso.builder().id(idRecurso).idGestaoFluxo(id).statusExecucao(1)
          .nomeRecurso("Buscar pedidos").build());
      repo.gravarGestaoTempo(GestaoTempo.builder().id(repo.buscaProximoIdGestaoTempo()).idGestaoRecurso(idRecurso)
          .descricao("Transformação JSON").nomeThread("t1").tempoDecorrido(42L).build());
      // Closing passes only the id and the failure fields; the reads below show status, error, and
      // a final date set on the same row.
      repo.encerrarGestaoFluxo(GestaoFluxo.builder().id(id).statusExecucao(3).recursoFalha("Buscar pedidos")
          .erro("HTTP 500").build());

      // The load query takes numeric flow ids, while idFluxo is written and read back as the text
      // "10".
      GestaoFluxo fluxo = repo.buscarGestaoFluxoCarga(List.of(10L)).get(0);
      assertEquals(id, fluxo.getId());
      assertEquals("10", fluxo.getIdFluxo());
      assertEquals(3, fluxo.getStatusExecucao());
      assertEquals("HTTP 500", fluxo.getErro());
      assertNotNull(fluxo.getDataFinal());
      assertEquals("Buscar pedidos", repo.buscarGestaoRecurso(id, "10").get(0).getNomeRecurso());
      GestaoTempo tempo = repo.buscarGestaoTempos(idRecurso).get(0);
      assertEquals(42L, tempo.getTempoDecorrido());
      assertEquals("Transformação JSON", tempo.getDescricao());
    }
  }

  @Test
  void keepsTheLastSevenRunsOfAFlow(@TempDir Path dir) throws Exception {
    try (OracleServer server = OracleStandIn.start(dir)) {
      GestaoFluxoRepository repo = repositorio(server);
      Long primeiro = null;
      // Eight runs of flow 5 are written one after another; the first id is kept to check which
      // run is left out.
      for (int i = 0; i < 8; i++) {
        Long id = repo.buscaProximoIdGestaoFluxo();
        primeiro = primeiro == null ? id : primeiro;
        repo.gravarGestaoFluxo(GestaoFluxo.builder().id(id).idFluxo("5").build());
      }
      List<GestaoFluxo> execucoes = repo.buscarGestaoFluxoCarga(List.of(5L));
      assertEquals(7, execucoes.size());
      // Counters run from 6 down to 0, and the last of the seven is the second run written, so
      // only the first run written is missing from the result.
      assertEquals(List.of(6, 5, 4, 3, 2, 1, 0),
          execucoes.stream().map(GestaoFluxo::getContador).collect(Collectors.toList()));
      assertEquals(primeiro + 1, execucoes.get(6).getId());
    }
  }
}
