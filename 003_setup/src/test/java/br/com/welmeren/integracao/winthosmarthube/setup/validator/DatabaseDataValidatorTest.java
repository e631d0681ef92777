/*
 * Runs the installer's database validator against one database server shared by the class. The
 * server is started on a free port with SID XE and one known account, and closed after all tests.
 * Each bad field is tried alone with the rest correct, so each error message is tied to one check.
 * Correct data must pass and leave the service-name URL in dburl. The unattended install type must
 * pass even with a system account and a wrong password.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import static br.com.welmeren.integracao.winthosmarthube.setup.validator.Izpack.data;
import static com.izforge.izpack.api.installer.DataValidator.Status.ERROR;
import static com.izforge.izpack.api.installer.DataValidator.Status.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.welmeren.integracao.stubs.OracleServer;

import com.izforge.izpack.api.data.InstallData;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The database check against the Oracle stand-in (H2), reached through the stubs' oracle.jdbc.OracleDriver. */
class DatabaseDataValidatorTest {

  @TempDir
  static Path dir;
  private static OracleServer banco;
  private static String porta;

  @BeforeAll
  static void iniciaBanco() throws Exception {
    // Port 0 lets the server pick a free port, which is read back for every connection below.
    banco = OracleServer.start(0, dir, "XE", "wsh", "segredo", List.of());
    porta = "" + banco.getPort();
  }

  @AfterAll
  static void paraBanco() {
    banco.close();
  }

  /**
   * Builds install variables under the names the validator reads.
   */
  private static InstallData conexao(String porta, String sid, String usuario, String senha) {
    return data("hostname", "localhost", "port", porta, "sid", sid, "dbusername", usuario, "dbpassword", senha);
  }

  /**
   * A new validator per call, so the error message comes from this validation only.
   */
  private static String recusa(InstallData data) {
    DatabaseDataValidator validator = new DatabaseDataValidator();
    assertEquals(ERROR, validator.validateData(data));
    return validator.getErrorMessageId();
  }

  @Test
  void recusaDadosErrados() throws Exception {
    String semUsoSys = "Não é permito utilizar os usuários SYS e SYSTEM nas configurações de conexão.";
    assertEquals(semUsoSys, recusa(conexao(porta, "XE", "SYS", "segredo")));
    // Upper- and lower-case forms of the system account names get the same refusal.
    assertEquals(semUsoSys, recusa(conexao(porta, "XE", "system", "segredo")));

    int fechada;
    // Opening and closing a socket on port 0 gives a port that was just free and now has no
    // listener, so connecting to it is refused.
    try (ServerSocket socket = new ServerSocket(0)) {
      fechada = socket.getLocalPort();
    }
    assertEquals("Porta banco de dados não está disponível em: " + fechada,
        recusa(conexao("" + fechada, "XE", "wsh", "segredo")));
    assertEquals("SID/Nome do Serviço: XX informado é inválido. Verifique o arquivo tnsnames.ora e tente novamente.",
        recusa(conexao(porta, "XX", "wsh", "segredo")));
    assertEquals("Usuário e/ou senha do banco de dados inválido(s)", recusa(conexao(porta, "XE", "wsh", "errada")));
  }

  @Test
  void aceitaOsDadosCertosEGravaAUrl() {
    InstallData data = conexao(porta, "XE", "wsh", "segredo");
    assertEquals(OK, new DatabaseDataValidator().validateData(data));
    // The stored URL has the service-name form, with // and a slash before XE, even though the
    // field is named sid.
    assertEquals("jdbc:oracle:thin:@//localhost:" + porta + "/XE", data.getVariable("dburl"));
  }

  @Test
  void instalacaoDesassistidaNaoConfere() {
    InstallData data = conexao(porta, "XE", "SYS", "errada");
    data.setVariable("installtype", "unattended");
    assertEquals(OK, new DatabaseDataValidator().validateData(data));
  }
}
