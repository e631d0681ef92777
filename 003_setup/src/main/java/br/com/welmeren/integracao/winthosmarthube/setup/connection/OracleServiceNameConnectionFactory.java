/*
 * Builds the Oracle thin JDBC URL in service-name form, host, port, slash, service, taking the
 * service name from the base class's getShema.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.connection;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;

class OracleServiceNameConnectionFactory
  extends AbstractConnectionFactory
{
  public OracleServiceNameConnectionFactory(DataLoader dataLoader) {
    super(dataLoader);
  }

  @Override
  protected String createUrl() {
    return String.format("jdbc:oracle:thin:@//%s:%s/%s", getHost(), getPort(), getShema());
  }
}
