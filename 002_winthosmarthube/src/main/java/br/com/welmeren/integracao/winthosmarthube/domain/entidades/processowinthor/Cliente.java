/*
 * Holds one customer record as plain mutable state: constructors set the code and sometimes the
 * name or cgc and inscricaoEstadual, and setters store the remaining values. Getters hand the
 * values back, passing most of them through Util null handling and some through a length cap.
 * Address, name and city getters apply corrigeTamanhoTexto with per-field limits of 16, 40, 60 or
 * 80 when read, so a stored field can be longer than what callers receive. setBairroComercial is
 * the one setter that also caps its input. Several getters return their field untouched, so those
 * values can be null.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Mutable holder that checks nothing itself: no setter validates its argument, and text shaping
 * happens mostly in the getters through Util and corrigeTamanhoTexto rather than when data
 * arrives.
 */
public class Cliente {

	/**
	 * No constructor sets a boolean, so every flag reads false until its setter is called.
	 */
	private boolean aceitaVendaFrancionada;
	/**
	 * One flag per numbered sale type; only the eleven numbers that appear in these field names
	 * have a field.
	 */
	private boolean acessoTipoVenda1;
	private boolean acessoTipoVenda10;
	private boolean acessoTipoVenda11;
	private boolean acessoTipoVenda13;
	private boolean acessoTipoVenda14;
	private boolean acessoTipoVenda20;
	private boolean acessoTipoVenda4;
	private boolean acessoTipoVenda5;
	private boolean acessoTipoVenda7;
	private boolean acessoTipoVenda8;
	private boolean acessoTipoVenda9;
	private boolean atualizaSaldoContaCorrenteDescontoFinanceiro;
	/**
	 * Address data comes in three parallel sets, cobranca, comercial and entrega, each with
	 * bairro, cep, cidade, complemento, endereco, estado, numero and telefone. Their getters cap
	 * the same kinds of field at the same limits, but getTelefoneEntrega skips the Util call that
	 * the other telefone getters make.
	 */
	private String bairroCobranca;
	private String freteDespacho;
	private String bairroComercial;
	private String tipoOrigemCliente;
	private String bairroEntrega;
	private boolean bloqueado;
	private boolean bloqueadoSefaz;
	private boolean calculaDiferencialAliquotas;
	private String cepCobranca;
	private String cepComercial;
	private String cepEntrega;
	private String cgc;
	private String cidadeCobranca;
	private String cidadeComercial;
	private String cidadeEntrega;
	private String classeVenda;
	/**
	 * Primitive, so it is 0 after the no-argument constructor; the Long constructors and
	 * setCodigo(Long) unbox their argument, which throws NullPointerException when given null.
	 */
	private long codigo;
	/**
	 * Wrapper-typed codes such as this one stay null until set, unlike the primitive long codes,
	 * which start at 0.
	 */
	private Long codigoCidade;
	private Long codigoCidadeComercial;
	/**
	 * Stored as a primitive even though setCodigoClientePrincipal(Long) exists; that overload
	 * unboxes, so null throws NullPointerException, and the getter boxes the value back into a
	 * Long.
	 */
	private long codigoClientePrincipal;
	private String codigoCnae;
	private String codigoCobranca;
	private String codigoFilial;
	private String codigoFilialNotaFiscal;
	private String codigoFilialParametro;
	private Long codigoPais;
	private Long codigoMunicipio;
	/**
	 * codigoPlanoPagamento, codigoPraca, codigoRamoAtividade and codigoRede are primitives with
	 * only long setters, so they can never hold null and read 0 when unset.
	 */
	private long codigoPlanoPagamento;
	private long codigoPraca;
	private long codigoRamoAtividade;
	private Long codigoRCA;
	private long codigoRede;
	private String complementoEnderecoCobranca;
	private String complementoEnderecoComercial;
	private String complementoEnderecoEntrega;
	private boolean consumidorFinal;
	private boolean contribuinte;
	/**
	 * Both timestamps go through Util.tratarNulo when read, whereas dataValidadeIbama is returned
	 * as stored.
	 */
	private LocalDateTime dataCriacao;
	private LocalDateTime dataUltimaAlteracao;
	private LocalDate dataValidadeIbama;
	private String email;
	private String enderecoCobranca;
	private String enderecoComercial;
	private String enderecoEntrega;
	private String estadoCobranca;
	private String estadoComercial;
	private String estadoEntrega;
	private String inscricaoEstadual;
	/**
	 * Of the BigDecimal fields, every one except percentualDesconto passes through
	 * Util.tratarValorNulo in its getter.
	 */
	private BigDecimal limiteCredito;
	private boolean monitorado;
	private String nome;
	private String nomeFantasia;
	private String numeroEnderecoCobranca;
	private String numeroEnderecoComercial;
	private String numeroEnderecoEntrega;
	private BigDecimal numeroRegiao;
	private String origemPreco;
	private BigDecimal percentualAcrescimoTransferecia;
	private BigDecimal percentualComissao;
	private BigDecimal percentualDesconto;
	private boolean pessoaFisica;
	private String registroIbama;
	private boolean simplesNacional;
	private String telefone;
	private String telefoneCobranca;
	private String telefoneComercial;
	private String telefoneEntrega;
	private boolean usaDebitoCreditoRCA;
	private boolean validaMultiploVenda;
	private boolean validaValorMaximoVendaPessoaFisica;

