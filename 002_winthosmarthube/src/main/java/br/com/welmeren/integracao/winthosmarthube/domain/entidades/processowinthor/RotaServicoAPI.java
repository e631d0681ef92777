/*
 * Holds one integration route: its setup (layout strings, flags, ids, ordering) and the state of
 * one run (request ids, transformed data, call response, running sent count, paging and flow
 * flags). The two layout getters pass values through Util.tratarNulo, while hasBodyRaw and
 * hasUrlWsdl search the raw layoutComunicacao text for quoted keys. getRespostaChamada stamps this
 * route's idFluxo onto its response when the response has none. copy() makes a shallow clone, so a
 * copy shares its lists, Optionals and referenced objects with the source. Every field is set
 * through a setter after construction.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoDocumentoIntegracao;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Implements Cloneable so that super.clone() in copy() succeeds instead of throwing
 * CloneNotSupportedException.
 */
public class RotaServicoAPI implements Cloneable {
  private Long id;
  private String arquitetura;
  private boolean ativo;
  private boolean gravarDadosRecebidos;
  private boolean autenticador;
  private LocalDateTime dataSincronismo;
  private int idFluxo;
  private Long idEmpresaApi;
  private String layoutComunicacao;
  private String layoutTransformacao;
  private Long ordemExecucao;
  private String processoWinthor;
  private boolean refreshToken;
  private String servico;
  private TipoProcesso tipoProcesso;
  private TipoDocumentoIntegracao tipoDocumentoIntegracao;
  private boolean isPaginacaoWinthor = false;
  private Long idRotaCriarVariavelTemp;
  private Long idRotaEncerrarVariavelTemp;
  /**
   * Optional fields start empty. The String setter overloads wrap their argument with ofNullable,
   * so null becomes empty; the Optional overloads store the argument exactly as given.
   */
  private Optional<String> idRequisicao = Optional.empty();
  private Optional<String> idRequisicaoEnvio = Optional.empty();
  private DadosTransformados dadosTransformados;
  private RespostaChamada respostaChamada;
  private List<VariaveisAPI> variaveisAPI;
  /**
   * Starts empty; getEmpresaApi also turns a stored null back into an empty Optional before
   * returning it.
   */
  private Optional<EmpresaApi> empresaApi = Optional.empty();
  /**
   * Running total that addQuantidadeEnviada increases and setQuantidadeEnviada replaces; a long
   * starts at 0.
   */
  private long quantidadeEnviada;
  private List<IntegracaoCore> integracoesEnviadas;
  /**
   * Kept as a String, not a boolean, and only read and written through its accessor pair.
   */
  private String somenteAtualizarIntegracaoCore;
  private boolean cargaInicial;
  private boolean fluxoOnline;
  private boolean fluxoAgendado;
  private List<String> listThreadName;
  private boolean transformado;
  private int dadosTransformadosSize;
  private int pageBusca;
  private EmpresaFilial empresaFilial;
  private boolean manterCamposNulos;
  private boolean retornoZeroRegistros;

  public RotaServicoAPI() {
  }

  public String getSomenteAtualizarIntegracaoCore() {
    return somenteAtualizarIntegracaoCore;
  }

  public void setSomenteAtualizarIntegracaoCore(String somenteAtualizarIntegracaoCore) {
    this.somenteAtualizarIntegracaoCore = somenteAtualizarIntegracaoCore;
  }

  /**
   * Sets only the fields passed in, and tipoProcesso goes through its setter. Every other field
   * keeps its default: null references, false flags, 0 numbers, empty Optionals, and
   * isPaginacaoWinthor false.
   */
  public RotaServicoAPI(Long id, String layoutComunicacao, String layoutTransformacao, Long idEmpresaApi, boolean autenticador, boolean refreshToken,
                        TipoProcesso tipoProcesso, String servico) {
    this.id = id;
    this.layoutComunicacao = layoutComunicacao;
    this.idEmpresaApi = idEmpresaApi;
    this.autenticador = autenticador;
    this.refreshToken = refreshToken;
    this.setTipoProcesso(tipoProcesso);
    this.layoutTransformacao = layoutTransformacao;
    this.servico = servico;
  }

  public String getArquitetura() {
    return this.arquitetura;
  }

