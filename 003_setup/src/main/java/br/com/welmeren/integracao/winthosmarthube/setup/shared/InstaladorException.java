/*
 * Unchecked installer error whose messages embed the current value of an installer variable read
 * through DataLoader.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.shared;

public class InstaladorException
  extends IllegalArgumentException
{
  private static final long serialVersionUID = 1L;
  
  public InstaladorException(String message)
  {
    super(message);
  }
  
  public InstaladorException(String format, DataLoader dataLoader, Variavel variavel) {
    super(message(format, dataLoader, variavel));
  }
  
  public static String message(String format, DataLoader dataLoader, Variavel variavel) {
    // The format needs one specifier for the single argument, the variable's value: "invalid: %s"
    // with value x gives "invalid: x".
    return String.format(format, new Object[] {
      getValue(dataLoader, variavel) });
  }
  
  public static InstaladorException portaInvalida(DataLoader dataLoader, Variavel variavel) {
    String value = getValue(dataLoader, variavel);
    
    // Variavel.toString gives the description, so DB_PORT set to 1521 yields "Porta banco de dados
    // não está disponível em: 1521".
    String message = String.format("%s não está disponível em: %s", new Object[] {
      variavel, value });
    return new InstaladorException(message);
  }
  
  private static String getValue(DataLoader dataLoader, Variavel variavel) {
    return dataLoader.getValue(variavel);
  }
}
