/*
 * Test helpers for the validator tests. data builds console-mode IzPack install data for a Linux
 * platform from name and value pairs. sc runs the sc command found on PATH and returns its merged
 * output.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import com.izforge.izpack.api.data.InstallData;
import com.izforge.izpack.core.data.DefaultVariables;
import com.izforge.izpack.installer.data.ConsoleInstallData;
import com.izforge.izpack.util.Platforms;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the validators get from IzPack (its console InstallData), and the sc on PATH (stubs/bin in tests). */
final class Izpack {

  private Izpack() {
  }

  /** InstallData holding the given variables, name then value. */
  static InstallData data(String... variaveis) {
    InstallData data = new ConsoleInstallData(new DefaultVariables(), Platforms.LINUX);
    // Arguments are read in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
    // name.
    for (int i = 0; i < variaveis.length; i += 2) {
      data.setVariable(variaveis[i], variaveis[i + 1]);
    }
    return data;
  }

  static String sc(String... args) {
    List<String> command = new ArrayList<>(Arrays.asList("sc"));
    command.addAll(Arrays.asList(args));
    try {
      // Standard error is merged into the returned text; the exit code is not read.
      Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
      try (InputStream in = process.getInputStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      // I/O failures become an unchecked exception, so callers need no throws clause.
      throw new IllegalStateException(e);
    }
  }
}
