/*
 * Runs the installer's host checks on the test machine, using the sc command found on PATH to
 * manage the nginx service entry. The port check must reject a port held by a listener, accept one
 * just freed, and reject values out of range or not numeric. The environment check must pass on
 * this machine, and the disk check needs an absolute install path.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import static br.com.welmeren.integracao.winthosmarthube.setup.validator.Izpack.data;
import static br.com.welmeren.integracao.winthosmarthube.setup.validator.Izpack.sc;
import static com.izforge.izpack.api.installer.DataValidator.Status.ERROR;
import static com.izforge.izpack.api.installer.DataValidator.Status.OK;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.izforge.izpack.api.data.InstallData;

import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The checks of this machine: nginx port, system requirements, disk space. */
class HostValidatorsTest {

  @Test
  void portaDoNginx() throws Exception {
    // The service entry is deleted, created, and started so each run begins from the same state.
    sc("delete", "WinthorWebServerNginx");
    sc("create", "WinthorWebServerNginx", "binPath=", "nginx.exe");
    sc("start", "WinthorWebServerNginx");
    int livre;
    // Both sockets are open at once, so their ports differ: one is held while validated, and the
    // other is closed at the end of the block, then checked as free.
    try (ServerSocket ocupada = new ServerSocket(0); ServerSocket outra = new ServerSocket(0)) {
      NginxPortValidator validator = new NginxPortValidator();
      assertEquals(ERROR, validator.validateData(data("nginx_port", "" + ocupada.getLocalPort())));
      assertEquals("Porta de escuta do NGINX não está disponível em: " + ocupada.getLocalPort(),
          validator.getErrorMessageId());
      livre = outra.getLocalPort();
    }
    // The nginx service is stopped first, so that its own port is free.
    assertTrue(sc("query", "WinthorWebServerNginx").contains("1  STOPPED"));
    assertEquals(OK, new NginxPortValidator().validateData(data("nginx_port", "" + livre)));
    // 65536 is one past the largest TCP port, and a word is not a number, so both must fail.
    assertEquals(ERROR, new NginxPortValidator().validateData(data("nginx_port", "65536")));
    assertEquals(ERROR, new NginxPortValidator().validateData(data("nginx_port", "oitenta")));
  }

  @Test
  void requisitosDoSistema() {
    // This kind of machine (4 CPUs, 25 GB, Debian 12) meets them: 4 cores, 7.6 GB, 2 GB free, OS >= 10.
    EnvironmentValidator validator = new EnvironmentValidator();
    // The supplier runs only when the assertion fails, to show the validator's message.
    assertEquals(OK, validator.validateData(data()), () -> validator.getErrorMessageId());
  }

  @Test
  void espacoEmDisco(@TempDir Path dir) {
    InstallData data = data();
    data.setInstallPath(dir.toString());
    assertEquals(OK, new SpaceAvailableValidator().validateData(data));
    data.setInstallPath("relativo"); // no root to look up
    assertEquals(ERROR, new SpaceAvailableValidator().validateData(data));
  }
}
