package br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;

import com.izforge.izpack.api.installer.DataValidator;

/**
 * Interface utilizada para validar se a instalação do produto pode ser realizada ou não.
 */
public interface Installation {
	/**
	 * Hands the installer data to the validator; the factory calls this before returning any
	 * instance.
	 */
	public void builder(final DataLoader dataLoader);
	
	public boolean isInstallationAllowed(); 

	public String alertMessage();

	/**
	 * Status to report when isInstallationAllowed() returns false.
	 */
	public DataValidator.Status statusOnNotAllowed();
}
