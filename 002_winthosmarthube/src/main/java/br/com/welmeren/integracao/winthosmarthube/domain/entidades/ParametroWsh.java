/*
 * Carries one parameter record as mutable fields with Lombok getters, setters, toString and a
 * builder; since @Builder is the only constructor source, instances come from the builder rather
 * than from a no-argument constructor.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@Builder
public class ParametroWsh {
    /**
     * Primitive, so a builder that never sets it leaves 0 here and in ordenacao, while the wrapper
     * fields stay null.
     */
    private long id;
    private String nome;
    private String nomeAlias;
    private String valor;
    private String tipoValor;
    private String valorString;
    private String grupo;
    private Integer valorInteger;
    private LocalDateTime valorDateTime;
    private Double valorDecimal;
    private String valorPadrao;
    private Boolean valorBoolean;
    private String descricao;
    private String ativo;
    private Boolean retornaValorDefault;
    private Integer tempoRetornaValorDefault;
    private String readOnly;
    private LocalDateTime dataUltimaAlteracao;
    private int ordenacao;
}
