/*
 * Stops the winthor-integracao-core service through ServiceUtils. Only an exception turns into a
 * WARNING that asks for a manual stop.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl.ServiceUtils;

import com.izforge.izpack.api.data.InstallData;

public class ServiceStopperValidator extends AbstractDataValidator {

    @Override
    public Status validateData(InstallData installData) {
        try {
            // The stop is only requested; sc can return before the service has stopped, and its
            // exit code is discarded.
            tryStopService("winthor-integracao-core");
        } catch (Exception ex) {
            this.setMensagem("Parada manual requerida. Não foi possível encerrar o serviço winthor-integracao-core.\n" +
                "Motivo: " + ex.getMessage());
            // WARNING lets the installer go on, with the user left to stop the service.
            return Status.WARNING;
        }

        return Status.OK;
    }

    private void tryStopService(String serviceName){
        ServiceUtils serviceStopper = new ServiceUtils();
        serviceStopper.stop(serviceName);
    }

}
