package br.com.welmeren.integracao.winthosmarthube;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class WinthorSmartHubeApplicationTest extends StandInsTestBase {

  @Autowired
  private List<ParametroWsh> listWshParameters;

  @Test
  void startsOnTheStandInsWithItsParametersAndMovesAppPropertiesIntoDbConfig() throws Exception {
    // The injected list must hold as many parameters as the enum counts.
    assertEquals(EnumParametrosWsh.getCount(), listWshParameters.size());
    assertEquals(stub.porta(), Util.getWshParameter("port.wta").getValorInteger());
    // Relative paths resolve against the working directory, the run folder StandInsTestBase wrote
    // into.
    assertFalse(Files.exists(Path.of("app.properties")));
    Properties dbConfig = new Properties();
    try (Reader in = Files.newBufferedReader(Path.of("dbConfig.properties"))) {
      dbConfig.load(in);
    }
    assertEquals(banco.getUrl(), dbConfig.getProperty("db.datasource.url"));
    assertEquals(USUARIO, dbConfig.getProperty("db.datasource.username"));
  }
}
