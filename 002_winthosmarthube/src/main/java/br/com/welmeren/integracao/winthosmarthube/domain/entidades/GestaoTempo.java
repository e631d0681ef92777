/*
 * Timing of one flow step: description, thread name and elapsed milliseconds, under a resource
 * run.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class GestaoTempo {
    private Long id;
    private Long idGestaoRecurso;
    private String descricao;
    private String nomeThread;
    private Long tempoDecorrido;
}
