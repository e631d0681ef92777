/*
 * Tries to delete the web server executable under the install folder, retrying while the file is
 * locked. Validation always ends with OK, whether or not the file was removed.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.validator;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.Variavel;

import com.izforge.izpack.api.data.InstallData;

import java.io.File;

public class ServiceDeleterExecutableValidator extends AbstractDataValidator{

    @Override
    public Status validateData(final InstallData installData) {
        DataLoader dataLoader = new DataLoader(installData);

        // The path is built as install path, target folder and executable name joined by
        // backslashes, for example C:\App + web + server.exe giving C:\App\web\server.exe.
        String path =
                dataLoader.getInstallData().getInstallPath() +
                "\\" +
                dataLoader.getValue(Variavel.WEBSERVER_TARGET_FOLDER) +
                "\\" +
                dataLoader.getValue(Variavel.WEBSERVER_EXE);

        File winthorWebServerExe = new File(path);

        if (winthorWebServerExe.exists()) {
            // There are at most 10 attempts, with a one-second wait after each failed one, so
            // about 10 seconds in the worst case.
            for (int i = 1; i <= 10; i++) {
                if (winthorWebServerExe.delete()) {
                    break;
                }
                waitTime(1000);
            }
        }

        // Returns OK even if the file still exists after all attempts.
        return Status.OK;
    }

    private void waitTime(long milliseconds){
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            // An interrupt becomes an unchecked exception that is not caught in validateData, so
            // it leaves the validator.
            throw new RuntimeException(e);
        }
    }

}
