/*
 * Carries the outcome of an outbound call: optional body and headers, a message, an HTTP status, a
 * return type, an error flag, a flow id and a list of boolean error-handling results. Its only
 * constructor is package-private, so code outside the package creates instances through builder().
 * The caller sets each value on RespostaChamadaBuilder and then calls build(), which passes the
 * values to that constructor unchanged; setters allow later changes.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;

public class RespostaChamada {
  /**
   * Package-private fields, readable directly by same-package code without the null handling done
   * in getBody and getMenssagem.
   */
  Optional<Object> body;
  Optional<HttpHeaders> headers;
  String menssagem;
  HttpStatus status;
  private String tipoRetorno;
  private boolean erroRequisicao;
  private Integer idFluxo;
  /**
   * The empty list here is overwritten by the constructor, so an object from build() holds null
   * unless statusTratamentosErro was given to the builder.
   */
  private List<Boolean> statusTratamentosErro = new ArrayList<>();
  
  public Optional<Object> getBody() {
    // Replaces a null body with Optional.empty() and stores it, so after this call the field and
    // toString show Optional.empty rather than null; getHeaders has no such guard and can return
    // null.
    if (body == null)
      body = Optional.empty();
    return body;
  }
  public void setBody(Optional<Object> body) {
    this.body = body;
  }
  public Optional<HttpHeaders> getHeaders() {
    return headers;
  }
  public void setHeaders(Optional<HttpHeaders> headers) {
    this.headers = headers;
  }
  public String getMenssagem() {
    // Passes the raw field through Util.tratarNulo, while toString prints the raw field instead.
    return Util.tratarNulo(menssagem);
  }
  public void setMenssagem(String menssagem) {
    this.menssagem = menssagem;
  }
  public HttpStatus getStatus() {
    return status;
  }
  public void setStatus(HttpStatus status) {
    this.status = status;
  }
  public String getTipoRetorno() {
    return tipoRetorno;
  }
  public void setTipoRetorno(String tipoRetorno) {
    this.tipoRetorno = tipoRetorno;
  }
  public List<Boolean> getStatusTratamentosErro() {
    return statusTratamentosErro;
  }
  public void setStatusTratamentosErro(List<Boolean> statusTratamentosErro) {
    this.statusTratamentosErro = statusTratamentosErro;
  }
  
  public Integer getIdFluxo() {
    return idFluxo;
  }
  public void setIdFluxo(Integer idFluxo) {
    this.idFluxo = idFluxo;
  }
  
  public boolean isErroRequisicao() {
    return erroRequisicao;
  }
  
  public void setErroRequisicao(boolean erroRequisicao) {
    this.erroRequisicao = erroRequisicao;
  }
  /**
   * Lists body, headers, menssagem, status, tipoRetorno and statusTratamentosErro only;
   * erroRequisicao and idFluxo are left out.
   */
  @Override
  public String toString() {
    return "RespostaChamada [body=" + body + ", headers=" + headers + ", menssagem=" + menssagem
        + ", status=" + status + ", tipoRetorno=" + tipoRetorno + ", statusTratamentosErro="
        + statusTratamentosErro + "]";
  }
  
  /**
   * Assigns every argument as given, including null, and does not copy the list.
   */
  RespostaChamada(final Optional<Object> body, final Optional<HttpHeaders> headers, final String menssagem, final HttpStatus status, final String tipoRetorno, final boolean erroRequisicao, final Integer idFluxo, final List<Boolean> statusTratamentosErro){
    this.body=body;
    this.headers=headers;
    this.menssagem=menssagem;
    this.status=status;
    this.tipoRetorno=tipoRetorno;
    this.erroRequisicao=erroRequisicao;
    this.idFluxo=idFluxo;
    this.statusTratamentosErro=statusTratamentosErro;
  }
  
  public static RespostaChamadaBuilder builder(){
    return new RespostaChamadaBuilder();
  }
  
  public static class RespostaChamadaBuilder{
    /**
     * Builder fields left unset stay null, or false for erroRequisicao, and reach the built object
     * that way.
     */
    private Optional<Object> body;
    private Optional<HttpHeaders> headers;
    private String menssagem;
    private HttpStatus status;
    private String tipoRetorno;
    private boolean erroRequisicao;
    private Integer idFluxo;
    private List<Boolean> statusTratamentosErro;
    RespostaChamadaBuilder(){}
    
    public RespostaChamadaBuilder body(final Optional<Object> body){
      this.body = body;
      return this;
    }
    
    public RespostaChamadaBuilder headers(final Optional<HttpHeaders> headers){
      this.headers=headers;
      return this;
    }
    
    public RespostaChamadaBuilder menssagem(final String menssagem){
      this.menssagem=menssagem;
      return this;
    }
    
    public RespostaChamadaBuilder status(final HttpStatus status){
      this.status=status;
      return this;
    }
    
    public RespostaChamadaBuilder tipoRetorno(final String tipoRetorno){
      this.tipoRetorno=tipoRetorno;
      return this;
    }
    
    public RespostaChamadaBuilder erroRequisicao(final boolean erroRequisicao) {
      this.erroRequisicao=erroRequisicao;
      return this;
    }
    
    public RespostaChamadaBuilder idFluxo(final Integer idFluxo){
      this.idFluxo=idFluxo;
      return this;
    }
    
    public RespostaChamadaBuilder statusTratamentosErro(final List<Boolean> statusTratamentosErro){
      this.statusTratamentosErro=statusTratamentosErro;
      return this;
    }
    
    /**
     * Each call makes a new RespostaChamada from the current values, so one builder can produce
     * several objects that share the same Optional and list references.
     */
    public RespostaChamada build(){
      return new RespostaChamada(body, headers, menssagem, status, tipoRetorno, erroRequisicao, idFluxo, statusTratamentosErro);
    }
    
    @Override
    public String toString() {
      return "RespostaChamada.RespostaChamadaBuilder(body=" + body + ", headers=" + headers + ", menssagem=" + menssagem
          + ", status=" + status + ", tipoRetorno=" + tipoRetorno + ", erroRequisicao=" + erroRequisicao + ", idFluxo=" + idFluxo
          + ", statusTratamentosErro=" + statusTratamentosErro + ")";
    }
  }
}
