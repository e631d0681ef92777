/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package br.com.welmeren.integracao.winthosmarthube.exception;

public class RetornoZeroRegistrosException extends RuntimeException {
    public RetornoZeroRegistrosException(String message) {
        super(message);
    }
}
