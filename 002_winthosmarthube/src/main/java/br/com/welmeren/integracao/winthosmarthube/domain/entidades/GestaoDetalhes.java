/*
 * Holds one detail record as mutable data, with Lombok getters, setters, a builder, and no-args
 * and all-args constructors.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GestaoDetalhes {
    private Long id;
    private Long idGestaoRecurso;
    /**
     * Both dates are kept as strings, not parsed date types.
     */
    private String dataInicial;
    private String dataFinal;
    private int statusExecucao;
    private String descricao;
    private String nomeThread;
    private String erro;

}
