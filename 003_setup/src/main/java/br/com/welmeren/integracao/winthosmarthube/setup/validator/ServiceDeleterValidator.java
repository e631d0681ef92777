/*
 * Deletes the winthor-integracao-core service through ServiceUtils. Only an exception turns into a
 * WARNING with a manual-deletion message.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl.ServiceUtils;

import com.izforge.izpack.api.data.InstallData;

public class ServiceDeleterValidator extends AbstractDataValidator {

    @Override
    public Status validateData(InstallData installData) {
        try {
            // The sc exit code is discarded, so a failed deletion that sc reports only through its
            // exit code still yields OK.
            tryDeleteService("winthor-integracao-core");
        } catch (Exception ex) {
            this.setMensagem("Exclusão manual requerida. Não foi possível deletar o serviço winthor-integracao-core.\n" +
                "Motivo: " + ex.getMessage());
            // WARNING rather than ERROR allows the user to continue after deleting the service by
            // hand.
            return Status.WARNING;
        }

        return Status.OK;
    }

    private void tryDeleteService(String serviceName){
        ServiceUtils serviceStopper = new ServiceUtils();
        serviceStopper.delete(serviceName);
    }

}
