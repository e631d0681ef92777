/*
 * Wraps the installer's InstallData so variables are read and written by Variavel constant, each
 * mapped to its nome. Creating one also records the current Windows domain user.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.shared;

import com.izforge.izpack.api.data.InstallData;

public class DataLoader
{
  private final InstallData installData;
  
  public DataLoader(InstallData installData) {
    this.installData = installData;
    setUser(installData);
  }
  
  public InstallData getInstallData() {
    return this.installData;
  }
  
  public String getValue(Variavel variavel) {
    return this.installData.getVariable(variavel.getNome());
  }
  
  public void setValue(Variavel variavel, String value) {
    this.installData.setVariable(variavel.getNome(), value);
  }
  
  public String getDirectValue(Variavel variavel) {
    return getDirectValue(variavel.getNome());
  }
  
  /**
   * Takes a raw variable name, for values that have no Variavel constant.
   */
  public String getDirectValue(String variavel) {
    return this.installData.getVariable(variavel);
  }
  
  private void setUser(InstallData installData) {
    String domainUserVar = "DOMAIN_USER";
    
    String userDomain = System.getenv("USERDOMAIN");
    String userName = System.getenv("USERNAME");
    
    installData.setVariable(domainUserVar, userDomain + "\\" + userName);
  }
}
