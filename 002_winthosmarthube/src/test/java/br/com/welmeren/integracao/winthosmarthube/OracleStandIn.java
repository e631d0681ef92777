package br.com.welmeren.integracao.winthosmarthube;

import br.com.welmeren.integracao.stubs.OracleServer;

import java.nio.file.Path;
import java.util.List;

import javax.sql.DataSource;

import oracle.jdbc.pool.OracleDataSource;

/** Test helper: the stubs' Oracle stand-in on a new database with the program's DDL, reached as DbConfig reaches it. */
public final class OracleStandIn {

  private OracleStandIn() {
  }

  public static OracleServer start(Path dir) throws Exception {
    // Port 0 lets the server pick a free port; read it back through getUrl. The user and password
    // must match those in dataSource.
    return OracleServer.start(0, dir, "WSH", "wsh", "wsh", List.of("classpath:ddl/pcintegracao.sql"));
  }

  public static DataSource dataSource(OracleServer server) {
    // Same user and password that start gave the database.
    OracleDataSource ds = new OracleDataSource();
    ds.setURL(server.getUrl());
    ds.setUser("wsh");
    ds.setPassword("wsh");
    return ds;
  }
}
