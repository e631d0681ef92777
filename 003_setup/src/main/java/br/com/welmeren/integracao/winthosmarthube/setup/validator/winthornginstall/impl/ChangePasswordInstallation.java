/*
 * Lets the installation go ahead only when a Windows service named winthor-integracao-core already
 * exists on the machine. Otherwise the caller gets an ERROR status and a message asking for a full
 * installation first.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.impl;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl.ServiceUtils;
import br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.Installation;

import com.izforge.izpack.api.installer.DataValidator;

public class ChangePasswordInstallation implements Installation {

	private DataLoader dataLoader;
	
	@Override
	public void builder(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	@Override
	public boolean isInstallationAllowed() {
		final ServiceUtils serviceUtils = new ServiceUtils();
		// A fresh ServiceUtils is made on each call, so the answer reflects the machine's state at
		// that moment.
		return serviceUtils.isServiceCreated("winthor-integracao-core");
	}

	@Override
	public String alertMessage() {
		return "Não existe uma instalação do WSH nessa máquina.\n" +
				"Para ser possível trocar a senha de conexão do banco de dados, realize primeiro a instalação completa.";
	}

	@Override
	public DataValidator.Status statusOnNotAllowed() {
		// This returns ERROR, where the complete installation returns only WARNING.
		return DataValidator.Status.ERROR;
	}

}
