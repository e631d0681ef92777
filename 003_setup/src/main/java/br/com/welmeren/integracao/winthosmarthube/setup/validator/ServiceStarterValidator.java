/*
 * Starts the winthor-integracao-core service through ServiceUtils. Only an exception turns into a
 * WARNING that asks for a manual start.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl.ServiceUtils;

import com.izforge.izpack.api.data.InstallData;

public class ServiceStarterValidator extends AbstractDataValidator{

    @Override
    public Status validateData(InstallData installData) {
        try {
            // The sc exit code is discarded, so a start that sc reports as failed only through its
            // exit code still yields OK.
            tryStartService("winthor-integracao-core");
        } catch (Exception ex) {
            this.setMensagem("Inicialização manual requerida. Não foi possível iniciar o serviço winthor-integracao-core.\n" +
                "Motivo: " + ex.getMessage());
            // WARNING lets the installer go on and leaves starting the service to the user.
            return Status.WARNING;
        }

        return Status.OK;
    }

    private void tryStartService(String serviceName){
        ServiceUtils serviceStopper = new ServiceUtils();
        serviceStopper.start(serviceName);
    }

}