	/**
	 * Leaves every field at its default: null references, 0 for primitive codes and false for
	 * flags.
	 */
	public Cliente() {

	}

	/**
	 * Only codigo is set; auto-unboxing the Long parameter means a null argument throws
	 * NullPointerException here.
	 */
	public Cliente(Long codigo) {
		this.codigo = codigo;
	}

	/**
	 * Fills the code, cgc and inscricaoEstadual, leaving names, addresses and wrapper codes null
	 * until set.
	 */
	public Cliente(Long codigo, String cgc, String inscricaoEstadual) {
		this.codigo = codigo;
		this.cgc = cgc;
		this.inscricaoEstadual = inscricaoEstadual;
	}

	/**
	 * The name is stored uncut; it is capped at 60 only when read through getNome.
	 */
	public Cliente(Long codigo, String nome) {
		this.codigo = codigo;
		this.nome = nome;
	}

	public String getBairroCobranca() {
		// Util null handling runs first and the 40-character cap second, so corrigeTamanhoTexto
		// sees whatever Util returns rather than the raw field.
		return corrigeTamanhoTexto(Util.tratarNulo(bairroCobranca), 40);
	}

	public String getBairroComercial() {
		return corrigeTamanhoTexto(Util.tratarNulo(bairroComercial), 40);
	}

	public String getBairroEntrega() {
		return corrigeTamanhoTexto(Util.tratarNulo(bairroEntrega), 40);
	}

	public String getCepCobranca() {
		// CEP values pass through Util.tratarNulo only and get no length cap.
		return Util.tratarNulo(cepCobranca);
	}

	public String getCepComercial() {
		return Util.tratarNulo(cepComercial);
	}

	public String getCepEntrega() {
		return Util.tratarNulo(cepEntrega);
	}

	public String getCgc() {
		return Util.tratarNulo(cgc);
	}

	public String getCidadeCobranca() {
		// City getters call Util.tratarValorNulo, not tratarNulo as the bairro getters do, and
		// then cap the result at 16 characters.
		return corrigeTamanhoTexto(Util.tratarValorNulo(cidadeCobranca), 16);
	}

	public String getCidadeComercial() {
		return corrigeTamanhoTexto(Util.tratarValorNulo(cidadeComercial), 16);
	}

	public String getCidadeEntrega() {
		return corrigeTamanhoTexto(Util.tratarValorNulo(cidadeEntrega), 16);
	}

	public String getClasseVenda() {
		return Util.tratarValorNulo(classeVenda);
	}

	/**
	 * Autoboxes the primitive field, so this never returns null; an unset code reads as 0.
	 */
	public Long getCodigo() {
		return codigo;
	}

	public Long getCodigoCidade() {
		// codigoCidade goes through tratarNulo while codigoCidadeComercial goes through
		// tratarValorNulo. These are distinct Util methods, so switching a getter from one to the
		// other can change what callers get.
		return Util.tratarNulo(codigoCidade);
	}

	public Long getCodigoCidadeComercial() {
		return Util.tratarValorNulo(codigoCidadeComercial);
	}

