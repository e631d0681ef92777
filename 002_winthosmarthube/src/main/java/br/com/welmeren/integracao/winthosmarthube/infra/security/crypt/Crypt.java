/*
 * Declares text encryption and decryption, either with default settings or with an explicit chave
 * and IVParameterSpec string.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.security.crypt;

public interface Crypt {

    public String encrypt(String texto);

	public String encrypt(String texto,String chave,String IVParameterSpec);

    public String decrypt(String textoCriptografado);

	public String decrypt(String textoCriptografado,String chave,String IVParameterSpec);

}
