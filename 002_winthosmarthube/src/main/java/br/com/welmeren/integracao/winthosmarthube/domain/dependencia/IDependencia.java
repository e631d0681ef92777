/*
 * Contract for a dependency check that reports its success as a boolean.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.dependencia;

public interface IDependencia {
    boolean validar();

}
