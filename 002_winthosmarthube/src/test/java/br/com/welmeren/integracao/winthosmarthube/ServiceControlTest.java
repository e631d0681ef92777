package br.com.welmeren.integracao.winthosmarthube;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * POST /api/service/stop and /isRunningAsAdmin call ServiceReboot.stopService and isRunningAsAdmin; stopService
 * ends the process, so both run in a child JVM (main below) with the Windows stand-ins of stubs/bin first on PATH.
 */
class ServiceControlTest {

  /**
   * The stop test writes the service's state file here and reads it back after the child ends.
   */
  @TempDir
  Path scState;

  public static void main(String[] args) {
    ServiceReboot serviceReboot = new ServiceReboot();
    if ("stop".equals(args[0])) {
      serviceReboot.stopService();
      System.exit(3); // not reached when stopService ends the process
    }
    // Printed without a newline so the parent can test the end of the output with endsWith.
    System.out.print(serviceReboot.isRunningAsAdmin());
  }

  private String[] run(String op, String admin) throws Exception {
    ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
        System.getProperty("java.class.path"), ServiceControlTest.class.getName(), op).redirectErrorStream(true);
    Path bin = Path.of(System.getProperty("basedir", "."), "..", "stubs", "bin").toAbsolutePath().normalize();
    // Placed ahead of the existing PATH so the stubs' commands are found before any real ones of
    // the same name.
    pb.environment().put("PATH", bin + ":" + System.getenv("PATH"));
    pb.environment().put("SC_STATE_DIR", scState.toString());
    pb.environment().put("NET_SESSION_ADMIN", admin);
    Process p = pb.start();
    // The output is read to its end before waitFor, so a full pipe cannot hold the child.
    String out = new String(p.getInputStream().readAllBytes());
    return new String[] {String.valueOf(p.waitFor()), out};
  }

  @Test
  void stopRunsScStopOnTheServiceAndEndsTheProcess() throws Exception {
    Files.writeString(scState.resolve("winthor-integracao-core"), "RUNNING\n");
    String[] r = run("stop", "1");
    // Exit code 0, not the 3 main would use, shows that stopService itself ended the JVM. The
    // output is the failure message.
    assertEquals("0", r[0], r[1]);
    assertTrue(r[1].contains("STOPPED"), r[1]);
    assertEquals("STOPPED", Files.readString(scState.resolve("winthor-integracao-core")).trim());
  }

  @Test
  void isRunningAsAdminAnswersFromNetSession() throws Exception {
    assertTrue(run("admin", "1")[1].endsWith("true"));
    assertTrue(run("admin", "0")[1].endsWith("false"));
  }
}
