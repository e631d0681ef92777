/*
 * Validates the nginx port chosen in the installer. It first tries to stop the
 * WinthorWebServerNginx service, then checks the port from the nginx_port variable. Any exception
 * from the check becomes an ERROR with its message.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.checker.CheckerPort;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;

import com.izforge.izpack.api.data.InstallData;

/** Verificador de portas do nginx 
 * 
 */
public final class NginxPortValidator extends AbstractDataValidator {

    /**
     * Replaced on every validateData call, so it holds no state between validations.
     */
    private CheckerPort checkerPort = null;

    /* (non-Javadoc)
     * @see com.izforge.izpack.api.installer.DataValidator#validateData(com.izforge.izpack.api.data.InstallData)
     */
    @Override
    public Status validateData(final InstallData installData) {
        final DataLoader dataLoader = new DataLoader(installData);
        checkerPort = new CheckerPort(dataLoader);
        try {
            // The service is stopped before the check so that a running WinthorWebServerNginx does
            // not hold the port while it is tested.
            tryStopServiceNginx();
            // A missing or non-numeric nginx_port makes parseInt throw, which the catch below
            // reports as ERROR.
            checkerPort.check(Integer.parseInt(dataLoader.getInstallData().getVariable("nginx_port")));
            return Status.OK;
        } catch (Exception e) {
            this.setMensagem(e.getMessage());
            return Status.ERROR;
        }
    }

    private int tryStopServiceNginx() {
        try {
            ProcessBuilder builder = new ProcessBuilder();
            builder.command("sc", "stop", "WinthorWebServerNginx");
            Process process = builder.start();
            // The sc exit code is returned but the caller ignores it, so failing to stop a service
            // that is not running does not block validation.
            return process.waitFor();
        } catch (Exception ex) {
            // A launch failure only records its message and returns 0, so validation continues to
            // the port check.
            this.setMensagem(ex.getMessage());
            return 0;
        }
    }
}
