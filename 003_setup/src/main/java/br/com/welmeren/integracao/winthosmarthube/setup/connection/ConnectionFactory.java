/*
 * Contract for building a JDBC URL and opening connections, either to a given URL or to the one
 * the factory builds itself.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.connection;

import java.sql.Connection;
import java.sql.SQLException;

public abstract interface ConnectionFactory
{
  public abstract String getUrl()
    throws ClassNotFoundException, SQLException;
  
  public abstract Connection createConnection(String paramString)
    throws SQLException;
  
  public abstract Connection createConnection()
    throws SQLException, ClassNotFoundException;
}
