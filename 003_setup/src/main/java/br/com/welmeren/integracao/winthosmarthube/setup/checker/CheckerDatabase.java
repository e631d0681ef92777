/*
 * Validates the database settings held by the shared DataLoader before a connection URL is built
 * from them. checar first rejects the SYS and SYSTEM accounts, then requires something to already
 * answer on the configured host and port, and then builds the URL and stores it as DB_URL. Any
 * exception on that path goes to DatabaseExceptionValidator, which turns it into an installer
 * error.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.checker;

import br.com.welmeren.integracao.winthosmarthube.setup.connection.ConnectionUrlBuilder;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.InstaladorException;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.Variavel;

import org.apache.commons.lang3.StringUtils;

public final class CheckerDatabase {

	private final DataLoader dataLoader;
	private final CheckerPort checkerPort;
	private final DatabaseExceptionValidator databaseExceptionValidator;

	public CheckerDatabase(DataLoader dataLoader) {
		this.databaseExceptionValidator = new DatabaseExceptionValidator(dataLoader);
		this.checkerPort = new CheckerPort(dataLoader);
		this.dataLoader = dataLoader;
	}

	/**
	 * Either stores DB_URL or throws, because the validator's check rethrows in every branch.
	 */
	public void checar() {
		try {
			validarUsuario();
			validarPorta();
			String url = ConnectionUrlBuilder.valueOf(dataLoader);
			dataLoader.setValue(Variavel.DB_URL, url);
		} catch (Exception ex) {
			databaseExceptionValidator.check(ex);
		}
	}

	private void validarPorta() {
		String host = dataLoader.getValue(Variavel.DB_HOST);
		// The database port must already be in use by the database server
		if (checkerPort.isLiberada(host, Variavel.DB_PORT)) {
			throw InstaladorException.portaInvalida(dataLoader, Variavel.DB_PORT);
		}
	}

	private void validarUsuario() {
		String userDB = dataLoader.getValue(Variavel.DB_USERNAME);
		// The name is compared in upper case, so "sys" and "System" are rejected too.
		if (userDB.toUpperCase().equals("SYS") || userDB.toUpperCase().equals("SYSTEM")) {
			throw databaseExceptionValidator.userDBInvalido();
		}
	}

	public boolean isSID() {
		// StringUtils.equals is null-safe, so this is true only when IS_SERVICENAME holds exactly
		// "true". A null value or "TRUE" gives false.
		final String serviceName = dataLoader.getDirectValue(Variavel.IS_SERVICENAME);
		return StringUtils.equals(serviceName, "true");
	}
}