	public Long getCodigoClientePrincipal() {
		// Long.valueOf boxes the primitive first, so tratarValorNulo always receives a non-null
		// Long here.
		return Util.tratarValorNulo(Long.valueOf(codigoClientePrincipal));
	}

	public String getCodigoCnae() {
		return Util.tratarValorNulo(codigoCnae);
	}

	public String getCodigoCobranca() {
		return Util.tratarValorNulo(codigoCobranca);
	}

	public String getCodigoFilial() {
		return Util.tratarValorNulo(codigoFilial);
	}

	public String getCodigoFilialNotaFiscal() {
		return Util.tratarValorNulo(codigoFilialNotaFiscal);
	}

	public String getCodigoFilialParametro() {
		return Util.tratarValorNulo(codigoFilialParametro);
	}

	public Long getCodigoPais() {
		return Util.tratarNulo(codigoPais);
	}

	public long getCodigoPlanoPagamento() {
		// The return type is primitive long, while the field is boxed with Long.valueOf only for
		// the Util call.
		return Util.tratarValorNulo(Long.valueOf(codigoPlanoPagamento));
	}

	public long getCodigoPraca() {
		// Same boxing pattern as getCodigoPlanoPagamento but through tratarNulo;
		// getCodigoRamoAtividade and getCodigoRede follow this one.
		return Util.tratarNulo(Long.valueOf(codigoPraca));
	}

	public long getCodigoRamoAtividade() {
		return Util.tratarNulo(Long.valueOf(codigoRamoAtividade));
	}

	public Long getCodigoRCA() {
		return Util.tratarNulo(codigoRCA);
	}

	public long getCodigoRede() {
		return Util.tratarNulo(Long.valueOf(codigoRede));
	}

	public String getComplementoEnderecoCobranca() {
		// No Util call here, so a null complemento reaches corrigeTamanhoTexto, which returns null
		// as is. This getter can therefore return null, and text longer than 80 characters is cut.
		return corrigeTamanhoTexto(complementoEnderecoCobranca, 80);
	}

	public String getComplementoEnderecoComercial() {
		return corrigeTamanhoTexto(complementoEnderecoComercial, 80);
	}

	public String getComplementoEnderecoEntrega() {
		return corrigeTamanhoTexto(complementoEnderecoEntrega, 80);
	}

	public LocalDateTime getDataCriacao() {
		return Util.tratarNulo(dataCriacao);
	}

	public LocalDateTime getDataUltimaAlteracao() {
		return Util.tratarNulo(dataUltimaAlteracao);
	}

	public LocalDate getDataValidadeIbama() {
		// Returned as stored with no Util call, so it is null when never set;
		// getPercentualDesconto, getRegistroIbama and getTelefoneEntrega work the same way.
		return dataValidadeIbama;
	}

	public String getEmail() {
		return Util.tratarNulo(email);
	}

	public String getEnderecoCobranca() {
		return corrigeTamanhoTexto(Util.tratarNulo(enderecoCobranca), 40);
	}

	public String getEnderecoComercial() {
		return corrigeTamanhoTexto(Util.tratarNulo(enderecoComercial), 40);
	}

	public String getEnderecoEntrega() {
		return corrigeTamanhoTexto(Util.tratarNulo(enderecoEntrega), 40);
	}

	public String getEstadoCobranca() {
		// State values go through tratarValorNulo with no length cap.
		return Util.tratarValorNulo(estadoCobranca);
	}

	public String getEstadoComercial() {
		return Util.tratarValorNulo(estadoComercial);
	}

	public String getEstadoEntrega() {
		return Util.tratarValorNulo(estadoEntrega);
	}

	public String getInscricaoEstadual() {
		return Util.tratarValorNulo(inscricaoEstadual);
	}

	public BigDecimal getLimiteCredito() {
		// Whatever limiteCredito yields when null is decided inside Util.tratarValorNulo, not in
		// this class.
		return Util.tratarValorNulo(limiteCredito);
	}

	public String getNome() {
		// Gets a 60-character cap after Util.tratarNulo, the widest limit among these text fields
		// except the 80 used for complemento.
		return corrigeTamanhoTexto(Util.tratarNulo(nome), 60);
	}