  public LocalDateTime getDataSincronismo() {
    return this.dataSincronismo;
  }

  public Long getId() {
    return this.id;
  }

  public Long getIdEmpresaApi() {
    return this.idEmpresaApi;
  }

  public String getLayoutComunicacao() {
    // Reads through Util.tratarNulo rather than returning the field directly; hasBodyRaw and
    // hasUrlWsdl read the raw field instead, so they may see a different value for the same route.
    return Util.tratarNulo(this.layoutComunicacao);
  }

  public String getLayoutTransformacao() {
    return Util.tratarNulo(this.layoutTransformacao);
  }

  public Long getOrdemExecucao() {
    return this.ordemExecucao;
  }

  public String getProcessoWinthor() {
    return this.processoWinthor;
  }

  public String getServico() {
    return this.servico;
  }

  public boolean isAtivo() {
    return this.ativo;
  }

  public boolean isAutenticador() {
    return this.autenticador;
  }

  public boolean isRefreshToken() {
    return this.refreshToken;
  }

  public boolean isPaginacaoWinthor() {
    return this.isPaginacaoWinthor;
  }

  public void setArquitetura(String arquitetura) {
    this.arquitetura = arquitetura;
  }

  public void setAtivo(boolean ativo) {
    this.ativo = ativo;
  }

  public void setAutenticador(boolean autenticador) {
    this.autenticador = autenticador;
  }

