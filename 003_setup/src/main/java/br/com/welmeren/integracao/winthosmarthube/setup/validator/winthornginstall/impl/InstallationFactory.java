package br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.impl;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.Installation;

/**
 * Retorna um objeto capaz de validar se a instalação do Produto pode ser continuada ou não,
 * de acordo com o tipo da instalação que está em andamento.
 */
public class InstallationFactory {

	public static Installation getInstance(final DataLoader dataLoader) {
		String type = dataLoader.getInstallData().getVariable("INSTALL_GROUP");

		Installation installation;
		
		// A missing INSTALL_GROUP variable falls back to the complete installation.
		if (type == null) {
			type = "1completa";
		}
		
		System.out.println("Tipo instalação: " + type);
		// The cases must match the INSTALL_GROUP values exactly; any other value throws instead of
		// silently picking a validator.
		switch (type) {
		case "1completa":
			installation = new CompleteInstallation();
			break;
		case "2parcial_trocasenha":
			installation = new ChangePasswordInstallation();
			break;
		case "3atualizar":
			installation = new ChangePasswordInstallation();
			break;
		default:
			throw new IllegalArgumentException("Tipo de instalação inválida: " + type);
		}
		
		// Every instance gets its data loader here, before callers use it.
		installation.builder(dataLoader);
		return installation;
	}

}
