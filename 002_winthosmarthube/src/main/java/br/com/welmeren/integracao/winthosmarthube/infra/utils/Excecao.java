/*
 * Unchecked exception whose message is the last String argument given, or empty for the
 * no-argument form.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

public class Excecao extends RuntimeException {
	
  private static final long serialVersionUID = 1L;

  public Excecao() {
	 super("");
  }

  public Excecao(String message) {
    super(message);
  }

  public Excecao(String msgDescricaoErro, String msgErroOriginal) {
    super(msgErroOriginal);
  }

  public Excecao(Exception e, String msgDescricaoErro, String msgErroOriginal) {
    super(msgErroOriginal);
  }
}