	public String getNomeFantasia() {
		// Trading name uses tratarValorNulo and a 40-character cap, unlike getNome, which uses
		// tratarNulo and 60.
		return corrigeTamanhoTexto(Util.tratarValorNulo(nomeFantasia), 40);
	}

	public String getNumeroEnderecoCobranca() {
		// House numbers are strings capped at 40, like the street lines, but go through
		// tratarValorNulo instead of tratarNulo.
		return corrigeTamanhoTexto(Util.tratarValorNulo(numeroEnderecoCobranca), 40);
	}

	public String getNumeroEnderecoComercial() {
		return corrigeTamanhoTexto(Util.tratarValorNulo(numeroEnderecoComercial), 40);
	}

	public String getNumeroEnderecoEntrega() {
		return corrigeTamanhoTexto(Util.tratarValorNulo(numeroEnderecoEntrega), 40);
	}

	public BigDecimal getNumeroRegiao() {
		return Util.tratarValorNulo(numeroRegiao);
	}

	public String getOrigemPreco() {
		return Util.tratarValorNulo(origemPreco);
	}

	public BigDecimal getPercentualAcrescimoTransferecia() {
		return Util.tratarValorNulo(percentualAcrescimoTransferecia);
	}

	public BigDecimal getPercentualComissao() {
		return Util.tratarValorNulo(percentualComissao);
	}

	public BigDecimal getPercentualDesconto() {
		return percentualDesconto;
	}

	public String getRegistroIbama() {
		return registroIbama;
	}

	public String getTelefone() {
		return Util.tratarNulo(telefone);
	}

	public String getTelefoneCobranca() {
		return Util.tratarNulo(telefoneCobranca);
	}

	public String getTelefoneComercial() {
		return Util.tratarNulo(telefoneComercial);
	}

	public String getTelefoneEntrega() {
		// Unlike the other three telefone getters, this makes no Util call, so null comes back as
		// null.
		return telefoneEntrega;
	}

	/**
	 * Flag getters return the raw primitive, so a flag whose setter was never called reads false.
	 */
	public boolean isAceitaVendaFrancionada() {
		return aceitaVendaFrancionada;
	}

	public boolean isAcessoTipoVenda1() {
		return acessoTipoVenda1;
	}

	public boolean isAcessoTipoVenda10() {
		return acessoTipoVenda10;
	}

	public boolean isAcessoTipoVenda11() {
		return acessoTipoVenda11;
	}

	public boolean isAcessoTipoVenda13() {
		return acessoTipoVenda13;
	}

	public boolean isAcessoTipoVenda14() {
		return acessoTipoVenda14;
	}

	public boolean isAcessoTipoVenda20() {
		return acessoTipoVenda20;
	}

	public boolean isAcessoTipoVenda4() {
		return acessoTipoVenda4;
	}

	public boolean isAcessoTipoVenda5() {
		return acessoTipoVenda5;
	}

	public boolean isAcessoTipoVenda7() {
		return acessoTipoVenda7;
	}

	public boolean isAcessoTipoVenda8() {
		return acessoTipoVenda8;
	}

	public boolean isAcessoTipoVenda9() {
		return acessoTipoVenda9;
	}

