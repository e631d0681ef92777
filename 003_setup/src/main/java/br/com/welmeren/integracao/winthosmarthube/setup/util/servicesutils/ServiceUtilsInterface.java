/*
 * Declares operations that stop, delete and start a named service, query its state, and check
 * whether an executable is currently running.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.util.servicesutils;

public interface ServiceUtilsInterface {
    int stop(String service);

    int delete(String service);

    int start(String service);

    boolean isServiceCreated(String service);

    boolean isServiceStopped(String service);

    boolean isExecutableInUse(String executable);

    String getServiceInfoPrompt(String service);

}
