/*
 * Lists three kinds of data exclusion, each pairing a display label with a numeric code, and maps
 * a code back to its constant through of.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

public enum TipoExclusaoDados {
    ENVIADOS ("Enviados",   1),
    RECEBIDOS ("Recebidos", 2),
    AMBOS ("Ambos", 3);

    private String tipo;
    private Integer codigo;

    TipoExclusaoDados (String tipo, Integer codigo) {
        this.tipo = tipo;
        this.codigo = codigo;
    }

    /**
     * Scans the constants in declaration order; a code matching none of them, such as 7 or null,
     * yields AMBOS.
     */
    public static TipoExclusaoDados of(Integer codigo) {
        return Stream.of(TipoExclusaoDados.values())
                .filter(p -> p.getCodigo() == codigo)
                .findFirst()
                .orElse(AMBOS);
    }

    public String getTipo() {
        return tipo;
    }

    public Integer getCodigo() {
        return codigo;
    }
}
