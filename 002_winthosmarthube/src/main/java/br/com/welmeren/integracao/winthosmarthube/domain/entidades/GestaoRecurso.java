/*
 * Mutable tracking record of one resource run in a flow, tied to the flow and service route by id,
 * with its detail rows.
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
public class GestaoRecurso {
    private Long id;
    private Long idGestaoFluxo;
    private Long idRotaServico;
    /**
     * A StatusCarga code: 1 started, 2 success, 3 failure.
     */
    private int statusExecucao;
    private String dataInicial;
    private String dataFinal;
    private String nomeServico;
    private String nomeRecurso;
    private int quantidadeBusca;
    private int quantidadeEnvio;
    private List<GestaoDetalhes> gestaoDetalhes;
}
