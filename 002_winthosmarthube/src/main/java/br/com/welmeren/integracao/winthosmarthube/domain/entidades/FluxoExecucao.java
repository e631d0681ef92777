/*
 * Holds one flow execution step as mutable data; Lombok adds getters, setters and a builder, and
 * its generated constructor is package-private, so other packages create instances through the
 * builder.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class FluxoExecucao {
    /**
     * Ids and counters are primitive longs, so any left unset on the builder read as 0, not null.
     */
    private long ordemExecucao;
    private long idRotaServico;
    private long idIntegracaoClassemetodo;
    private long idFluxo;
    private String ativo;
    private long idDependente;
    private LocalDateTime dtultalter;
    private long codEmpalter;
    private String descricao;
    private long id;
    private String evento;

    private long intervaloSegundos;

}
