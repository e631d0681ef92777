/*
 * Lists integration record statuses, each with a numeric code and a name, and looks them up by
 * either one, returning NENHUM (-1) when nothing matches.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

public enum Status {

	RESPOSTA(0, "RESPOSTA"),
	RECEBIDO(1, "RECEBIDO"),
	PROCESSADO(2,"PROCESSADO"),
	REJEITADO(3,"REJEITADO"),
	EMPROCESSAMENTO(4,"EMPROCESSAMENTO"),
	NENHUM(-1,"NENHUM");

	private long codigo;
	private String descricao;

	Status(long codigo, String descricao){
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public long getCodigo() {
		return codigo;
	}

	public void setCodigo(long codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Exact, case-sensitive match on the name; null or "rejeitado" gives NENHUM.
	 */
	public static Status of(String descricao) {
		return Stream.of(Status.values())
				.filter(p -> p.descricao.equals(descricao))
				.findFirst()
				.orElse(Status.NENHUM);
	}

	/**
	 * The int is widened to long for the comparison, so 3 gives REJEITADO and 7 gives NENHUM.
	 */
	public static Status of(int codigo) {
		return Stream.of(Status.values())
				.filter(p -> codigo == p.getCodigo())
				.findFirst()
				.orElse(Status.NENHUM);
	}
}
