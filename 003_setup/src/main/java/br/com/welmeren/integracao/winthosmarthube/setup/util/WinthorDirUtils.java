/*
 * Builds fixed install locations on drive C, deriving every folder and file path from installPath
 * by joining segments with Paths.get.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.util;

import java.nio.file.Paths;

public final class WinthorDirUtils
{
  public static final String INSTALL_PROPERTIES = "br.com.pcsist.winthor.core.data.json";
  
  private WinthorDirUtils() {}
  
  public static String installPath()
  {
    // On Windows the segments join with backslashes into an absolute folder on drive C; on other
    // systems the separator is a forward slash.
    return Paths.get("C:", new String[] { "pcsist", "produtos" }).toString();
  }
  
  public static String winthorPath() {
    return Paths.get(installPath(), new String[] { "winthor" }).toString();
  }
  
  public static String jdkPath() {
    return Paths.get(installPath(), new String[] { "winthor-jdk" }).toString();
  }
  
  public static String artemisPath() {
    return Paths.get(installPath(), new String[] { "artemis" }).toString();
  }
  
  public static String winthorPropertiesPath() {
    // Points at the INSTALL_PROPERTIES file inside the folder etcPath() returns.
    return etcPath(new String[] { "br.com.pcsist.winthor.core.data.json" });
  }
  
  public static String etcPath() {
    return Paths.get(winthorPath(), new String[] { "etc" }).toString();
  }
  
  public static String etcPath(String... fileNames) {
    // The call without arguments resolves to the no-argument overload, not back to this one, so
    // there is no recursion. With no names the result equals etcPath().
    return Paths.get(etcPath(), fileNames).toString();
  }
  
  public static String dataPath() {
    return Paths.get(winthorPath(), new String[] { "data" }).toString();
  }
  
  public static String dataPath(String... fileNames) {
    return Paths.get(dataPath(), fileNames).toString();
  }
}
