/*
 * Checks that a parameter deleted from PCINTEGRACAOPARAMETROWSH is put back with its default when
 * the start-up loading runs again. The service, repository, and settings are wired by hand over a
 * database server started in a temporary folder, with no Spring context. The first carregar fills
 * the table and the deletion removes one row. The second carregar must then return one entry per
 * enum value.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.welmeren.integracao.stubs.OracleServer;
import br.com.welmeren.integracao.winthosmarthube.OracleStandIn;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.ParametroWshService;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.ParametroWshServiceImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh.impl.ParametroWshRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh.impl.ParametroWshRowMapper;

import java.nio.file.Path;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

class LoadInitialParameterSettingsTest {

  /** The start's steps of ServicoConfig.listWshParameters that fill the table. */
  private static List<ParametroWsh> carregar(LoadInitialParameterSettings settings) {
    // The three steps run in the start's order; each takes the list the previous one returned.
    List<ParametroWsh> lista = settings.listWshParameters();
    lista = settings.loadInitialParametersIfEempty(lista);
    return settings.loadMissingParameters(lista);
  }

  @Test
  void aMissingParameterIsAddedAgainWithItsDefault(@TempDir Path dir) throws Exception {
    try (OracleServer server = OracleStandIn.start(dir)) {
      DataSource ds = OracleStandIn.dataSource(server);
      ParametroWshService service = new ParametroWshServiceImpl(
          new ParametroWshRepositoryImpl(new NamedParameterJdbcTemplate(ds), new ParametroWshRowMapper()));
      LoadInitialParameterSettings settings = new LoadInitialParameterSettings(service);
      carregar(settings);

      new NamedParameterJdbcTemplate(ds).getJdbcTemplate()
          .update("DELETE FROM PCINTEGRACAOPARAMETROWSH WHERE NOME = ?", EnumParametrosWsh.DB_HIKARI_MAXLIFETIME.getNome());
      // The count is compared with the enum's own count, so adding an enum value without a default
      // breaks this check.
      assertEquals(EnumParametrosWsh.getCount(), carregar(settings).size());
      // getByName lower-cases the name; this one is in camel case
      assertEquals("30000", service.getByName(EnumParametrosWsh.DB_HIKARI_MAXLIFETIME.getNome()).getValor());
    }
  }
}
