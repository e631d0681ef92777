/*
 * Holds flow tracking data as a mutable record with Lombok accessors, a builder and both
 * constructors, together with its related GestaoRecurso entries.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import java.util.List;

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
public class GestaoFluxo {
    private Long id;
    private String dataInicial;
    private String dataFinal;
    private int statusExecucao;
    private String idFluxo;
    private String recursoFalha;
    private String descricaoFluxo;
    private String erro;
    /**
     * Boxed, so it can be null, unlike the primitive statusExecucao, which defaults to 0.
     */
    private Integer contador;

    /**
     * Stays null unless set, because neither the builder nor the no-args constructor creates the
     * list.
     */
    private List<GestaoRecurso> gestaoRecurso;
}
