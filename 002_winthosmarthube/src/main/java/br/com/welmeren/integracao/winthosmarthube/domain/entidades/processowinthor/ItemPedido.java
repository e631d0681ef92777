/*
 * Holds one order line as mutable fields with plain getters and setters: product and packaging
 * codes, customer, supplier, supervisor and user codes, prices, discount and commission rates,
 * quantities, several cost values, validation and cancellation text, and a tax object. Apart from
 * getPercentualComissao, every accessor stores or returns the field as it is, so BigDecimal and
 * Imposto references pass through unchanged. Three verba and discount amounts start at zero while
 * the other object fields start null, the two flags start false and sequencia starts at 0.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import java.math.BigDecimal;

public class ItemPedido implements Cloneable {

  /**
   * Both flags are primitives, so a new item is neither bonificado nor truncarItem until a setter
   * says otherwise; these two and sequencia are the only fields that can never hold null.
   */
  private boolean bonificado;
  /**
   * Numeric codes are Long wrappers, so each reads as null until set; unboxing an unset one, for
   * example into a long, throws NullPointerException.
   */
  private Long codigoCliente;
  private String codigoEmbalagem;
  private Long codigoFiguraTributaria;
  private String codigoFilialRetira;
  private Long codigoFornecedor;
  private Long codigoSupervisor;
  private Long codigoUsuario;
  private String codigoProduto;
  private BigDecimal custoFinanceiroEstoque;
  private String descricao;
  private String erroValidacao;
  /**
   * Capitalised field name; getLucratividade and setLucratividade read and write it under the
   * usual lower-case property name.
   */
  private BigDecimal Lucratividade;
  private String motivoCancelamento;
  private String numeroLote;
  private String numpedMktplace;
  private String unidade;
  private Long numeroPedido;
  private Long codigoFiscal;
  private String ncm;
  private BigDecimal percentualComissao;
  private BigDecimal precoVenda;
  private BigDecimal precoBaseRca;
  private BigDecimal precoTabela;
  private BigDecimal percentualDesconto;
  private BigDecimal precoBonificacao;
  private BigDecimal quantidade;
  private BigDecimal quantidadeFalta;
  /**
   * Primitive int defaulting to 0, so an item whose sequence was never set cannot be told apart
   * from one set to 0.
   */
  private int sequencia;
  private boolean truncarItem;
  private BigDecimal valorCustoContabil;
  private BigDecimal valorCustoFinanceiro;
  private BigDecimal valorCustoReal;
  private BigDecimal valorCustoReposicao;
  /**
   * These three amounts start at BigDecimal.ZERO rather than null, so they read as zero on a fresh
   * item; passing null to their setters still stores null.
   */
  private BigDecimal valorDescontoAbatimento = BigDecimal.ZERO;
  private BigDecimal valorVerbaCustoMercadoriaVendida = BigDecimal.ZERO;
  private BigDecimal valorVerbaCustoMercadoriaVendidaCliente = BigDecimal.ZERO;
  /**
   * Held by reference: setImposto stores the given object and getImposto returns that same object,
   * so changes made through either are seen by every holder.
   */
  private Imposto imposto;
  
  /**
   * Leaves every field at its default; the item is filled only through setters.
   */
  public ItemPedido () {}

  public Long getCodigoCliente() {
    return codigoCliente;
  }

  public Long getCodigoFiguraTributaria() {
    return codigoFiguraTributaria;
  }

  public String getCodigoFilialRetira() {
    return codigoFilialRetira;
  }

  public Long getCodigoFornecedor() {
    return codigoFornecedor;
  }

  public Long getCodigoSupervisor() {
    return codigoSupervisor;
  }

  public Long getCodigoUsuario() {
    return codigoUsuario;
  }

  public BigDecimal getCustoFinanceiroEstoque() {
    return custoFinanceiroEstoque;
  }

  public String getDescricao() {
    return descricao;
  }

  public String getErroValidacao() {
    return erroValidacao;
  }

  public BigDecimal getLucratividade() {
    return Lucratividade;
  }

  public String getMotivoCancelamento() {
    return motivoCancelamento;
  }

  public String getNumeroLote() {
    return numeroLote;
  }

  public Long getNumeroPedido() {
    return numeroPedido;
  }

  /**
   * Gives a zero in place of a missing rate, so callers never get null here. The == test compares
   * references, so it matches only when the field holds the BigDecimal.ZERO instance itself; for
   * example a rate of new BigDecimal("0.00") fails both tests and is returned unchanged, while
   * null yields BigDecimal.valueOf(0).
   */
  public BigDecimal getPercentualComissao() {

    if (percentualComissao == null || BigDecimal.ZERO == percentualComissao) {
      return BigDecimal.valueOf(0);
    }

    return percentualComissao;
  }

  public BigDecimal getPercentualDesconto() {
    return percentualDesconto;
  }

  public BigDecimal getPrecoBonificacao() {
    return precoBonificacao;
  }

  public BigDecimal getQuantidade() {
    return quantidade;
  }

  public BigDecimal getQuantidadeFalta() {
    return quantidadeFalta;
  }

  public int getSequencia() {
    return sequencia;
  }

  public BigDecimal getValorCustoContabil() {
    return valorCustoContabil;
  }

  public BigDecimal getValorCustoFinanceiro() {
    return valorCustoFinanceiro;
  }

  public BigDecimal getValorCustoReal() {
    return valorCustoReal;
  }

  public BigDecimal getValorCustoReposicao() {
    return valorCustoReposicao;
  }

  public BigDecimal getValorDescontoAbatimento() {
    return valorDescontoAbatimento;
  }

  public BigDecimal getValorVerbaCustoMercadoriaVendida() {
    return valorVerbaCustoMercadoriaVendida;
  }

  public BigDecimal getValorVerbaCustoMercadoriaVendidaCliente() {
    return valorVerbaCustoMercadoriaVendidaCliente;
  }

  public boolean isBonificado() {
    return bonificado;
  }

  public boolean isTruncarItem() {
    return truncarItem;
  }

  public void setBonificado(boolean bonificado) {
    this.bonificado = bonificado;
  }

  public void setCodigoCliente(Long codigoCliente) {
    this.codigoCliente = codigoCliente;
  }

  public void setCodigoFiguraTributaria(Long codigoFiguraTributaria) {
    this.codigoFiguraTributaria = codigoFiguraTributaria;
  }

  public void setCodigoFilialRetira(String codigoFilialRetira) {
    this.codigoFilialRetira = codigoFilialRetira;
  }

  public void setCodigoFornecedor(Long codigoFornecedor) {
    this.codigoFornecedor = codigoFornecedor;
  }

  public void setCodigoSupervisor(Long codigoSupervisor) {
    this.codigoSupervisor = codigoSupervisor;
  }

  public void setCodigoUsuario(Long codigoUsuario) {
    this.codigoUsuario = codigoUsuario;
  }

  public void setCustoFinanceiroEstoque(BigDecimal custoFinanceiroEstoque) {
    this.custoFinanceiroEstoque = custoFinanceiroEstoque;
  }

  public void setDescricao(String descricao) {
    this.descricao = descricao;
  }

  public void setErroValidacao(String erroValidacao) {
    this.erroValidacao = erroValidacao;
  }

  public void setLucratividade(BigDecimal lucratividade) {
    this.Lucratividade = lucratividade;
  }

  public void setMotivoCancelamento(String motivoCancelamento) {
    this.motivoCancelamento = motivoCancelamento;
  }

  public void setNumeroLote(String numeroLote) {
    this.numeroLote = numeroLote;
  }

  public void setNumeroPedido(Long numeroPedido) {
    this.numeroPedido = numeroPedido;
  }

  public void setPercentualComissao(BigDecimal percentualComissao) {
    this.percentualComissao = percentualComissao;
  }

  public void setPercentualDesconto(BigDecimal percentualDesconto) {
    this.percentualDesconto = percentualDesconto;
  }

  public void setPrecoBonificacao(BigDecimal precoBonificacao) {
    this.precoBonificacao = precoBonificacao;
  }

  /**
   * No check is made on the value: zero, negative or null quantities are stored as given, and the
   * same holds for every other setter in this class.
   */
  public void setQuantidade(BigDecimal quantidade) {
    this.quantidade = quantidade;
  }

  public void setQuantidadeFalta(BigDecimal quantidadeFalta) {
    this.quantidadeFalta = quantidadeFalta;
  }

  public void setSequencia(int sequencia) {
    this.sequencia = sequencia;
  }

  public void setTruncarItem(boolean truncarItem) {
    this.truncarItem = truncarItem;
  }

  public void setValorCustoContabil(BigDecimal valorCustoContabil) {
    this.valorCustoContabil = valorCustoContabil;
  }

  public void setValorCustoFinanceiro(BigDecimal valorCustoFinanceiro) {
    this.valorCustoFinanceiro = valorCustoFinanceiro;
  }

  public void setValorCustoReal(BigDecimal valorCustoReal) {
    this.valorCustoReal = valorCustoReal;
  }

  public void setValorCustoReposicao(BigDecimal valorCustoReposicao) {
    this.valorCustoReposicao = valorCustoReposicao;
  }

  public void setValorDescontoAbatimento(BigDecimal valorDescontoAbatimento) {
    this.valorDescontoAbatimento = valorDescontoAbatimento;
  }

  public void setValorVerbaCustoMercadoriaVendida(BigDecimal valorVerbaCustoMercadoriaVendida) {
    this.valorVerbaCustoMercadoriaVendida = valorVerbaCustoMercadoriaVendida;
  }

  public void setValorVerbaCustoMercadoriaVendidaCliente(
      BigDecimal valorVerbaCustoMercadoriaVendidaCliente) {
    this.valorVerbaCustoMercadoriaVendidaCliente = valorVerbaCustoMercadoriaVendidaCliente;
  }

  public String getCodigoProduto() {
  	return codigoProduto;
  }

  public void setCodigoProduto(String codigoProduto) {
  	this.codigoProduto = codigoProduto;
  }

  public BigDecimal getPrecoVenda() {
  	return precoVenda;
  }

  public void setPrecoVenda(BigDecimal precoVenda) {
  	this.precoVenda = precoVenda;
  }

  public BigDecimal getPrecoBaseRca() {
  	return precoBaseRca;
  }

  public void setPrecoBaseRca(BigDecimal precoBaseRca) {
  	this.precoBaseRca = precoBaseRca;
  }

  public BigDecimal getPrecoTabela() {
  	return precoTabela;
  }

  public void setPrecoTabela(BigDecimal precoTabela) {
  	this.precoTabela = precoTabela;
  }

  public String getNumpedMktplace() {
  	return numpedMktplace;
  }

  public void setNumpedMktplace(String numpedMktplace) {
  	this.numpedMktplace = numpedMktplace;
  }

	public Imposto getImposto() {
		return imposto;
	}

	public void setImposto(Imposto imposto) {
		this.imposto = imposto;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public Long getCodigoFiscal() {
		return codigoFiscal;
	}

	public void setCodigoFiscal(Long codigoFiscal) {
		this.codigoFiscal = codigoFiscal;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getCodigoEmbalagem() {
		return codigoEmbalagem;
	}

	public void setCodigoEmbalagem(String codigoEmbalagem) {
		this.codigoEmbalagem = codigoEmbalagem;
	}
  
}
