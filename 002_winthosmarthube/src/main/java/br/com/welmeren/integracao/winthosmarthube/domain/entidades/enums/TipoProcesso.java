package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

/**
 * Process type of a service route, stored as its code in PCINTEGRACAOROTASERVICO.TIPOPROCESSO.
 */
public enum TipoProcesso {
    BUSCAR("BUSCAR"),
    /**
     * The fallback of of(): any stored code other than exactly "BUSCAR" reads as this.
     */
    NENHUM("NENHUM");

    /**
     * Must equal the stored text exactly, case included.
     */
    private final String codigo;

    TipoProcesso(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * The match is exact and case-sensitive. A null or unknown code returns NENHUM, never null.
     */
    public static TipoProcesso of(String codigo) {
        return Stream.of(TipoProcesso.values())
                .filter(p -> p.codigo.equals(codigo))
                .findFirst()
                .orElse(TipoProcesso.NENHUM);
    }
}
