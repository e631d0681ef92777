package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.stubs.OracleServer;
import br.com.welmeren.integracao.winthosmarthube.OracleStandIn;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl.IntegracaoCoreRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl.IntegracaoCoreRowMapper;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

class IntegracaoCoreRepositoryTest {

  private static IntegracaoCore integracao(String idExterno, long idRota) {
    IntegracaoCore core = new IntegracaoCore(idExterno, "INT-" + idExterno, idRota, 1L);
    core.setTipoDocumento("PEDIDO");
    core.setIdWinthor(100L);
    core.setIdDadosRecebido(0L);
    core.setIdProcessoWinthor(0L);
    core.setIdFluxo(9);
    core.setDadosTransformados("{\"idExterno\":\"" + idExterno + "\"}");
    core.setCodEmpresaFilial("1");
    return core;
  }

  @Test
  void rowsInsertedOneByOneAndInBatchAreReadBack(@TempDir Path dir) throws Exception {
    try (OracleServer server = OracleStandIn.start(dir)) {
      JdbcTemplate jdbc = new JdbcTemplate(OracleStandIn.dataSource(server));
      IntegracaoCoreRepository repo =
          new IntegracaoCoreRepositoryImpl(new NamedParameterJdbcTemplate(jdbc), jdbc, new IntegracaoCoreRowMapper());

      repo.inserir(integracao("PED-1", 3L));
      repo.inserir(List.of(integracao("PED-2", 3L), integracao("PED-3", 3L)));
      repo.inserir(integracao("OUTRA", 4L));

      IntegracaoCore filtro = new IntegracaoCore();
      filtro.setIdRotaServico(3L);
      List<IntegracaoCore> lidas = repo.consultar(filtro);
      assertEquals(List.of("PED-1", "PED-2", "PED-3"),
          lidas.stream().map(IntegracaoCore::getIdExterno).collect(Collectors.toList()));
      IntegracaoCore primeira = lidas.get(0);
      assertEquals(1L, primeira.getStatus());
      assertEquals("PEDIDO", primeira.getTipoDocumento());
      assertEquals(100L, primeira.getIdWinthor());
      assertEquals("{\"idExterno\":\"PED-1\"}", primeira.getDadosTransformados());
      assertEquals("1", primeira.getCodEmpresaFilial());
      assertTrue(repo.idExternoJaExiste("PED-2"));
      assertFalse(repo.idExternoJaExiste("PED-9"));
    }
  }
}
