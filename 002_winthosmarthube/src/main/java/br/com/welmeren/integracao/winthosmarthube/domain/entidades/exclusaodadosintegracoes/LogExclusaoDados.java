/*
 * Records one run of a data-exclusion job: a crontab string, an execution timestamp, a text log of
 * the excluded data, a dias value and a TipoExclusaoDados. Instances come from the Lombok builder
 * because the all-args constructor is package-private, and the setters allow later edits.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.exclusaodadosintegracoes;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoExclusaoDados;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class LogExclusaoDados {
	private String crontab;
	private LocalDateTime dataExecucao;
	private String logDadosExcluidos;
	private Integer dias;
	/**
	 * Holds the enum constant itself; a numeric code from elsewhere can be turned into one with
	 * TipoExclusaoDados.of, which falls back to AMBOS.
	 */
	private TipoExclusaoDados tipoDado;

	public String getCrontab() {
		return crontab;
	}

	public LocalDateTime getDataExecucao() {
		return dataExecucao;
	}

	public String getLogDadosExcluidos() {
		return logDadosExcluidos;
	}

	public Integer getDias() {
		return dias;
	}

	public TipoExclusaoDados getTipoDado() {
		return tipoDado;
	}

	public void setCrontab(String crontab) {
		this.crontab = crontab;
	}

	public void setDataExecucao(LocalDateTime dataExecucao) {
		this.dataExecucao = dataExecucao;
	}

	public void setLogDadosExcluidos(String logDadosExcluidos) {
		this.logDadosExcluidos = logDadosExcluidos;
	}

	public void setDias(Integer dias) {
		this.dias = dias;
	}

	public void setTipoDado(TipoExclusaoDados tipoDado) {
		this.tipoDado = tipoDado;
	}
}
