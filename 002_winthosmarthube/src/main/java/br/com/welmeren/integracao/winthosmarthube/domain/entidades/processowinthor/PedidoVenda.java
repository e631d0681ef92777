/*
 * Holds one sales order as a mutable bean: its identifiers, dates, codes, money amounts, the
 * Cliente, the Total and the list of ItemPedido lines, each stored by a plain setter exactly as
 * given. Reads fall into two groups. Most String, Long, Integer, BigDecimal, LocalDateTime and
 * primitive getters pass the field through the statically imported tratarValorNulo. The Boolean,
 * java.util.Date, Cliente, Total, List and numeroTransacao getters return the raw field, which can
 * be null. getValorFrete and getValorOutrasDespesas put a floor at zero on read, so negatives stay
 * stored but are never reported, and no call order is required between setters and getters.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import static br.com.welmeren.integracao.winthosmarthube.infra.utils.Util.tratarValorNulo;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

public class PedidoVenda implements Cloneable {

	/**
	 * Boolean with no initializer, so it starts null, and its getter returns it raw, so callers
	 * must handle null.
	 */
	private Boolean agrupamento;
	private String ambienteNfe;
	/**
	 * Starts false, but setBloqueioEdicao takes a Boolean and stores null as given, so the default
	 * holds only until a setter passes null.
	 */
	private Boolean bloqueioEdicao = false;
	/**
	 * Same as bloqueioEdicao: false on construction, but setBroker can make it null, and getBroker
	 * returns it without tratarValorNulo.
	 */
	private Boolean broker = false;
	/**
	 * Primitive, so it is false until set and can never be null; it is read through
	 * isCancelamentoAutomatico.
	 */
	private boolean cancelamentoAutomatico;
	private String chaveNfe;
	private Cliente cliente;
	private String cnpjIntermediador;
	private String codigoCobranca;
	private Long codigoConferente;
	/**
	 * Declared among the codes, but its accessors sit at the end of the class and skip
	 * tratarValorNulo, so getNumeroTransacao can return null.
	 */
	private Long numeroTransacao;
	private String codigoDistrib;
	private Long codigoEmitente;
	private String codigoFilial;
	private String codigoFilialVirtual;
	private Long codigoFuncionarioCancelamento;
	/**
	 * Primitive int that defaults to 0; its getter still passes it through tratarValorNulo, which
	 * here receives a value that can never be null.
	 */
	private int codigoMunicipio;
	private Long codigoRotina;
	private Long codigoRotinaCancelamento;
	private Long codigoSupervisor;
	private Long codigoTransportadora;
	/**
	 * The order timestamp is a LocalDateTime read through tratarValorNulo, unlike the
	 * java.util.Date fields below, which are returned raw.
	 */
	private LocalDateTime data;
	/**
	 * These java.util.Date fields are mutable objects stored and returned by reference, so
	 * changing a returned Date also changes this order's field.
	 */
	private Date dataAberturaPedidoPALM;
	private Date dataExportacao;
	private Date dataExportacaoWMS;
	private Date dataFinalCheckout;
	private Date dataImportacao;
	private LocalDateTime dataNotaSaida;
	private LocalDateTime dataNotaSaidaNF;
	private LocalDateTime dataNumeroSequencialUnico;
	private LocalDateTime dataUltimaAlteracao;
	private Date dataWMS;
	private String descRazaoSocialIntermediador;
	private String descricao;
	private String finalidadeNfe;
	private String freteDespacho;
	private Date horaCancelamento;
	private Boolean importado;
	private String integracaoWMS;
	/**
	 * Order lines: setItens keeps the caller's list and getItens hands back the same reference, so
	 * adding or removing through either side changes the order and what toString prints.
	 */
	private List<ItemPedido> itens;
	private String motivoCancelamento;
	/**
	 * Primitive order number, 0 after the no-argument constructor and set by the long constructor
	 * or by setNumero; toString prints only this field and itens.
	 */
	private long numero;
	private Long numeroCarregamento;
	private Long numeroNotaConsignada;
	private Long numeroPedidoBNF;
	private String numeroPedidoCliente;
	/**
	 * Like numeroPedidoRCA, numnota, planoPagamento and serie, a primitive that reads 0 when never
	 * set, so within this class 0 cannot be told apart from an unset value.
	 */
	private long numeroPedidoEntregaFutura;
	private String numeroPedidoHube;
	private String numeroPedidoMktplace;
	private long numeroPedidoRCA;
	private Long numeroPedidoTv1;
	private Long numeroSequencialUnico;
	private Integer numeroViasMapaSeparacao;
	private int numnota;
	private Long numos;
	private String origemPedido;
	private BigDecimal percentualVenda;
	private long planoPagamento;
	private String posicao;
	private String posicaoAnteriorCancelamento;
	private Long prazo1;
	private Long prazoMedio;
	private Integer quantidadeItens;
	private Long rca;
	private BigDecimal regiao;
	private boolean reservaEstoqueTv7;
	private int serie;
	private String tipoDocumento;
	private String tipoEmissao;
	private String tipoImpressao;
	private String tipoOperacao;
	private Integer tipoVenda;
	private String tipoVendaPgto;
	/**
	 * No initializer, and getTotal returns it raw, so it stays null until setTotal runs.
	 */
	private Total total;
	private BigDecimal totalPeso;
	private BigDecimal totalVolume;
	/**
	 * Primitive, so the explicit false equals Java's default, and this flag and
	 * usaDebitoCreditoRca can never be null.
	 */
	private boolean usaCreditoRca = false;
	private boolean usaDebitoCreditoRca = false;
	private BigDecimal valorAtendido;
	private BigDecimal valorBonificacao;
	private BigDecimal valorCustoCont;
	private BigDecimal valorCustoFin;
	private BigDecimal valorCustoReal;
	private BigDecimal valorCustoRep;
	private BigDecimal valorDescAbatimento;
	/**
	 * Stored exactly as set, negatives included; only getValorFrete clamps, so code inside this
	 * class that reads the field directly sees the raw value.
	 */
	private BigDecimal valorFrete;
	private BigDecimal valorOutrasDespesas;
	private BigDecimal valorTabela;
	private BigDecimal valorTotal;
	private BigDecimal valorVerbaCmv;
	private BigDecimal valorVerbaCmvCli;
	/**
	 * Exposed through both getVendaAssistida and isVendaAssistida, which return the same raw
	 * Boolean, possibly null.
	 */
	private Boolean vendaAssistida;

	/**
	 * Leaves every field at its declared default: null for object fields, 0 for numeric
	 * primitives, and false for the primitive flags and the two Boolean fields with initializers.
	 */
	public PedidoVenda() {
		super();
	}

	/**
	 * Sets only numero; every other field keeps the same defaults as the no-argument constructor.
	 */
	public PedidoVenda(final long numero) {
		super();
		this.numero = numero;
	}

	/**
	 * Returned raw rather than through tratarValorNulo, so a value that was never set comes back
	 * as null.
	 */
	public Boolean getAgrupamento() {
		return agrupamento;
	}

	/**
	 * Passes the field through tratarValorNulo, so callers get whatever that helper returns for
	 * the stored string, null included; the String, Long, Integer and LocalDateTime getters below
	 * follow the same path.
	 */
	public String getAmbienteNfe() {
		return tratarValorNulo(ambienteNfe);
	}

	public Boolean getBloqueioEdicao() {
		return bloqueioEdicao;
	}

	public Boolean getBroker() {
		return broker;
	}

	public String getChaveNfe() {
		return tratarValorNulo(chaveNfe);
	}

	/**
	 * Returns the stored Cliente reference itself, or null when setCliente was never called.
	 */
	public Cliente getCliente() {
		return cliente;
	}

	public String getCnpjIntermediador() {
		return tratarValorNulo(cnpjIntermediador);
	}

	public String getCodigoCobranca() {
		return tratarValorNulo(codigoCobranca);
	}

	public Long getCodigoConferente() {
		return tratarValorNulo(codigoConferente);
	}

	public String getCodigoDistrib() {
		return tratarValorNulo(codigoDistrib);
	}

	public Long getCodigoEmitente() {
		return tratarValorNulo(codigoEmitente);
	}

	public String getCodigoFilial() {
		return tratarValorNulo(codigoFilial);
	}

	public String getCodigoFilialVirtual() {
		return tratarValorNulo(codigoFilialVirtual);
	}

	public Long getCodigoFuncionarioCancelamento() {
		return tratarValorNulo(codigoFuncionarioCancelamento);
	}

	/**
	 * The int is boxed or passed by value into tratarValorNulo, and the helper's result is
	 * returned as an int.
	 */
	public int getCodigoMunicipio() {
		return tratarValorNulo(codigoMunicipio);
	}

	public Long getCodigoRotina() {
		return tratarValorNulo(codigoRotina);
	}

	public Long getCodigoRotinaCancelamento() {
		return tratarValorNulo(codigoRotinaCancelamento);
	}

	public Long getCodigoSupervisor() {
		return tratarValorNulo(codigoSupervisor);
	}

	public Long getCodigoTransportadora() {
		return tratarValorNulo(codigoTransportadora);
	}

	/**
	 * Goes through tratarValorNulo like the other LocalDateTime getters, while the Date getters
	 * that follow return their fields with no such call.
	 */
	public LocalDateTime getData() {
		return tratarValorNulo(data);
	}

	/**
	 * No tratarValorNulo here, so null passes straight through, as it does for every
	 * java.util.Date getter in this class.
	 */
	public Date getDataAberturaPedidoPALM() {
		return dataAberturaPedidoPALM;
	}

	public Date getDataExportacao() {
		return dataExportacao;
	}

	public Date getDataExportacaoWMS() {
		return dataExportacaoWMS;
	}

	public Date getDataFinalCheckout() {
		return dataFinalCheckout;
	}

	public Date getDataImportacao() {
		return dataImportacao;
	}

	public LocalDateTime getDataNotaSaida() {
		return tratarValorNulo(dataNotaSaida);
	}

	public LocalDateTime getDataNotaSaidaNF() {
		return tratarValorNulo(dataNotaSaidaNF);
	}
	
	public LocalDateTime getDataNumeroSequencialUnico() {
		return tratarValorNulo(dataNumeroSequencialUnico);
	}

	public LocalDateTime getDataUltimaAlteracao() {
		return tratarValorNulo(dataUltimaAlteracao);
	}

	public Date getDataWMS() {
		return dataWMS;
	}

	public String getDescRazaoSocialIntermediador() {
		return tratarValorNulo(descRazaoSocialIntermediador);
	}

	public String getDescricao() {
		return tratarValorNulo(descricao);
	}

	public String getFinalidadeNfe() {
		return tratarValorNulo(finalidadeNfe);
	}

	public String getFreteDespacho() {
		return tratarValorNulo(freteDespacho);
	}

	public Date getHoraCancelamento() {
		return horaCancelamento;
	}

	public Boolean getImportado() {
		return importado;
	}

	public String getIntegracaoWMS() {
		return tratarValorNulo(integracaoWMS);
	}

	/**
	 * Can return null until setItens is called, since the field has no initializer; a non-null
	 * result is the same list object that setItens received.
	 */
	public List<ItemPedido> getItens() {
		return itens;
	}

	public String getMotivoCancelamento() {
		return tratarValorNulo(motivoCancelamento);
	}

	/**
	 * For new PedidoVenda(42) the field holds 42, and that value is what goes into
	 * tratarValorNulo.
	 */
	public long getNumero() {
		return tratarValorNulo(numero);
	}

	public Long getNumeroCarregamento() {
		return tratarValorNulo(numeroCarregamento);
	}

	public Long getNumeroNotaConsignada() {
		return tratarValorNulo(numeroNotaConsignada);
	}

	public Long getNumeroPedidoBNF() {
		return tratarValorNulo(numeroPedidoBNF);
	}

	public String getNumeroPedidoCliente() {
		return tratarValorNulo(numeroPedidoCliente);
	}

	public long getNumeroPedidoEntregaFutura() {
		return tratarValorNulo(numeroPedidoEntregaFutura);
	}

	public String getNumeroPedidoHube() {
		return tratarValorNulo(numeroPedidoHube);
	}

	public String getNumeroPedidoMktplace() {
		return tratarValorNulo(numeroPedidoMktplace);
	}

	public long getNumeroPedidoRCA() {
		return tratarValorNulo(numeroPedidoRCA);
	}

	public Long getNumeroPedidoTv1() {
		return tratarValorNulo(numeroPedidoTv1);
	}

	public Long getNumeroSequencialUnico() {
		return tratarValorNulo(numeroSequencialUnico);
	}

	public Integer getNumeroViasMapaSeparacao() {
		return tratarValorNulo(numeroViasMapaSeparacao);
	}

	public int getNumnota() {
		return tratarValorNulo(numnota);
	}

	public Long getNumos() {
		return tratarValorNulo(numos);
	}

	public String getOrigemPedido() {
		return tratarValorNulo(origemPedido);
	}

	public BigDecimal getPercentualVenda() {
		return tratarValorNulo(percentualVenda);
	}

	public long getPlanoPagamento() {
		return tratarValorNulo(planoPagamento);
	}

	public String getPosicao() {
		return tratarValorNulo(posicao);
	}

	public String getPosicaoAnteriorCancelamento() {
		return tratarValorNulo(posicaoAnteriorCancelamento);
	}

	public Long getPrazo1() {
		return tratarValorNulo(prazo1);
	}

	public Long getPrazoMedio() {
		return tratarValorNulo(prazoMedio);
	}

	/**
	 * Stored separately from itens; nothing here keeps it in step with the list size, so it reads
	 * whatever setQuantidadeItens last stored, through tratarValorNulo.
	 */
	public Integer getQuantidadeItens() {
		return tratarValorNulo(quantidadeItens);
	}

	public Long getRca() {
		return tratarValorNulo(rca);
	}

	public BigDecimal getRegiao() {
		return tratarValorNulo(regiao);
	}

	public int getSerie() {
		return tratarValorNulo(serie);
	}

	public String getTipoDocumento() {
		return tratarValorNulo(tipoDocumento);
	}

	public String getTipoEmissao() {
		return tratarValorNulo(tipoEmissao);
	}

	public String getTipoImpressao() {
		return tratarValorNulo(tipoImpressao);
	}

	public String getTipoOperacao() {
		return tratarValorNulo(tipoOperacao);
	}

	public Integer getTipoVenda() {
		return tratarValorNulo(tipoVenda);
	}

	public String getTipoVendaPgto() {
		return tratarValorNulo(tipoVendaPgto);
	}

	/**
	 * Returns the Total reference raw, null until setTotal runs.
	 */
	public Total getTotal() {
		return total;
	}

	/**
	 * Like getTotalVolume and getValorTotal, this is not computed from itens; it returns the
	 * stored field through tratarValorNulo.
	 */
	public BigDecimal getTotalPeso() {
		return tratarValorNulo(totalPeso);
	}

	public BigDecimal getTotalVolume() {
		return tratarValorNulo(totalVolume);
	}

	public BigDecimal getValorAtendido() {
		return tratarValorNulo(valorAtendido);
	}

	public BigDecimal getValorBonificacao() {
		return tratarValorNulo(valorBonificacao);
	}

	public BigDecimal getValorCustoCont() {
		return tratarValorNulo(valorCustoCont);
	}

	public BigDecimal getValorCustoFin() {
		return tratarValorNulo(valorCustoFin);
	}

	public BigDecimal getValorCustoReal() {
		return tratarValorNulo(valorCustoReal);
	}

	public BigDecimal getValorCustoRep() {
		return tratarValorNulo(valorCustoRep);
	}

	public BigDecimal getValorDescAbatimento() {
		return tratarValorNulo(valorDescAbatimento);
	}

	/**
	 * A stored value below zero comes back as BigDecimal.ZERO. Otherwise the stored field is
	 * returned through tratarValorNulo. For example, -5.00 reads as 0, and 12.50 reads as 12.50.
	 */
	public BigDecimal getValorFrete() {
		// compareTo ignores scale, so a stored 0.00 counts as not negative and comes back as 0.00
		// through tratarValorNulo instead of being replaced by BigDecimal.ZERO; tratarValorNulo
		// runs twice, once for the test and once for the returned value.
		return (tratarValorNulo(valorFrete).compareTo(BigDecimal.ZERO) >= 0) ? tratarValorNulo(valorFrete) : BigDecimal.ZERO;
	}

	/**
	 * Same clamp as getValorFrete: a negative stored value reads as BigDecimal.ZERO, and zero or
	 * more is returned through tratarValorNulo.
	 */
	public BigDecimal getValorOutrasDespesas() {
		// Worked case: a stored -0.01 compares below zero and reads as BigDecimal.ZERO, while a
		// stored 3.20 reads as 3.20.
		return (tratarValorNulo(valorOutrasDespesas).compareTo(BigDecimal.ZERO) >= 0) ? tratarValorNulo(valorOutrasDespesas) : BigDecimal.ZERO;
	}

	public BigDecimal getValorTabela() {
		return tratarValorNulo(valorTabela);
	}

	/**
	 * Not derived from itens, total or the other value fields; it returns what setValorTotal last
	 * stored.
	 */
	public BigDecimal getValorTotal() {
		return tratarValorNulo(valorTotal);
	}

	public BigDecimal getValorVerbaCmv() {
		return tratarValorNulo(valorVerbaCmv);
	}

	public BigDecimal getValorVerbaCmvCli() {
		return tratarValorNulo(valorVerbaCmvCli);
	}

	/**
	 * Returns the same field as isVendaAssistida; both skip tratarValorNulo and may return null.
	 */
	public Boolean getVendaAssistida() {
		return vendaAssistida;
	}

	/**
	 * Backed by a primitive, so this and the three is-getters after it return false rather than
	 * null when never set.
	 */
	public boolean isCancelamentoAutomatico() {
		return cancelamentoAutomatico;
	}

	public boolean isReservaEstoqueTv7() {
		return reservaEstoqueTv7;
	}

	public boolean isUsaCreditoRca() {
		return usaCreditoRca;
	}

	public boolean isUsaDebitoCreditoRca() {
		return usaDebitoCreditoRca;
	}

	public Boolean isVendaAssistida() {
		return vendaAssistida;
	}

	/**
	 * Setters store the argument as given, with no null check, copy or validation; passing null
	 * clears a field, and each getter then decides what the caller sees.
	 */
	public void setAgrupamento(final Boolean agrupamento) {
		this.agrupamento = agrupamento;
	}

	public void setAmbienteNfe(final String ambienteNfe) {
		this.ambienteNfe = ambienteNfe;
	}

	public void setBloqueioEdicao(final Boolean bloqueioEdicao) {
		this.bloqueioEdicao = bloqueioEdicao;
	}

	/**
	 * Accepts null, which replaces the false default and makes getBroker return null.
	 */
	public void setBroker(final Boolean broker) {
		this.broker = broker;
	}

	public void setCancelamentoAutomatico(final boolean cancelamentoAutomatico) {
		this.cancelamentoAutomatico = cancelamentoAutomatico;
	}

	public void setChaveNfe(final String chaveNfe) {
		this.chaveNfe = chaveNfe;
	}

	/**
	 * Keeps the caller's Cliente reference, so later changes to that object show up through
	 * getCliente.
	 */
	public void setCliente(final Cliente cliente) {
		this.cliente = cliente;
	}

	public void setCnpjIntermediador(final String cnpjIntermediador) {
		this.cnpjIntermediador = cnpjIntermediador;
	}

	public void setCodigoCobranca(final String codigoCobranca) {
		this.codigoCobranca = codigoCobranca;
	}

	public void setCodigoConferente(final Long codigoConferente) {
		this.codigoConferente = codigoConferente;
	}

	public void setCodigoDistrib(final String codigoDistrib) {
		this.codigoDistrib = codigoDistrib;
	}

	public void setCodigoEmitente(final Long codigoEmitente) {
		this.codigoEmitente = codigoEmitente;
	}

	public void setCodigoFilial(final String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public void setCodigoFilialVirtual(final String codigoFilialVirtual) {
		this.codigoFilialVirtual = codigoFilialVirtual;
	}

	public void setCodigoFuncionarioCancelamento(final Long codigoFuncionarioCancelamento) {
		this.codigoFuncionarioCancelamento = codigoFuncionarioCancelamento;
	}

	public void setCodigoMunicipio(final int codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

	public void setCodigoRotina(final Long codigoRotina) {
		this.codigoRotina = codigoRotina;
	}

	public void setCodigoRotinaCancelamento(final Long codigoRotinaCancelamento) {
		this.codigoRotinaCancelamento = codigoRotinaCancelamento;
	}

	public void setCodigoSupervisor(final Long codigoSupervisor) {
		this.codigoSupervisor = codigoSupervisor;
	}

	public void setCodigoTransportadora(final Long codigoTransportadora) {
		this.codigoTransportadora = codigoTransportadora;
	}

	public void setData(final LocalDateTime data) {
		this.data = data;
	}

	public void setDataAberturaPedidoPALM(final Date dataAberturaPedidoPALM) {
		this.dataAberturaPedidoPALM = dataAberturaPedidoPALM;
	}

	public void setDataExportacao(final Date dataExportacao) {
		this.dataExportacao = dataExportacao;
	}

	public void setDataExportacaoWMS(final Date dataExportacaoWMS) {
		this.dataExportacaoWMS = dataExportacaoWMS;
	}

	public void setDataFinalCheckout(final Date dataFinalCheckout) {
		this.dataFinalCheckout = dataFinalCheckout;
	}

	public void setDataImportacao(final Date dataImportacao) {
		this.dataImportacao = dataImportacao;
	}

	public void setDataNotaSaida(final LocalDateTime dataNotaSaida) {
		this.dataNotaSaida = dataNotaSaida;
	}

	public void setDataNotaSaidaNF(final LocalDateTime dataNotaSaidaNF) {
		this.dataNotaSaidaNF = dataNotaSaidaNF;
	}
	
	public void setDataNumeroSequencialUnico(final LocalDateTime dataNumeroSequencialUnico) {
		this.dataNumeroSequencialUnico = dataNumeroSequencialUnico;
	}

	public void setDataUltimaAlteracao(final LocalDateTime dataUltimaAlteracao) {
		this.dataUltimaAlteracao = dataUltimaAlteracao;
	}

	public void setDataWMS(final Date dataWMS) {
		this.dataWMS = dataWMS;
	}

	public void setDescRazaoSocialIntermediador(final String descRazaoSocialIntermediador) {
		this.descRazaoSocialIntermediador = descRazaoSocialIntermediador;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public void setFinalidadeNfe(final String finalidadeNfe) {
		this.finalidadeNfe = finalidadeNfe;
	}

	public void setFreteDespacho(final String freteDespacho) {
		this.freteDespacho = freteDespacho;
	}

	public void setHoraCancelamento(final Date horaCancelamento) {
		this.horaCancelamento = horaCancelamento;
	}

	public void setImportado(final Boolean importado) {
		this.importado = importado;
	}

	public void setIntegracaoWMS(final String integracaoWMS) {
		this.integracaoWMS = integracaoWMS;
	}

	/**
	 * Stores the list reference, not a copy, so the caller and this order share one list.
	 */
	public void setItens(final List<ItemPedido> itens) {
		this.itens = itens;
	}

	public void setMotivoCancelamento(final String motivoCancelamento) {
		this.motivoCancelamento = motivoCancelamento;
	}

	/**
	 * Overwrites any number given to the constructor.
	 */
	public void setNumero(final long numero) {
		this.numero = numero;
	}

	public void setNumeroCarregamento(final Long numeroCarregamento) {
		this.numeroCarregamento = numeroCarregamento;
	}

	public void setNumeroNotaConsignada(final Long numeroNotaConsignada) {
		this.numeroNotaConsignada = numeroNotaConsignada;
	}

	public void setNumeroPedidoBNF(final Long numeroPedidoBNF) {
		this.numeroPedidoBNF = numeroPedidoBNF;
	}

	public void setNumeroPedidoCliente(final String numeroPedidoCliente) {
		this.numeroPedidoCliente = numeroPedidoCliente;
	}

	public void setNumeroPedidoEntregaFutura(final long numeroPedidoEntregaFutura) {
		this.numeroPedidoEntregaFutura = numeroPedidoEntregaFutura;
	}

	public void setNumeroPedidoHube(final String numeroPedidoHube) {
		this.numeroPedidoHube = numeroPedidoHube;
	}

	public void setNumeroPedidoMktplace(final String numpedMktplace) {
		this.numeroPedidoMktplace = numpedMktplace;
	}

	public void setNumeroPedidoRCA(final long numeroPedidoRCA) {
		this.numeroPedidoRCA = numeroPedidoRCA;
	}

	public void setNumeroPedidoTv1(final Long numeroPedidoTv1) {
		this.numeroPedidoTv1 = numeroPedidoTv1;
	}

	public void setNumeroSequencialUnico(final Long numeroSequencialUnico) {
		this.numeroSequencialUnico = numeroSequencialUnico;
	}

	public void setNumeroViasMapaSeparacao(final Integer numeroViasMapaSeparacao) {
		this.numeroViasMapaSeparacao = numeroViasMapaSeparacao;
	}

	public void setNumnota(final int numnota) {
		this.numnota = numnota;
	}

	public void setNumos(final Long numos) {
		this.numos = numos;
	}

	public void setOrigemPedido(final String origemPedido) {
		this.origemPedido = origemPedido;
	}

	public void setPercentualVenda(final BigDecimal percentualVenda) {
		this.percentualVenda = percentualVenda;
	}

	public void setPlanoPagamento(final long planoPagamento) {
		this.planoPagamento = planoPagamento;
	}

	public void setPosicao(final String posicao) {
		this.posicao = posicao;
	}

	public void setPosicaoAnteriorCancelamento(final String posicaoAnteriorCancelamento) {
		this.posicaoAnteriorCancelamento = posicaoAnteriorCancelamento;
	}

	public void setPrazo1(final Long prazo1) {
		this.prazo1 = prazo1;
	}

	public void setPrazoMedio(final Long prazoMedio) {
		this.prazoMedio = prazoMedio;
	}

	/**
	 * No check against the size of itens; the two can disagree.
	 */
	public void setQuantidadeItens(final Integer quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

	public void setRca(final Long rca) {
		this.rca = rca;
	}

	public void setRegiao(final BigDecimal regiao) {
		this.regiao = regiao;
	}

	public void setReservaEstoqueTv7(final boolean reservaEstoqueTv7) {
		this.reservaEstoqueTv7 = reservaEstoqueTv7;
	}

	public void setSerie(final int serie) {
		this.serie = serie;
	}

	public void setTipoDocumento(final String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public void setTipoEmissao(final String tipoEmissao) {
		this.tipoEmissao = tipoEmissao;
	}

	public void setTipoImpressao(final String tipoImpressao) {
		this.tipoImpressao = tipoImpressao;
	}

	public void setTipoOperacao(final String tipoOperacao) {
		this.tipoOperacao = tipoOperacao;
	}

	public void setTipoVenda(final Integer tipoVenda) {
		this.tipoVenda = tipoVenda;
	}

	public void setTipoVendaPgto(final String tipoVendaPgto) {
		this.tipoVendaPgto = tipoVendaPgto;
	}

	public void setTotal(final Total total) {
		this.total = total;
	}

	public void setTotalPeso(final BigDecimal totalPeso) {
		this.totalPeso = totalPeso;
	}

	public void setTotalVolume(final BigDecimal totalVolume) {
		this.totalVolume = totalVolume;
	}

	public void setUsaCreditoRca(final boolean usaCreditoRca) {
		this.usaCreditoRca = usaCreditoRca;
	}

	public void setUsaDebitoCreditoRca(final boolean usaDebitoCreditoRca) {
		this.usaDebitoCreditoRca = usaDebitoCreditoRca;
	}

	public void setValorAtendido(final BigDecimal valorAtendido) {
		this.valorAtendido = valorAtendido;
	}

	public void setValorBonificacao(final BigDecimal valorBonificacao) {
		this.valorBonificacao = valorBonificacao;
	}

	public void setValorCustoCont(final BigDecimal valorCustoCont) {
		this.valorCustoCont = valorCustoCont;
	}

	public void setValorCustoFin(final BigDecimal valorCustoFin) {
		this.valorCustoFin = valorCustoFin;
	}

	public void setValorCustoReal(final BigDecimal valorCustoReal) {
		this.valorCustoReal = valorCustoReal;
	}

	public void setValorCustoRep(final BigDecimal valorCustoRep) {
		this.valorCustoRep = valorCustoRep;
	}

	public void setValorDescAbatimento(final BigDecimal valorDescAbatimento) {
		this.valorDescAbatimento = valorDescAbatimento;
	}

	/**
	 * Negative amounts are stored as given; the floor at zero applies only when reading through
	 * getValorFrete.
	 */
	public void setValorFrete(final BigDecimal valorFrete) {
		this.valorFrete = valorFrete;
	}

	/**
	 * Same as setValorFrete: a negative value is kept, and only getValorOutrasDespesas reports it
	 * as zero.
	 */
	public void setValorOutrasDespesas(final BigDecimal valorOutrasDespesas) {
		this.valorOutrasDespesas = valorOutrasDespesas;
	}

	public void setValorTabela(final BigDecimal valorTabela) {
		this.valorTabela = valorTabela;
	}

	public void setValorTotal(final BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public void setValorVerbaCmv(final BigDecimal valorVerbaCmv) {
		this.valorVerbaCmv = valorVerbaCmv;
	}

	public void setValorVerbaCmvCli(final BigDecimal valorVerbaCmvCli) {
		this.valorVerbaCmvCli = valorVerbaCmvCli;
	}

	public void setVendaAssistida(final Boolean vendaAssistida) {
		this.vendaAssistida = vendaAssistida;
	}

	@Override
	public String toString() {
		// Prints only itens and numero, so two orders with the same number and lines print the
		// same text even when every other field differs; the itens part comes from the list's own
		// toString and that of each ItemPedido, and a null list prints as null.
		return "PedidoVenda [itens=" + itens + ", numero=" + numero + "]";
	}
	
	/**
	 * Returns the raw Long, null until setNumeroTransacao runs, unlike the other Long getters,
	 * which go through tratarValorNulo.
	 */
	public Long getNumeroTransacao() {
		return numeroTransacao;
	}
	
	/**
	 * Stores the Long as given, null included.
	 */
	public void setNumeroTransacao(Long numeroTransacao) {
		this.numeroTransacao = numeroTransacao;
	}

}
