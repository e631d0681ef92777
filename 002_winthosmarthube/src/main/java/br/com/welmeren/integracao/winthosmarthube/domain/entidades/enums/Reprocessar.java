/*
 * Maps reprocessing states to one-letter codes: N for not started, F for finished, E for in
 * progress.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

public enum Reprocessar {
    NAO_INICIADO("N"),
    FINALIZADO("F"),
    EM_ANDAMENTO("E");

    private final String codigo;

    Reprocessar(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }
}
