/*
 * Runs the database checks against the installer's values and turns any exception they throw into
 * an error status. The message of that exception becomes the text the installer shows.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.checker.CheckerDatabase;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.IntallationUtils;

import com.izforge.izpack.api.data.InstallData;

/** Verificador de portas e servidores de bancos. 
 * 
 */
public final class DatabaseDataValidator extends AbstractDataValidator {

	
	/* (non-Javadoc)
	 * @see com.izforge.izpack.api.installer.DataValidator#validateData(com.izforge.izpack.api.data.InstallData)
	 */
	@Override
	public Status validateData(final InstallData installData) {
		
		final DataLoader dataLoader = new DataLoader(installData);
		
		// The database check runs only when IntallationUtils accepts the loaded data; otherwise
		// this validator returns OK without checking.
		if (IntallationUtils.validateData(dataLoader)) {
			try {
				CheckerDatabase checkerDatabase = new CheckerDatabase(dataLoader);
				checkerDatabase.checar();
			} catch (Exception ex) {
				// The exception message is stored so that getErrorMessageId returns it to the
				// installer.
				this.setMensagem(ex.getMessage());
				return Status.ERROR;
			}
		}
		return Status.OK;
	}

}
