/*
 * Checks the setup validators that look for a previous install, that stop, wait for, start and
 * delete the service named CORE, and that remove the old web server executable. Each case builds
 * InstallData with data(...), calls validateData and compares the returned Status. The service
 * cases also check the text of the query output. The @BeforeEach step runs before each test, so
 * none depends on what another left behind.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import static br.com.welmeren.integracao.winthosmarthube.setup.validator.Izpack.data;
import static br.com.welmeren.integracao.winthosmarthube.setup.validator.Izpack.sc;
import static com.izforge.izpack.api.installer.DataValidator.Status.ERROR;
import static com.izforge.izpack.api.installer.DataValidator.Status.OK;
import static com.izforge.izpack.api.installer.DataValidator.Status.WARNING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.izforge.izpack.api.data.InstallData;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The previous-install check and the service steps, against the sc stand-in. */
class ServiceValidatorsTest {

  private static final String CORE = "winthor-integracao-core";

  @BeforeEach
  void semServico() {
    sc("delete", CORE);
  }

  @Test
  void instalacaoAnteriorConformeOGrupo() {
    // With no service present, the result follows INSTALL_GROUP: a full install passes, while the
    // password-change group fails with an error message.
    assertEquals(OK, new ExistingPreviousInstallValidator().validateData(data("INSTALL_GROUP", "1completa")));
    ExistingPreviousInstallValidator trocaSenha = new ExistingPreviousInstallValidator();
    assertEquals(ERROR, trocaSenha.validateData(data("INSTALL_GROUP", "2parcial_trocasenha")));
    assertTrue(trocaSenha.getErrorMessageId().startsWith("Não existe uma instalação do WSH"));

    sc("create", CORE, "binPath=", "wsh.exe");
    ExistingPreviousInstallValidator completa = new ExistingPreviousInstallValidator();
    // Once the service exists, the full install only warns and the update group passes.
    assertEquals(WARNING, completa.validateData(data("INSTALL_GROUP", "1completa")));
    assertTrue(completa.getWarningMessageId().startsWith("Já existe uma instalação do WSH"));
    assertEquals(OK, new ExistingPreviousInstallValidator().validateData(data("INSTALL_GROUP", "3atualizar")));
  }

  @Test
  void paraAguardaIniciaEExcluiOServico() {
    sc("create", CORE, "binPath=", "wsh.exe");
    sc("start", CORE);
    ServiceWaitStopValidator aguarda = new ServiceWaitStopValidator();
    assertEquals(ERROR, aguarda.validateData(data())); // still running after its 4 s wait

    assertEquals(OK, new ServiceStopperValidator().validateData(data()));
    assertTrue(sc("query", CORE).contains("1  STOPPED"));
    // The same aguarda instance turns from ERROR to OK once the service is stopped, so it carries
    // no result between calls.
    assertEquals(OK, aguarda.validateData(data()));

    assertEquals(OK, new ServiceStarterValidator().validateData(data()));
    assertTrue(sc("query", CORE).contains("4  RUNNING"));

    assertEquals(OK, new ServiceDeleterValidator().validateData(data()));
    assertTrue(sc("query", CORE).contains(" 1060:"));
    assertEquals(OK, aguarda.validateData(data())); // a missing service counts as stopped
  }

  @Test
  void excluiOExecutavelAntigo(@TempDir Path dir) throws Exception {
    InstallData data = data("WEBSERVICE_TARGET_FOLDER", "nginx", "WINTHORWEBSERVER_EXE", "nginx.exe");
    data.setInstallPath(dir.resolve("wsh").toString());
    // The validator joins the parts with Windows separators; here that is one file name.
    Path exe = Files.createFile(dir.resolve("wsh\\nginx\\nginx.exe"));

    // The validator reports OK, and the file built from install path, target folder and executable
    // name no longer exists.
    assertEquals(OK, new ServiceDeleterExecutableValidator().validateData(data));
    assertFalse(Files.exists(exe));
  }
}