  public void setDataSincronismo(LocalDateTime dataSincronismo) {
    this.dataSincronismo = dataSincronismo;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setIdEmpresaApi(Long idEmpresaApi) {
    this.idEmpresaApi = idEmpresaApi;
  }

  public EmpresaFilial getEmpresaFilial() {
    return empresaFilial;
  }

  public void setEmpresaFilial(EmpresaFilial empresaFilial) {
    this.empresaFilial = empresaFilial;
  }

  public void setLayoutComunicacao(String layoutComunicacao) {
    this.layoutComunicacao = layoutComunicacao;
  }

  public void setLayoutTransformacao(String layoutTrasnformacao) {
    this.layoutTransformacao = layoutTrasnformacao;
  }

  public void setOrdemExecucao(Long ordemExecucao) {
    this.ordemExecucao = ordemExecucao;
  }

  public void setProcessoWinthor(String processoWinthor) {
    this.processoWinthor = processoWinthor;
  }

  public void setRefreshToken(boolean refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setServico(String servico) {
    this.servico = servico;
  }

  public void setPaginacaoWinthor(boolean isPaginacaoWinthor) {
    this.isPaginacaoWinthor = isPaginacaoWinthor;
  }

  /**
   * Plain case-sensitive substring test for the token "bodyraw" including its double quotes, as
   * written for a JSON key. Example: {"bodyraw":{...}} gives true, {"bodyRaw":...} gives false,
   * and a null layout gives false without calling contains.
   */
  public boolean hasBodyRaw() {
    if(Objects.nonNull(this.layoutComunicacao))
      return this.layoutComunicacao.contains("\"bodyraw\"");
    else
      return false;
  }

  /**
   * Same substring rule as hasBodyRaw, for the quoted token "urlWsdl": {"urlWsdl":"..."} gives
   * true, "urlwsdl" gives false, and null gives false.
   */
  public boolean hasUrlWsdl(){
    if(Objects.nonNull(this.layoutComunicacao))
      return this.layoutComunicacao.contains("\"urlWsdl\"");
    else
      return false;
  }

  public Long getIdRotaCriarVariavelTemp() {
    return idRotaCriarVariavelTemp;
  }

  public void setIdRotaCriarVariavelTemp(Long idRotaCriarVariavelTemp) {
    this.idRotaCriarVariavelTemp = idRotaCriarVariavelTemp;
  }

  public Long getIdRotaEncerrarVariavelTemp() {
    return idRotaEncerrarVariavelTemp;
  }

  public void setIdRotaEncerrarVariavelTemp(Long idRotaEncerrarVariavelTemp) {
    this.idRotaEncerrarVariavelTemp = idRotaEncerrarVariavelTemp;
  }

  public Optional<String> getIdRequisicao() {
    return idRequisicao;
  }

  public void setIdRequisicao(Optional<String> idRequisicao) {
    this.idRequisicao = idRequisicao;
  }
  /**
   * String overload: a null argument is stored as Optional.empty(), so getIdRequisicao then yields
   * an empty Optional.
   */
  public void setIdRequisicao(String idRequisicao) {
    this.idRequisicao = Optional.ofNullable(idRequisicao);
  }

  public boolean isGravarDadosRecebidos() {
    return gravarDadosRecebidos;
  }

  public void setGravarDadosRecebidos(boolean gravarDadosRecebidos) {
    this.gravarDadosRecebidos = gravarDadosRecebidos;
  }

  /**
   * Prints only setup fields, not per-run state such as request ids, response or counts, and
   * includes the full layout texts, so output can be long.
   */
  @Override
  public String toString() {
    return "RotaServicoAPI [arquitetura=" + this.arquitetura + ", ativo="
        + this.ativo + ", autenticador=" + this.autenticador + ", gravarDadosRecebidos=" + gravarDadosRecebidos + ", dataSincronismo=" + this.dataSincronismo + ", id=" + this.id
        + ", idEmpresaApi=" + this.idEmpresaApi + ", idRotaIdExterno=" + ", layoutComunicacao=" + this.layoutComunicacao + ", layoutTransformacao=" + this.layoutTransformacao
        + ", ordemExecucao=" + this.ordemExecucao + ", processoWinthor=" + this.processoWinthor + ", refreshToken=" + this.refreshToken + ", servico=" + this.servico
        + ", tipoProcesso=" + this.getTipoProcesso() + "]";
  }

  public TipoProcesso getTipoProcesso() {
    return this.tipoProcesso;
  }

  public TipoDocumentoIntegracao getTipoDocumentoIntegracao() {
    return tipoDocumentoIntegracao;
  }

  public void setTipoDocumentoIntegracao(TipoDocumentoIntegracao tipoDocumentoIntegracao) {
    this.tipoDocumentoIntegracao = tipoDocumentoIntegracao;
  }

  public DadosTransformados getDadosTransformados() {
    return dadosTransformados;
  }

  public void setDadosTransformados(DadosTransformados dadosTransformados) {
    this.dadosTransformados = dadosTransformados;
  }

  /**
   * Fills in the flow id lazily. If a response is set and its idFluxo is null, this route's
   * idFluxo is boxed and written into that same shared object before it is returned. Example:
   * idFluxo 7 and a response with no flow id gives the response flow 7, and a later call leaves it
   * alone. A null response is returned as null.
   */
  public RespostaChamada getRespostaChamada() {
    if (this.respostaChamada != null && this.respostaChamada.getIdFluxo() == null) {
      this.respostaChamada.setIdFluxo(this.getIdFluxo());
    }
    return respostaChamada;
  }

  public void setRespostaChamada(RespostaChamada respostaChamada) {
    this.respostaChamada = respostaChamada;
  }

  public List<VariaveisAPI> getVariaveisAPI() {
    return variaveisAPI;
  }

  public void setVariaveisAPI(List<VariaveisAPI> variaveisAPI) {
    this.variaveisAPI = variaveisAPI;
  }

  public void setTipoProcesso(TipoProcesso tipoProcesso) {
    this.tipoProcesso = tipoProcesso;
  }

  /**
   * Primitive int, so a route whose setter was never called reports 0, and that 0 is what
   * getRespostaChamada would stamp.
   */
  public int getIdFluxo() {
    return idFluxo;
  }

  public void setIdFluxo(int idFluxo) {
    this.idFluxo = idFluxo;
  }

  /**
   * Null guard so callers can always chain Optional methods on the result, even after
   * setEmpresaApi((Optional) null).
   */
  public Optional<EmpresaApi> getEmpresaApi() {
    if(empresaApi == null){
      empresaApi = Optional.empty();
    }
    return empresaApi;
  }

  public void setEmpresaApi(Optional<EmpresaApi> empresaApi) {
    this.empresaApi = empresaApi;
  }
  /**
   * Wraps with ofNullable, so passing null clears the company to an empty Optional.
   */
  public void setEmpresaApi(EmpresaApi empresaApi) {
    this.empresaApi = Optional.ofNullable(empresaApi);
  }

  public long getQuantidadeEnviada() {
    return quantidadeEnviada;
  }

  public void setQuantidadeEnviada(long quantidadeEnviada) {
    this.quantidadeEnviada = quantidadeEnviada;
  }

  /**
   * Adds to the current total rather than replacing it. Example: 0 plus 50 plus 30 gives 80. Long
   * addition wraps on overflow without an error.
   */
  public void addQuantidadeEnviada(long qtd) {
    this.quantidadeEnviada += qtd;
  }

  /**
   * Field-by-field shallow clone. Primitives and Strings are independent, but lists (variaveisAPI,
   * integracoesEnviadas, listThreadName), dadosTransformados, respostaChamada, empresaFilial and
   * the Optionals are the same objects in both routes, so mutating one through a getter is seen by
   * the other. The catch cannot fire because the class implements Cloneable.
   */
  public RotaServicoAPI copy() {
    RotaServicoAPI r = null;
    try {
      r = (RotaServicoAPI) super.clone();
    } catch (CloneNotSupportedException e) {
    }
    return r;
  }

  /**
   * Unlike getIdRequisicao, this unwraps the Optional and returns an empty String when no value is
   * present, so callers never receive null or an Optional.
   */
  public String getIdRequisicaoEnvio() {
    return idRequisicaoEnvio.orElse("");
  }

  public void setIdRequisicaoEnvio(Optional<String> idRequisicaoEnvio) {
    this.idRequisicaoEnvio = idRequisicaoEnvio;
  }
  /**
   * A null argument becomes Optional.empty(), which the getter reports as an empty String.
   */
  public void setIdRequisicaoEnvio(String idRequisicaoEnvio) {
    this.idRequisicaoEnvio = Optional.ofNullable(idRequisicaoEnvio);
  }

  public boolean isManterCamposNulos() {
    return manterCamposNulos;
  }

  public void setManterCamposNulos(boolean manterCamposNulos) {
    this.manterCamposNulos = manterCamposNulos;
  }

  public boolean isFluxoOnline() {
    return fluxoOnline;
  }

  public void setFluxoOnline(boolean fluxoOnline) {
    this.fluxoOnline = fluxoOnline;
  }

  public boolean isCargaInicial() {
    return cargaInicial;
  }

  public void setCargaInicial(boolean cargaInicial) {
    this.cargaInicial = cargaInicial;
  }

  /**
   * Exact, case-sensitive match on "XML": "XML" gives true, "xml" or "JSON" gives false, and a
   * null arquitetura gives false.
   */
  public boolean isTipoArquiteturaXml() {
    if(this.arquitetura != null) {
      return this.arquitetura.equals("XML");
    }else{
      return false;
    }
  }

  public List<String> getListThreadName() {
    return listThreadName;
  }

  public void setListThreadName(List<String> listThreadName) {
    this.listThreadName = listThreadName;
  }

  /**
   * Getter for transformado under a different name; setTransformado is its writer.
   */
  public boolean jaTransformado() {
    return this.transformado;
  }

  public void setTransformado(boolean transformado) {
    this.transformado = transformado;
  }

  /**
   * Stored on its own and not derived from dadosTransformados, so it holds whatever the last
   * setter call wrote (0 by default).
   */
  public int getDadosTransformadosSize() {
    return dadosTransformadosSize;
  }

  public void setDadosTransformadosSize(int dadosTransformadosSize) {
    this.dadosTransformadosSize = dadosTransformadosSize;
  }

  public int getPageBusca() {
    return pageBusca;
  }

  public void setPageBusca(int pageBusca) {
    this.pageBusca = pageBusca;
  }

  public boolean isFluxoAgendado() {
    return fluxoAgendado;
  }

  public void setFluxoAgendado(boolean fluxoAgendado) {
    this.fluxoAgendado = fluxoAgendado;
  }

  public List<IntegracaoCore> getIntegracoesEnviadas() {
    return integracoesEnviadas;
  }

  public void setIntegracoesEnviadas(List<IntegracaoCore> integracoesEnviadas) {
    this.integracoesEnviadas = integracoesEnviadas;
  }

  public boolean isRetornoZeroRegistros() {
    return retornoZeroRegistros;
  }

  public void setRetornoZeroRegistros(boolean retornoZeroRegistros) {
    this.retornoZeroRegistros = retornoZeroRegistros;
  }

}
