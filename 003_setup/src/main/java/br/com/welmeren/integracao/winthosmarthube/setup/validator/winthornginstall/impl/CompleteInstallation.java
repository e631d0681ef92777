/*
 * Reverses the password-change check: installation counts as allowed only when no
 * winthor-integracao-core service exists. When one exists, the caller gets a WARNING status and a
 * message saying the existing service will be stopped and replaced.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.impl;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl.ServiceUtils;
import br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.Installation;

import com.izforge.izpack.api.installer.DataValidator;

public class CompleteInstallation implements Installation {

	private DataLoader dataLoader;

	@Override
	public void builder(final DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}
	
	@Override
	public boolean isInstallationAllowed() {
		final ServiceUtils serviceUtils = new ServiceUtils();
		// Because of the negation, a machine without the service returns true and needs no alert.
		return !serviceUtils.isServiceCreated("winthor-integracao-core");
	}

	@Override
	public String alertMessage() {
		return "Já existe uma instalação do WSH nessa máquina.\n" +
				"O serviço será parado e a instalação existente será removida e substituída por uma instalação limpa.";
	}

	@Override
	public DataValidator.Status statusOnNotAllowed() {
		// This is WARNING rather than ERROR because, as the alert text says, an existing
		// installation is replaced rather than refused.
		return DataValidator.Status.WARNING;
	}

}
