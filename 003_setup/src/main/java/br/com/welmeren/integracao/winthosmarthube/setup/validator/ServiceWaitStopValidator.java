/*
 * Makes sure the winthor-integracao-core service has stopped before installation continues. It
 * checks the state, waits once for four seconds if needed, and checks again. If the service is
 * still running, it reports ERROR.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl.ServiceUtils;

import com.izforge.izpack.api.data.InstallData;

public class ServiceWaitStopValidator extends AbstractDataValidator {

    @Override
    public Status validateData(InstallData installData) {

        if (!isServicesStopped()) {
            // There is a single fixed wait of 4000 ms; there is no polling loop.
            waitTimeToStop(4000);
        }
        // This second query decides the result; an absent service counts as stopped and passes.
        if (!isServicesStopped()) {
            this.setMensagem("Serviço do WSH ainda não parou..\nAguarde o serviço parar para continuar a instalação.");
            return Status.ERROR;
        }

        return Status.OK;
    }

    private boolean isServicesStopped(){
        ServiceUtils serviceUtils = new ServiceUtils();
        return serviceUtils.isServiceStopped("winthor-integracao-core");
    }

    private void waitTimeToStop(long milliseconds){
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes an unchecked exception, which is not caught in
            // validateData.
            throw new RuntimeException(e);
        }
    }

}
