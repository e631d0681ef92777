/*
 * Mutable record for one integration item: the raw received text and its transformed form, the
 * external, internal and Winthor ids, status, flow and document type, two route ids with their
 * request ids, and the call response. Several getters replace null with a default: 0 for the Long
 * ids, empty text for listaVariaveis and the NAO_INICIADO code for reprocessar, so callers never
 * see null there. Many fields have package access, so code in this package can read them directly
 * and bypass those defaults.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Reprocessar;

import java.time.LocalDateTime;
import java.util.Objects;

public class IntegracaoCore {

	/**
	 * Package-private fields like this one are visible to other classes in the package; reading
	 * idWinthor, idEmpresaApi or idProcessoWinthor directly can give null where the getter gives
	 * 0.
	 */
	Long id;
	Long status;
	Long idWinthor;
	Integer idFluxo;
	private String tipoDocumento;
	Long idEmpresaApi;
	LocalDateTime dataCriacao;
	String dadosRecebidos;
	Long idRotaServico;
	private Long idRotaServicoEnvio;
	String dadosTransformados;
	Long idProcessoWinthor;
	String idExterno;
	String tipoIdInterno;
	String listaVariaveis;
	String reprocessar;
	String idInterno;
	private String observacao;
	private String dadosDependentes;
	private String idRequisicao;
	private String idRequisicaoEnvio;
	/**
	 * Set and read only through its accessors; this class neither creates nor inspects it.
	 */
	private RespostaChamada respostaChamada;
	private Long idDadosRecebido;
	/**
	 * Primitive flag, so it is false until setIdExternoExiste is called.
	 */
	boolean idExternoExiste;
	String codEmpresaFilial;

	public IntegracaoCore() {

	}

	/**
	 * @param idExterno
	 */
	public IntegracaoCore(final String idExterno) {
		this.idExterno = idExterno;
	}

	/**
	 * Sets only the four given fields; idWinthor and idEmpresaApi stay null, which their getters
	 * report as 0.
	 */
	public IntegracaoCore(final String idExterno, final String idInterno, final Long idRotaServico,
			final Long status) {
		super();

		this.idRotaServico = idRotaServico;
		this.status = status;
		this.idExterno = idExterno;
		this.idInterno = idInterno;
	}

	/**
	 * @param idWinthor
	 * @param status
	 */
	public IntegracaoCore(final Long idWinthor, final Long status) {
		// Only idWinthor and status are set; a null idWinthor passed here still reads back as 0.
		super();
		this.idWinthor = idWinthor;
		this.status = status;
	}

	/**
	 * A bare null literal passed to a one-argument constructor does not compile, because both this
	 * and the String form match; cast it to choose one.
	 */
	public IntegracaoCore(final Long id) {
		super();
		this.id = id;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public Long getStatus() {
		return this.status;
	}

	public void setStatus(final Long status) {
		this.status = status;
	}

	/**
	 * The conditional unboxes and widens to long, so a null field yields 0 instead of a
	 * NullPointerException; callers cannot tell a stored null from a stored 0.
	 */
	public Long getIdWinthor() {
		return this.idWinthor == null ? 0 : this.idWinthor;
	}

	public void setIdWinthor(final Long idWinthor) {
		this.idWinthor = idWinthor;
	}

	/**
	 * Follows the same null-to-0 rule as getIdWinthor.
	 */
	public Long getIdEmpresaApi() {
		return this.idEmpresaApi == null ? 0 : this.idEmpresaApi;
	}

	public void setIdEmpresaApi(final Long idEmpresaApi) {
		this.idEmpresaApi = idEmpresaApi;
	}

	public Integer getIdFluxo() {
		return this.idFluxo;
	}

	public void setIdFluxo(final Integer idFluxo) {
		this.idFluxo = idFluxo;
	}

	public LocalDateTime getDataCriacao() {
		return this.dataCriacao;
	}

	public void setDataCriacao(final LocalDateTime dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public String getDadosRecebidos() {
		return this.dadosRecebidos;
	}

	public void setDadosRecebidos(final String dadosRecebidos) {
		this.dadosRecebidos = dadosRecebidos;
	}

	public Long getIdRotaServico() {
		return this.idRotaServico;
	}

	public void setIdRotaServico(final Long idRotaServico) {
		this.idRotaServico = idRotaServico;
	}

	public String getDadosTransformados() {
		return this.dadosTransformados;
	}

	public void setDadosTransformados(final String dadosTransformados) {
		this.dadosTransformados = dadosTransformados;
	}

	/**
	 * Follows the same null-to-0 rule, so a record without a Winthor process id reads as 0.
	 */
	public Long getIdProcessoWinthor() {
		return this.idProcessoWinthor == null ? 0 : this.idProcessoWinthor;
	}

	public void setIdProcessoWinthor(final Long idProcessoWinthor) {
		this.idProcessoWinthor = idProcessoWinthor;
	}

	public String getIdExterno() {
		return this.idExterno;
	}

	public void setIdExterno(final String idExterno) {
		this.idExterno = idExterno;
	}

	public String getIdInterno() {
		return this.idInterno;
	}

	public void setIdInterno(final String idInterno) {
		this.idInterno = idInterno;
	}

	public String getTipoIdInterno() {
		return this.tipoIdInterno;
	}

	public void setTipoIdInterno(final String tipoIdInterno) {
		this.tipoIdInterno = tipoIdInterno;
	}

	public String getTipoDocumento() {
		return this.tipoDocumento;
	}

	public void setTipoDocumento(final String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public String getIdRequisicao() {
		return this.idRequisicao;
	}

	public void setIdRequisicao(final String idRequisicao) {
		this.idRequisicao = idRequisicao;
	}

	/**
	 * @return the dadosDependentes
	 */
	public String getDadosDependentes() {
		return this.dadosDependentes;
	}

	/**
	 * @param dadosDependentes the dadosDependentes to set
	 */
	public void setDadosDependentes(final String dadosDependentes) {
		this.dadosDependentes = dadosDependentes;
	}

	/**
	 * Prints the raw and transformed texts in full but leaves out idFluxo, idRotaServicoEnvio,
	 * tipoIdInterno, listaVariaveis, reprocessar, idRequisicaoEnvio, respostaChamada,
	 * idDadosRecebido, idExternoExiste and codEmpresaFilial. It reads the fields directly, so
	 * nulls show as null and not as the getter defaults.
	 */
	@Override
	public String toString() {
		return "IntegracaoCore [id=" + this.id + ", status=" + this.status + ", idWinthor=" + this.idWinthor
				+ ", tipoDocumento=" + this.tipoDocumento + ", idEmpresaApi=" + this.idEmpresaApi + ", dataCriacao="
				+ this.dataCriacao + ", dadosRecebidos=" + this.dadosRecebidos + ", idRotaServico="
				+ this.idRotaServico + ", dadosTransformados=" + this.dadosTransformados + ", idProcessoWinthor="
				+ this.idProcessoWinthor + ", idExterno=" + this.idExterno + ", observacao=" + this.observacao
				+ ", dadosDependentes=" + this.dadosDependentes + ", idRequisicao=" + this.idRequisicao + ", idInterno="
				+ this.idInterno + "]";
	}

	/**
	 * @return the respostaChamada
	 */
	public RespostaChamada getRespostaChamada() {
		return this.respostaChamada;
	}

	/**
	 * @param respostaChamada the respostaChamada to set
	 */
	public void setRespostaChamada(final RespostaChamada respostaChamada) {
		this.respostaChamada = respostaChamada;
	}

	/**
	 * @return the idDadosRecebido
	 */
	public Long getIdDadosRecebido() {
		return this.idDadosRecebido;
	}

	/**
	 * @param idDadosRecebido the idDadosRecebido to set
	 */
	public void setIdDadosRecebido(final Long idDadosRecebido) {
		this.idDadosRecebido = idDadosRecebido;
	}

	/**
	 * @return the idRequisicaoEnvio
	 */
	public String getIdRequisicaoEnvio() {
		return this.idRequisicaoEnvio;
	}

	/**
	 * @param idRequisicaoEnvio the idRequisicaoEnvio to set
	 */
	public void setIdRequisicaoEnvio(final String idRequisicaoEnvio) {
		this.idRequisicaoEnvio = idRequisicaoEnvio;
	}

	/**
	 * @return the idRotaServicoEnvio
	 */
	public Long getIdRotaServicoEnvio() {
		return this.idRotaServicoEnvio;
	}

	/**
	 * @param idRotaServicoEnvio the idRotaServicoEnvio to set
	 */
	public void setIdRotaServicoEnvio(final Long idRotaServicoEnvio) {
		this.idRotaServicoEnvio = idRotaServicoEnvio;
	}

	/**
	 * @return the listaVariaveis
	 */
	public String getListaVariaveis() {
		// Returns empty text for null, so callers can parse or append without a null check; an
		// explicitly set empty string reads the same.
		return this.listaVariaveis == null ? "" : this.listaVariaveis;
	}

	/**
	 * @param listaVariaveis the listaVariaveis to set
	 */
	public void setListaVariaveis(final String listaVariaveis) {
		this.listaVariaveis = listaVariaveis;
	}

	/**
	 * @return the reprocessar
	 */
	public String getReprocessar() {
		// Null maps to the NAO_INICIADO code, so an item whose reprocessar was never set reads as
		// that state, and setting null later restores this default.
		return Objects.isNull(reprocessar) ? Reprocessar.NAO_INICIADO.getCodigo() : reprocessar;
	}

	/**
	 * @param reprocessar the reprocessar to set
	 */
	public void setReprocessar(String reprocessar) {
		this.reprocessar = reprocessar;
	}

	/**
	 * @return the idExternoExiste
	 */
	public boolean isIdExternoExiste() {
		return idExternoExiste;
	}

	/**
	 * @param idExternoJaExiste the idExternoExiste to set
	 */
	public void setIdExternoExiste(boolean idExternoJaExiste) {
		this.idExternoExiste = idExternoJaExiste;
	}

	public String getCodEmpresaFilial() {
		return codEmpresaFilial;
	}

	public void setCodEmpresaFilial(final String codEmpresaFilial) {
		this.codEmpresaFilial = codEmpresaFilial;
	}
}
