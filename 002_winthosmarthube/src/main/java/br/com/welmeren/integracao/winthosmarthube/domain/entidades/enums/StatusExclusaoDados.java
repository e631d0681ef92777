/*
 * Lists the status filters for data deletion with their numeric codes; 0, 2 and 3 are the codes
 * documented for the expurgo status parameter.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

public enum StatusExclusaoDados {
    SUCESSO("Sucesso", 2),
    FALHA("Falha", 3),
    AMBOS("Ambos", 0);

    private String tipo;
    private Integer codigo;

    private StatusExclusaoDados(String tipo, Integer codigo){
        this.tipo = tipo;
        this.codigo = codigo;
    }

    /**
     * A null or unmatched code falls back to AMBOS.
     */
    public static StatusExclusaoDados of(Integer codigo){
        return Stream.of(StatusExclusaoDados.values())
                .filter(p -> p.getCodigo() == codigo)
                .findFirst()
                .orElse(StatusExclusaoDados.AMBOS);
    }

    public String getTipo(){
        return tipo;
    }

    public Integer getCodigo(){
        return codigo;
    }

}
