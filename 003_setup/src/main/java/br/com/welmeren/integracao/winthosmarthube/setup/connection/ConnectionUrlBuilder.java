/*
 * Picks the first connection factory whose URL actually connects, trying the candidates in a fixed
 * order, and returns either that factory or its verified URL.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.connection;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ConnectionUrlBuilder
{
  private ConnectionUrlBuilder() {}
  
  public static String valueOf(DataLoader dataLoader) throws Exception
  {
    return factory(dataLoader).getUrl();
  }
  
  public static ConnectionFactory factory(DataLoader dataLoader) throws Exception {
    Iterator<ConnectionFactory> iterator = factories(dataLoader).iterator();
    // OracleServiceNameConnectionFactory is tried before OracleSidConnectionFactory. A failure
    // from any but the last is swallowed, and the last one's exception is rethrown unchanged, so
    // the caller sees only the final error.
    while (iterator.hasNext()) {
      try {
        ConnectionFactory factory = iterator.next();
        factory.getUrl();
        return factory;
      } catch (Exception ex) {
        if (!iterator.hasNext()) {
          throw ex;
        }
      }
    }
    
    throw new IllegalArgumentException("Não foi possível conectar ao banco de dados, verifique os dados de conexão");
  }
  
  private static List<ConnectionFactory> factories(DataLoader dataLoader) {
    List<ConnectionFactory> factories = new LinkedList<ConnectionFactory>();
    
    factories.add(new OracleServiceNameConnectionFactory(dataLoader));
    factories.add(new OracleSidConnectionFactory(dataLoader));
    
    return factories;
  }
}
