/*
 * Supplies the shared Oracle JDBC plumbing for connection factories, so subclasses only build the
 * URL string; host, port, SID and credentials are read through the DataLoader. getUrl loads the
 * driver, builds the URL and proves it by opening and closing one connection. A bad URL or login
 * therefore surfaces as an exception there rather than later.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.connection;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.Variavel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

abstract class AbstractConnectionFactory
  implements ConnectionFactory
{
  private static final String ORACLE_DRIVER = "oracle.jdbc.OracleDriver";
  private final DataLoader dataLoader;
  
  public AbstractConnectionFactory(DataLoader dataLoader) {
    this.dataLoader = dataLoader;
  }

  public String getUrl() throws ClassNotFoundException, SQLException {
    Class.forName("oracle.jdbc.OracleDriver");
    String jdbcUrl = createUrl();
    // The test connection is closed at once; its only job is to make a wrong URL, user or password
    // throw SQLException here.
    createConnection(jdbcUrl).close();
    return jdbcUrl;
  }

  public Connection createConnection(String url) throws SQLException {
    return DriverManager.getConnection(url, 
      getUsername(), 
      getPassword());
  }

  /**
   * Goes through getUrl, so the database is contacted twice: once for the check, then once for the
   * connection returned.
   */
  public Connection createConnection() throws SQLException, ClassNotFoundException {
    return DriverManager.getConnection(getUrl(), 
      getUsername(), 
      getPassword());
  }
  
  protected abstract String createUrl();

  protected String getPassword() {
    return this.dataLoader.getValue(Variavel.DB_PASSWORD);
  }

  protected DataLoader getDataLoader() {
    return this.dataLoader;
  }

  protected String getUsername() {
    return this.dataLoader.getValue(Variavel.DB_USERNAME);
  }

  protected String getShema() {
    return this.dataLoader.getValue(Variavel.DB_SID);
  }

  protected String getPort() {
    return this.dataLoader.getValue(Variavel.DB_PORT);
  }

  protected String getHost() {
    return this.dataLoader.getValue(Variavel.DB_HOST);
  }
}
