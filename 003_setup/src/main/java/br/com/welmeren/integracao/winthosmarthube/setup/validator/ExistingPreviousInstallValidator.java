/*
 * Asks an Installation built from the installer data whether installation may go on. When it may
 * not, its alert message and its own choice of status are returned. Both paths print two
 * installation variables to standard output.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.Variavel;
import br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.Installation;
import br.com.welmeren.integracao.winthosmarthube.setup.validator.winthornginstall.impl.InstallationFactory;

import com.izforge.izpack.api.data.InstallData;
import com.izforge.izpack.api.installer.DataValidator;

public class ExistingPreviousInstallValidator extends AbstractDataValidator {

    @Override
    public DataValidator.Status validateData(InstallData installData) {
        // The factory chooses the Installation implementation from the current installer data.
        Installation appInstallation = InstallationFactory.getInstance(new DataLoader(installData));
        if (!appInstallation.isInstallationAllowed()) {

            // The message is stored before returning so that getErrorMessageId and
            // getWarningMessageId both return it.
            this.setMensagem(appInstallation.alertMessage());
            logging(new DataLoader(installData));

            // The status comes from the Installation rather than a fixed ERROR, so a refusal can
            // be reported at whatever level it chooses.
            return appInstallation.statusOnNotAllowed();
        }

        logging(new DataLoader(installData));
        return Status.OK;
    }

    private void logging(DataLoader dataLoader){
        // These values are printed whether or not installation is allowed.
        System.out.println(dataLoader.getValue(Variavel.INSTALACAO_COMPLETA));
        System.out.println(dataLoader.getValue(Variavel.INSTALACAO_PARCIAL_TROCASENHA));
    }

}
