package br.com.welmeren.integracao.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.jdbc.OracleDriver;

import org.h2.tools.DeleteDbFiles;
import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * Stand-in for the Oracle database server: an H2 TCP server on localhost that the stubs'
 * oracle.jdbc.OracleDriver reaches at jdbc:oracle:thin:@localhost:PORT:SID.
 * <p>
 * The SID, upper-cased, names the H2 database: file SID.mv.db in the base dir. When that file is
 * missing it is created with the given user and password (the H2 user, owner of its tables), then
 * the Oracle catalog stand-in (oracle-catalog.sql) and the given scripts run in it, in order. An
 * existing database is served as it is.
 * <p>
 * Command line: {@code OracleServer PORT BASEDIR SID USER PASSWORD [SCRIPT...]}, where a script is a
 * file path or {@code classpath:NAME}; it serves until the process ends.
 */
public final class OracleServer implements AutoCloseable {

  private final Server server;
  private final String sid;

  private OracleServer(Server server, String sid) {
    this.server = server;
    this.sid = sid;
  }

  /** Starts the server; port 0 takes a free port. */
  public static OracleServer start(int port, Path baseDir, String sid, String user, String password,
      List<String> scripts) throws SQLException, IOException {
    String name = sid.toUpperCase();
    Path dir = baseDir.toAbsolutePath();
    if (!Files.exists(dir.resolve(name + ".mv.db"))) {
      Files.createDirectories(dir);
      List<String> all = new ArrayList<>();
      all.add("classpath:oracle-catalog.sql");
      all.addAll(scripts);
      try (Connection c = DriverManager.getConnection("jdbc:h2:file:" + dir.resolve(name) + OracleDriver.H2_SETTINGS,
          user, password)) {
        for (String script : all) {
          try (Reader reader = open(script)) {
            RunScript.execute(c, reader);
          }
        }
      } catch (SQLException | IOException e) {
        DeleteDbFiles.execute(dir.toString(), name, true); // no half-built database for the next start
        throw e;
      }
    }
    Server server = Server.createTcpServer("-tcpPort", String.valueOf(port), "-baseDir", dir.toString()).start();
    return new OracleServer(server, name);
  }

  private static Reader open(String script) throws IOException {
    InputStream in = script.startsWith("classpath:")
        ? OracleServer.class.getClassLoader().getResourceAsStream(script.substring("classpath:".length()))
        : Files.newInputStream(Paths.get(script));
    if (in == null) {
      throw new IOException("Script not found: " + script);
    }
    return new InputStreamReader(in, StandardCharsets.UTF_8);
  }

  public int getPort() {
    return server.getPort();
  }

  /** The Oracle URL that reaches this server's database. */
  public String getUrl() {
    return "jdbc:oracle:thin:@localhost:" + getPort() + ":" + sid;
  }

  @Override
  public void close() {
    server.stop();
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 5) {
      System.err.println("usage: OracleServer PORT BASEDIR SID USER PASSWORD [SCRIPT...]");
      System.exit(2);
    }
    OracleServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]), args[2], args[3], args[4],
        Arrays.asList(args).subList(5, args.length));
    System.out.println("Oracle stand-in (H2) listening: " + server.getUrl());
  }
}
