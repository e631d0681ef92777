/*
 * Mutable holder pairing an execute flag with a list of VariaveisAPI entries; until the setters
 * run, isExecutar reads false and getVariaveis returns null.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;

import java.util.List;

public class ErroLayoutTransformado {
	private boolean executar;
	private List<VariaveisAPI> variaveis;

	public boolean isExecutar() {
		return executar;
	}

	public void setExecutar(boolean executar) {
		this.executar = executar;
	}

	public List<VariaveisAPI> getVariaveis() {
		return variaveis;
	}

	public void setVariaveis(List<VariaveisAPI> variaveis) {
		this.variaveis = variaveis;
	}

}
