/*
 * Translates exceptions from the database check into installer errors. check always throws,
 * choosing the message from the exception type and its cause.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.checker;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.InstaladorException;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.Variavel;

import java.sql.SQLException;
import java.sql.SQLRecoverableException;

import oracle.net.ns.NetException;

final class DatabaseExceptionValidator {

	private static final int ERROR_INVALID_SID = 12505;
	private final DataLoader dataLoader;

	public DatabaseExceptionValidator(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	public void check(Exception ex) {

		// SQLRecoverableException extends SQLException, so it must be tested first; otherwise
		// unreachable-host errors would be reported as bad credentials.
		if (ex instanceof SQLRecoverableException) {
			hostInvalido();
		} else if (ex instanceof SQLException) {
			if (ex.getMessage() != null) {
				// Only an Oracle NetException with error 12505 as the cause gets the specific
				// SID/service message. Any other cause falls through to the credentials message.
				checkCause(ex.getCause());
			}
			throw new IllegalArgumentException("Usuário e/ou senha do banco de dados inválido(s)");
		}

		// Exceptions that are not SQL errors keep their own message.
		throw new IllegalArgumentException(ex.getMessage());
	}

	private void checkCause(Throwable cause) {
		if (cause instanceof NetException) {
			NetException exception = (NetException) cause;
			if (ERROR_INVALID_SID == exception.getErrorNumber()) {
				throw new InstaladorException("SID/Nome do Serviço: %s informado é inválido. Verifique o arquivo tnsnames.ora e tente novamente.", dataLoader, Variavel.DB_SID);
			}
		}
	}

	private void hostInvalido() {
		final String format = "Não foi possível conectar ao host: %s";
		throw new InstaladorException(format, dataLoader, Variavel.DB_HOST);
	}

	/**
	 * Returns the exception rather than throwing it; the caller throws it.
	 */
	public InstaladorException userDBInvalido() {
		String message = "Não é permito utilizar os usuários SYS e SYSTEM nas configurações de conexão.";
		return new InstaladorException(message);
	}

}
