/*
 * Checks free disk space on the drive that holds the chosen install path, and reports ERROR with
 * the checker's message when the check throws.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.checker.CheckerSystemRequirement;

import com.izforge.izpack.api.data.InstallData;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Verifica o espaço disponível em disco na unidade de instalação.
 *
 */
public class SpaceAvailableValidator extends AbstractDataValidator {

    /* (non-Javadoc)
     * @see com.izforge.izpack.api.installer.DataValidator#validateData(com.izforge.izpack.api.data.InstallData)
     */
    @Override
    public Status validateData(final InstallData installData){
        try {
            // An install path that cannot be parsed makes Paths.get throw, which is reported as
            // ERROR.
            Path path = Paths.get(installData.getInstallPath());
            CheckerSystemRequirement checkerRequisito = CheckerSystemRequirement.valueOf();
            // Only the root is checked, for example C:\Program Files\App gives C:\; a relative
            // path has a null root, and the resulting exception also becomes ERROR.
            checkerRequisito.verificaEspaco(path.getRoot().toString());
        } catch (Exception e) {
            this.setMensagem(e.getMessage());
            return Status.ERROR;
        }
        return Status.OK;
    }
}
