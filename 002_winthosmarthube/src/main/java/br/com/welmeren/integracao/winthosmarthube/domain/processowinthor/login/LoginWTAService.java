/*
 * Contract for ensuring the API login, reporting success as a boolean.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.login;

public interface LoginWTAService {
	boolean logar();
}
