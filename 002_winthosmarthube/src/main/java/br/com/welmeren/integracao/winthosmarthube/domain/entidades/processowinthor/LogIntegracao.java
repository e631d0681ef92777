/*
 * Builds one integration log record; every constructor except the no-argument one fixes the
 * routine name and version to constant strings. The plain constructors take description, status
 * and payload from the caller. The exception constructors instead call montarConstrutor, which
 * prefixes the description with the class, method and line of a frame from the exception's stack
 * and sets status to ERRO. No constructor sets dataAcao, so it stays null until setDataAcao.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.time.LocalDateTime;

public class LogIntegracao {

  private LocalDateTime dataAcao;
  private String rotinaIntegracao;
  private String versao;
  private String descricao;
  private String status;
  private String playload;
  private long sequencia;

  public LogIntegracao () {}
  
  public LogIntegracao(String descricao, String status, String playload, long sequencia) {
	    this.rotinaIntegracao = "winthor-integracao-core";
	    this.versao = "0.0.1-SNAPSHOT";
	    this.status = status;
	    this.playload = playload;
	    this.descricao = descricao;
	    this.sequencia = sequencia;
	}
  
  /**
   * Same as the four-argument form but leaves sequencia at 0.
   */
  public LogIntegracao(String descricao, String status, String playload) {
    this.rotinaIntegracao = "winthor-integracao-core";
    this.versao = "0.0.1-SNAPSHOT";
    this.status = status;
    this.playload = playload;
    this.descricao = descricao;
  }
  
  /**
   * setDescricao must run before montarConstrutor, which reads getDescricao and appends it after
   * the location; swapping the two calls would drop the caller's text.
   */
  public LogIntegracao(Exception e, String descricao, String status, String playload) {

    this.setDescricao(descricao);
    this.montarConstrutor(e, playload);
  }

  /**
   * descricao is still null when montarConstrutor reads it, so the suffix is whatever
   * Util.tratarValorNulo returns for null.
   */
  public LogIntegracao(Exception e, String status, String playload) {
    this.montarConstrutor(e, playload);
  }

  private void montarConstrutor(Exception e, String playload) {

    // Index 1 is the frame one level below where the exception was created; a shorter stack uses
    // its only frame, or an empty one, and a frame without a file name gives an empty class.
    var pilha = e.getStackTrace();
    var quadro = pilha.length > 1 ? pilha[1] : pilha.length == 1 ? pilha[0] : new StackTraceElement("", "", null, -1);
    var classe = Util.tratarNulo(quadro.getFileName());
    // Keeps the file name up to its first dot, adding a dot when there is none so indexOf never
    // returns -1: PedidoService.java gives PedidoService, and Foo becomes Foo. and then Foo.
    classe = classe.contains(".") ? classe : classe.concat(".");
    classe = classe.substring(0, classe.indexOf("."));

    var metodo = quadro.getMethodName();

    this.rotinaIntegracao = "winthor-integracao-core";
    this.versao = "0.0.1-SNAPSHOT";
    // Produces text such as "Classe/Método: PedidoService.salvar - linha: 42 - " followed by the
    // earlier description, replacing whatever descricao held before.
    this.descricao = "Classe/M\u00e9todo: " + classe.concat("." + metodo) + " - linha: "
        + quadro.getLineNumber() + " - " + Util.tratarValorNulo(this.getDescricao());
    this.status = "ERRO";
    this.playload = playload;
  }
  
  public LocalDateTime getDataAcao() {
    return dataAcao;
  }

  public void setDataAcao(LocalDateTime dataAcao) {
    this.dataAcao = dataAcao;
  }

  public String getRotinaIntegracao() {
    return rotinaIntegracao;
  }

  public void setRotinaIntegracao(String rotinaIntegracao) {
    this.rotinaIntegracao = rotinaIntegracao;
  }

  public String getVersao() {
    return versao;
  }

  public void setVersao(String versao) {
    this.versao = versao;
  }

  public String getDescricao() {
    return descricao;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getPlayload() {
    return playload;
  }

  public void setPlayload(String playload) {
    this.playload = playload;
  }

  public long getSequencia() {
	return sequencia;
  }

  public void setSequencia(long sequencia) {
	this.sequencia = sequencia;
  }
}
