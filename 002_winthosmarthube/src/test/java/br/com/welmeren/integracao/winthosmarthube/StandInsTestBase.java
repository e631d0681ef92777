package br.com.welmeren.integracao.winthosmarthube;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.welmeren.integracao.stubs.OracleServer;
import br.com.welmeren.integracao.stubs.StubApiServer;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.WinthorIniDecrypt;

import com.jayway.jsonpath.JsonPath;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.FileSystemUtils;

/**
 * Base of the tests that run the service: its own application class started, once per JVM (the
 * subclasses share one context), on the stand-ins: OracleServer (H2 with the program's DDL and
 * stubs' standin-rows.sql) and StubApiServer on free ports, and the run folder, the working
 * directory surefire gives, holding app.properties and the stand-in Winthor.ini as an install does
 * (the first start moves app.properties into dbConfig.properties). PORTAMOBILE and the WSH's own
 * port.wta default point at the stub's port; server.port is a system property, so a context that
 * ServiceReboot rebuilds listens on it too.
 */
@SpringBootTest(classes = WinthorSmartHubeApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
    properties = "spring.config.name=dbConfig,application")
public abstract class StandInsTestBase {

  /**
   * Also the key WinthorIniDecrypt uses to read this user's password from Winthor.ini.
   */
  protected static final String USUARIO = "INTEGRACAO";
  protected static OracleServer banco;
  protected static StubApiServer stub;
  protected static String senha;
  /** Warnings that read this machine's load or a flow's lock at that moment, not the service. */
  private static final Pattern CARGA = Pattern.compile("HC-(CPU|MEM)-00[12]|HC-DB-003");

  @DynamicPropertySource
  static void standIns(DynamicPropertyRegistry registry) throws Exception {
    iniciar();
    registry.add("server.port", () -> System.getProperty("server.port"));
  }

  /**
   * GET of a health path, repeated (at most 30 s) while it names a load or lock warning: a start
   * leaves the JVM's recent CPU load high for a moment, and the scheduler's flows hold locks.
   */
  protected static ResponseEntity<String> saude(TestRestTemplate rest, String caminho) throws InterruptedException {
    ResponseEntity<String> r = rest.getForEntity(caminho, String.class);
    // At most 30 retries, 1 s apart; String.valueOf turns a missing body into "null" for the
    // matcher.
    for (int i = 0; i < 30 && CARGA.matcher(String.valueOf(r.getBody())).find(); i++) {
      Thread.sleep(1000);
      r = rest.getForEntity(caminho, String.class);
    }
    return r;
  }

  /** The answer is UP, or DEGRADED only by warnings of the machine's load or a lock that stayed. */
  protected static void assertSaudavel(String corpo) {
    String status = JsonPath.read(corpo, "$.status");
    // && binds tighter than ||: UP passes alone, and DEGRADED passes only if every code begins
    // with a load or lock code.
    assertTrue("UP".equals(status) || "DEGRADED".equals(status)
        && JsonPath.<List<String>>read(corpo, "$.errorCodes").stream().allMatch(c -> CARGA.matcher(c).lookingAt()), corpo);
  }

  private static synchronized void iniciar() throws Exception {
    if (banco != null) {
      return;
    }
    Path run = Path.of("").toAbsolutePath();
    // Clears the last run's database and dbConfig.properties, so the first start moves
    // app.properties again.
    FileSystemUtils.deleteRecursively(run.resolve("db"));
    Files.deleteIfExists(run.resolve("dbConfig.properties"));
    Path ini = Files.copy(Path.of(System.getProperty("basedir"), "../stubs/run/Winthor.ini"), run.resolve("Winthor.ini"),
        StandardCopyOption.REPLACE_EXISTING);
    // The password is taken from the copied ini, as the service reads it.
    senha = new WinthorIniDecrypt(Files.newInputStream(ini), USUARIO).load();
    stub = StubApiServer.start(0);
    banco = OracleServer.start(0, run.resolve("db"), "WINT", USUARIO, senha,
        List.of("classpath:ddl/pcintegracao.sql", "classpath:standin-rows.sql", "classpath:standin-sched.sql"));
    try (Connection c = DriverManager.getConnection(banco.getUrl(), USUARIO, senha);
        PreparedStatement ps = c.prepareStatement("UPDATE PCPARAMETROWTA SET VALOR = ? WHERE CODFILIAL = ? AND NOME = ?")) {
      // Branch 99's PORTAMOBILE points at the stub's port.
      ps.setString(1, String.valueOf(stub.porta()));
      ps.setString(2, "99");
      ps.setString(3, "PORTAMOBILE");
      ps.executeUpdate();
      // This has no WHERE clause, so every company row gets the stub's URL.
      PreparedStatement url = c.prepareStatement("UPDATE PCINTEGRACAODADOSEMPRESA SET URLBASE = ?"); // every API company: the stub
      url.setString(1, "http://localhost:" + stub.porta());
      url.executeUpdate();
    }
    // Set before the context starts, so the port.wta default is the stub's port.
    EnumParametrosWsh.PORT_WTA.setValorPadrao(String.valueOf(stub.porta()));
    // The password is written as the uppercase MD5 hex of senha, not as senha itself.
    Files.write(run.resolve("app.properties"), List.of("db.datasource.url=" + banco.getUrl(),
        "db.datasource.username=" + USUARIO, "db.datasource.password=" + DigestUtils.md5Hex(senha).toUpperCase(),
        "path.winthor.ini=" + ini));
    // Port 0 yields a free port; the socket is closed at once so the service can bind it.
    try (ServerSocket livre = new ServerSocket(0)) {
      System.setProperty("server.port", String.valueOf(livre.getLocalPort()));
    }
  }
}
