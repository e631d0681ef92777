/*
 * Drives Windows services by running the sc command as a child process, and finds running programs
 * by reading process names from wmic. The stop, delete and start methods block until sc exits and
 * return its exit code. The state checks run sc query through cmd.exe and search the captured text
 * for fixed substrings. No state is kept between calls, so each call starts a new process.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.impl;

import br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils.ServiceUtilsInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class ServiceUtils implements ServiceUtilsInterface {

    @Override
    public int stop(String service) {

        try {
            ProcessBuilder builder = new ProcessBuilder();
            builder.command("sc", "stop", service);
            Process process = builder.start();
            // waitFor blocks until sc ends and returns its exit code; a non-zero code is returned
            // to the caller, not thrown.
            return process.waitFor();
        } catch (Exception ex) {
            // Only a failure to launch or wait for sc ends up here, rewrapped with the service
            // name; the original stack trace is not kept as the cause.
            throw new RuntimeException("Falha ao parar serviço "+ service + "\n Causa: "+ ex.getMessage());
        }
    }

    @Override
    public int delete(String service) {
        try {
            ProcessBuilder builder = new ProcessBuilder();
            builder.command("sc", "delete", service);
            Process process = builder.start();
            return process.waitFor();
        } catch (Exception ex) {
            throw new RuntimeException("Falha ao deletar serviço "+ service + "\n Causa: "+ ex.getMessage());
        }
    }


    @Override
    public int start(String service) {
        try {
            ProcessBuilder builder = new ProcessBuilder();
            builder.command("sc", "start", service);
            Process process = builder.start();
            return process.waitFor();
        } catch (Exception ex) {
            throw new RuntimeException("Falha ao iniciar serviço "+ service + "\n Causa: "+ ex.getMessage());
        }
    }

    @Override
    public boolean isServiceCreated(String service) {

        String promptConsult = getServiceInfoPrompt(service);

        // Any output without " 1060:" counts as created, including the empty string that
        // getInfoPrompt returns when the query cannot run.
        return !promptConsult.contains(" 1060:");
    }

    @Override
    public boolean isServiceStopped(String service) {

        String promptConsult = getServiceInfoPrompt(service);

        if (promptConsult.contains(" 1060:")) {
            // A service whose query reports " 1060:" is treated as stopped, so callers waiting for
            // a stop do not block on a service that is absent.
            return true;
        }

        // Matches the state line only when it reads "1  STOPPED" with two spaces; every other
        // state, or empty output, gives false.
        return promptConsult.contains("1  STOPPED");
    }

    @Override
    public boolean isExecutableInUse(String executable) {
        // For example, "nginx" becomes "nginx.exe", while "nginx.exe" is left unchanged.
        if (!executable.endsWith(".exe")) { executable = executable.concat(".exe");}

        int instances = 0;
        try {
            // wmic is started in interactive mode; the query is fed through its standard input
            // below.
            Process processo = Runtime.getRuntime().exec("wmic.exe");

            try (BufferedReader br = new BufferedReader(new InputStreamReader(processo.getInputStream()))) {
                OutputStreamWriter osw = new OutputStreamWriter(processo.getOutputStream());
                osw.write("process get name\n");
                osw.flush();
                // Closing stdin makes wmic exit after the one query, so readLine later reaches end
                // of stream instead of blocking.
                osw.close();

                String line;

                while ((line = br.readLine()) != null) {
                    // This is a substring test, so a line such as "xnginx.exe" also counts as a
                    // match for "nginx.exe".
                    if (line.contains(executable)) {
                        instances++;
                    }
                }
            }

        } catch (IOException ioe) {
            // The I/O error is only printed, so the method goes on to report false.
            ioe.printStackTrace();
        }

        return instances > 0;
    }

    @Override
    public String getServiceInfoPrompt(String service) {
        // Going through cmd.exe /c captures the console text of sc query, which the state checks
        // then search.
        String[] command = new String[]{"cmd.exe", "/c", "sc", "query", service};
        return getInfoPrompt(command);
    }



    private String getInfoPrompt(String[] command) {
        String result = "";
        Process process;
        String line;

        try {
            process = new ProcessBuilder(command).start();
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null) {
                // Each line is also echoed to standard output, which serves as a log of the query.
                System.out.println(line);
                // Every line is prefixed with a newline, so the lines "A" and "B" produce
                // "\nA\nB".
                result +="\n" + line;
            }
        } catch (Exception ex) {
            // On any failure, partial output is discarded and an empty string is returned, so
            // callers cannot tell a failure from empty output.
            result = "";
        }
        return result;
    }
}
