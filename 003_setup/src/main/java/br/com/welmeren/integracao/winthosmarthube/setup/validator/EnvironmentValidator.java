/*
 * Checks the minimum system requirements and reports ERROR with the exception's message if any
 * requirement fails. The install data passed in is not used.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.checker.CheckerSystemRequirement;

import com.izforge.izpack.api.data.InstallData;

/** Executa a verificação dos requisitos mínimos de sistema para instalação.
 *
 */
public class EnvironmentValidator extends AbstractDataValidator {

    /* (non-Javadoc)
     * @see com.izforge.izpack.api.installer.DataValidator#validateData(com.izforge.izpack.api.data.InstallData)
     */
    @Override
    public Status validateData(final InstallData installData){
        try {
            // A new checker is obtained through the static valueOf on each validation; checar
            // signals a failed requirement by throwing.
            CheckerSystemRequirement checkerRequisito = CheckerSystemRequirement.valueOf();
            checkerRequisito.checar();
        } catch (Exception e) {
            // Whatever the checker throws, including unchecked exceptions, is reduced to its
            // message.
            this.setMensagem(e.getMessage());
            return Status.ERROR;
        }
        return Status.OK;
    }
}
