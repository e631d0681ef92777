/*
 * Decides whether input should be validated: validation is skipped only when the installtype
 * variable equals "unattended", and a null or any other value means validate.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.shared;

public final class IntallationUtils
{
  public static final String UNATTENDED = "unattended";
  
  private IntallationUtils() {}
  
  public static boolean validateData(DataLoader dataLoader) {
    return !isUnattended(dataLoader);
  }
  
  public static boolean isUnattended(DataLoader dataLoader) {
    String installationType = dataLoader.getValue(Variavel.INSTALLATION_TYPE);
    return "unattended".equals(installationType);
  }
}
