/*
 * Carries the outcome of sending one item: a numeric response status, the id returned by the other
 * side, a note and dependent data. The String setters parse text into the numeric fields and fall
 * back to 0 when parsing fails. getStatus turns the stored status into a Status value.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;

public class DadosRetornoEnvioIntegracao {

	private int statusResposta = 0;

	private long idWinthor = 0;

	private String observacao;

	private String dadosDependentes;

	public DadosRetornoEnvioIntegracao() {

	}

	public DadosRetornoEnvioIntegracao(final int statusResposta, final long idWinthor, final String observacao,
			final String dadosDependentes) {
		super();
		this.statusResposta = statusResposta;
		this.idWinthor = idWinthor;
		this.observacao = observacao;
		this.dadosDependentes = dadosDependentes;
	}

	public int getStatusResposta() {
		return statusResposta;
	}

	public void setStatusResposta(final int statusResposta) {

		this.statusResposta = statusResposta;
	}

	/**
	 * Integer.valueOf throws NumberFormatException for null, empty, non-numeric or
	 * out-of-int-range text, so "201" stores 201 while "abc" or "3000000000" stores 0.
	 */
	public void setStatusResposta(final String statusResposta) {

		try {
			this.statusResposta = Integer.valueOf(statusResposta);
		} catch (final NumberFormatException e) {
			this.statusResposta = 0;
		}

	}

	public long getIdWinthor() {
		return idWinthor;
	}

	public void setIdWinthor(final long idWinthor) {
		this.idWinthor = idWinthor;
	}

	/**
	 * Uses the same fallback as the status setter, so null or unparsable text leaves idWinthor at
	 * 0.
	 */
	public void setIdWinthor(final String idWinthor) {
		try {
			this.idWinthor = Long.valueOf(idWinthor);
		} catch (final NumberFormatException e) {
			this.idWinthor = 0;
		}
	}

	public String getObservacao() {

		return observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public String getDadosDependentes() {
		return dadosDependentes;
	}

	public void setDadosDependentes(final String dadosDependentes) {
		this.dadosDependentes = dadosDependentes;
	}

	/**
	 * Computed on each call from statusResposta, so it follows whichever setter ran last,
	 * including the 0 fallback.
	 */
	public Status getStatus() {
		return Status.of(statusResposta);
	}

}