	public boolean isAtualizaSaldoContaCorrenteDescontoFinanceiro() {
		return atualizaSaldoContaCorrenteDescontoFinanceiro;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public boolean isBloqueadoSefaz() {
		return bloqueadoSefaz;
	}

	public boolean isCalculaDiferencialAliquotas() {
		return calculaDiferencialAliquotas;
	}

	public boolean isConsumidorFinal() {
		return consumidorFinal;
	}

	public boolean isContribuinte() {
		return contribuinte;
	}

	public boolean isMonitorado() {
		return monitorado;
	}

	public boolean isPessoaFisica() {
		return pessoaFisica;
	}

	public boolean isSimplesNacional() {
		return simplesNacional;
	}

	public boolean isUsaDebitoCreditoRCA() {
		return usaDebitoCreditoRCA;
	}

	public boolean isValidaMultiploVenda() {
		return validaMultiploVenda;
	}

	public boolean isValidaValorMaximoVendaPessoaFisica() {
		return validaValorMaximoVendaPessoaFisica;
	}

	public void setAceitaVendaFrancionada(final boolean aceitaVendaFrancionada) {
		this.aceitaVendaFrancionada = aceitaVendaFrancionada;
	}

	public void setAcessoTipoVenda1(final boolean acessoTipoVenda1) {
		this.acessoTipoVenda1 = acessoTipoVenda1;
	}

	public void setAcessoTipoVenda10(final boolean acessoTipoVenda10) {
		this.acessoTipoVenda10 = acessoTipoVenda10;
	}

	public void setAcessoTipoVenda11(final boolean acessoTipoVenda11) {
		this.acessoTipoVenda11 = acessoTipoVenda11;
	}

	public void setAcessoTipoVenda13(final boolean acessoTipoVenda13) {
		this.acessoTipoVenda13 = acessoTipoVenda13;
	}

	public void setAcessoTipoVenda14(final boolean acessoTipoVenda14) {
		this.acessoTipoVenda14 = acessoTipoVenda14;
	}

	public void setAcessoTipoVenda20(final boolean acessoTipoVenda20) {
		this.acessoTipoVenda20 = acessoTipoVenda20;
	}

	public void setAcessoTipoVenda4(final boolean acessoTipoVenda4) {
		this.acessoTipoVenda4 = acessoTipoVenda4;
	}

	public void setAcessoTipoVenda5(final boolean acessoTipoVenda5) {
		this.acessoTipoVenda5 = acessoTipoVenda5;
	}

	public void setAcessoTipoVenda7(final boolean acessoTipoVenda7) {
		this.acessoTipoVenda7 = acessoTipoVenda7;
	}

	public void setAcessoTipoVenda8(final boolean acessoTipoVenda8) {
		this.acessoTipoVenda8 = acessoTipoVenda8;
	}

	public void setAcessoTipoVenda9(final boolean acessoTipoVenda9) {
		this.acessoTipoVenda9 = acessoTipoVenda9;
	}

	public void setAtualizaSaldoContaCorrenteDescontoFinanceiro(final boolean atualizaSaldoContaCorrenteDescontoFinanceiro) {
		this.atualizaSaldoContaCorrenteDescontoFinanceiro = atualizaSaldoContaCorrenteDescontoFinanceiro;
	}

	public void setBairroCobranca(final String bairroCobranca) {
		// Stored as given; the 40-character cap is applied later by getBairroCobranca.
		// setBairroComercial, by contrast, caps on the way in.
		this.bairroCobranca = bairroCobranca;
	}

	public void setBairroComercial(final String bairroComercial) {
		// The only setter that caps its input; getBairroComercial applies the same cap again when
		// the value is read.
		this.bairroComercial = corrigeTamanhoTexto(bairroComercial, 40);
	}

	public void setBairroEntrega(final String bairroEntrega) {
		this.bairroEntrega = bairroEntrega;
	}

	public void setBloqueado(final boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public void setBloqueadoSefaz(final boolean bloqueadoSefaz) {
		this.bloqueadoSefaz = bloqueadoSefaz;
	}

	public void setCalculaDiferencialAliquotas(final boolean calculaDiferencialAliquotas) {
		this.calculaDiferencialAliquotas = calculaDiferencialAliquotas;
	}

	public void setCepCobranca(final String cepCobranca) {
		this.cepCobranca = cepCobranca;
	}

	public void setCepComercial(final String cepComercial) {
		this.cepComercial = cepComercial;
	}

	public void setCepEntrega(final String cepEntrega) {
		this.cepEntrega = cepEntrega;
	}

	public void setCgc(final String cgc) {
		this.cgc = cgc;
	}

	public void setCidadeCobranca(final String cidadeCobranca) {
		this.cidadeCobranca = cidadeCobranca;
	}

	public void setCidadeComercial(final String cidadeComercial) {
		this.cidadeComercial = cidadeComercial;
	}

	public void setCidadeEntrega(final String cidadeEntrega) {
		this.cidadeEntrega = cidadeEntrega;
	}

	public void setClasseVenda(final String classeVenda) {
		this.classeVenda = classeVenda;
	}

	public void setCodigo(final long codigo) {
		this.codigo = codigo;
	}

	/**
	 * Overload of the primitive setter above; this one unboxes, so a null argument throws
	 * NullPointerException before anything is stored.
	 */
	public void setCodigo(final Long codigo) {
		this.codigo = codigo;
	}

	public void setCodigoCidade(final Long codigoCidade) {
		this.codigoCidade = codigoCidade;
	}

	public void setCodigoCidadeComercial(final Long codigoCidadeComercial) {
		this.codigoCidadeComercial = codigoCidadeComercial;
	}

	public void setCodigoClientePrincipal(final long codigoClientePrincipal) {
		this.codigoClientePrincipal = codigoClientePrincipal;
	}

	/**
	 * Unboxes into the primitive field, so null throws NullPointerException, as in
	 * setCodigo(Long).
	 */
	public void setCodigoClientePrincipal(final Long codigoClientePrincipal) {
		this.codigoClientePrincipal = codigoClientePrincipal;
	}

	public void setCodigoCnae(final String codigoCnae) {
		this.codigoCnae = codigoCnae;
	}

	public void setCodigoCobranca(final String codigoCobranca) {
		this.codigoCobranca = codigoCobranca;
	}

	public void setCodigoFilial(final String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public void setCodigoFilialNotaFiscal(final String codigoFilialNotaFiscal) {
		this.codigoFilialNotaFiscal = codigoFilialNotaFiscal;
	}

	public void setCodigoFilialParametro(final String codigoFilialParametro) {
		this.codigoFilialParametro = codigoFilialParametro;
	}

	public void setCodigoPais(final Long codigoPais) {
		this.codigoPais = codigoPais;
	}

	public void setCodigoPlanoPagamento(final long codigoPlanoPagamento) {
		this.codigoPlanoPagamento = codigoPlanoPagamento;
	}

	public void setCodigoPraca(final long codigoPraca) {
		this.codigoPraca = codigoPraca;
	}

	public void setCodigoRamoAtividade(final long codigoRamoAtividade) {
		this.codigoRamoAtividade = codigoRamoAtividade;
	}

	public void setCodigoRCA(final Long codigoRCA) {
		this.codigoRCA = codigoRCA;
	}

	public void setCodigoRede(final long codigoRede) {
		this.codigoRede = codigoRede;
	}

	public void setComplementoEnderecoCobranca(final String complementoEnderecoCobranca) {
		this.complementoEnderecoCobranca = complementoEnderecoCobranca;
	}

	public void setComplementoEnderecoComercial(final String complementoEnderecoComercial) {
		this.complementoEnderecoComercial = complementoEnderecoComercial;
	}

	public void setComplementoEnderecoEntrega(final String complementoEnderecoEntrega) {
		this.complementoEnderecoEntrega = complementoEnderecoEntrega;
	}

	public void setConsumidorFinal(final boolean consumidorFinal) {
		this.consumidorFinal = consumidorFinal;
	}

	public void setContribuinte(final boolean contribuinte) {
		this.contribuinte = contribuinte;
	}

	public void setDataCriacao(final LocalDateTime dataCriacao) {
		this.dataCriacao = dataCriacao;
	}

	public void setDataUltimaAlteracao(final LocalDateTime dataUltimaAlteracao) {
		this.dataUltimaAlteracao = dataUltimaAlteracao;
	}

	public void setDataValidadeIbama(final LocalDate dataValidadeIbama) {
		this.dataValidadeIbama = dataValidadeIbama;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setEnderecoCobranca(final String enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	public void setEnderecoComercial(final String enderecoComercial) {
		this.enderecoComercial = enderecoComercial;
	}

	public void setEnderecoEntrega(final String enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

	public void setEstadoCobranca(final String estadoCobranca) {
		this.estadoCobranca = estadoCobranca;
	}

	public void setEstadoComercial(final String estadoComercial) {
		this.estadoComercial = estadoComercial;
	}

	public void setEstadoEntrega(final String estadoEntrega) {
		this.estadoEntrega = estadoEntrega;
	}

	public void setInscricaoEstadual(final String inscricaoEstadual) {
		this.inscricaoEstadual = inscricaoEstadual;
	}

	public void setLimiteCredito(final BigDecimal limiteCredito) {
		this.limiteCredito = limiteCredito;
	}

	public void setMonitorado(final boolean monitorado) {
		this.monitorado = monitorado;
	}

	/**
	 * Stored uncut; toString prints this raw field, while getNome returns it capped at 60 after
	 * Util handling.
	 */
	public void setNome(final String nome) {
		this.nome = nome;
	}

	public void setNomeFantasia(final String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public void setNumeroEnderecoCobranca(final String numeroEnderecoCobranca) {
		this.numeroEnderecoCobranca = numeroEnderecoCobranca;
	}

	public void setNumeroEnderecoComercial(final String numeroEnderecoComercial) {
		this.numeroEnderecoComercial = numeroEnderecoComercial;
	}

	public void setNumeroEnderecoEntrega(final String numeroEnderecoEntrega) {
		this.numeroEnderecoEntrega = numeroEnderecoEntrega;
	}

	public void setNumeroRegiao(final BigDecimal numeroRegiao) {
		this.numeroRegiao = numeroRegiao;
	}

	public void setOrigemPreco(final String origemPreco) {
		this.origemPreco = origemPreco;
	}

	public void setPercentualAcrescimoTransferecia(final BigDecimal percentualAcrescimoTransferecia) {
		this.percentualAcrescimoTransferecia = percentualAcrescimoTransferecia;
	}

	public void setPercentualComissao(final BigDecimal percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	public void setPercentualDesconto(final BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}

	public void setPessoaFisica(final boolean pessoaFisica) {
		this.pessoaFisica = pessoaFisica;
	}

	public void setRegistroIbama(final String registroIbama) {
		this.registroIbama = registroIbama;
	}

	public void setSimplesNacional(final boolean simplesNacional) {
		this.simplesNacional = simplesNacional;
	}

	public void setTelefone(final String telefone) {
		this.telefone = telefone;
	}

	public void setTelefoneCobranca(final String telefoneCobranca) {
		this.telefoneCobranca = telefoneCobranca;
	}

	public void setTelefoneComercial(final String telefoneComercial) {
		this.telefoneComercial = telefoneComercial;
	}

	public void setTelefoneEntrega(final String telefoneEntrega) {
		this.telefoneEntrega = telefoneEntrega;
	}

	public void setUsaDebitoCreditoRCA(final boolean usaDebitoCreditoRCA) {
		this.usaDebitoCreditoRCA = usaDebitoCreditoRCA;
	}

	public void setValidaMultiploVenda(final boolean validaMultiploVenda) {
		this.validaMultiploVenda = validaMultiploVenda;
	}

	public void setValidaValorMaximoVendaPessoaFisica(final boolean validaValorMaximoVendaPessoaFisica) {
		this.validaValorMaximoVendaPessoaFisica = validaValorMaximoVendaPessoaFisica;
	}

	@Override
	public String toString() {
		// Reads the fields directly, so the name appears without truncation or Util handling, and
		// codigo shows 0 when it was never set.
		return "Cliente [codigo=" + codigo + ", nome=" + nome + "]";
	}

	/**
	 * Static helper behind the capping getters and setBairroComercial: null, and any text no
	 * longer than tamanhoColunaNoBanco, come back unchanged, and only longer text is replaced by a
	 * substring that starts at index 0.
	 */
	public static String corrigeTamanhoTexto(String texto, int tamanhoColunaNoBanco) {

		// The null check comes first so length() never runs on null; with a limit of 0, any
		// non-empty text would give substring an end index of -1 and throw
		// StringIndexOutOfBoundsException.
		if (texto != null && texto.length() > tamanhoColunaNoBanco) {
			// Only the local parameter is reassigned; Strings are immutable, so nothing the caller
			// holds changes.
			texto = texto.substring(0, tamanhoColunaNoBanco - 1);
		}
		return texto;
	}

	/**
	 * tipoOrigemCliente, freteDespacho and codigoMunicipio bypass Util entirely: their getters
	 * return the fields as stored, null included.
	 */
	public String getTipoOrigemCliente() {
		return tipoOrigemCliente;
	}

	public void setTipoOrigemCliente(String tipoOrigemCliente) {
		this.tipoOrigemCliente = tipoOrigemCliente;
	}

	public String getFreteDespacho() {
		return freteDespacho;
	}

	public void setFreteDespacho(String freteDespacho) {
		this.freteDespacho = freteDespacho;
	}

	/**
	 * Kept apart from codigoCidade and codigoCidadeComercial, and unlike them it gets no Util call
	 * when read.
	 */
	public Long getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(Long codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}

}
