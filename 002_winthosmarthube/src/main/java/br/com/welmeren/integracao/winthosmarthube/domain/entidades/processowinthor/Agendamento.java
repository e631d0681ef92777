package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * Um agendamento de fluxos: período de execução e delay inicial, ambos em segundos.
 */
@Getter
@Builder
@ToString
public class Agendamento {
    private Long id;
    /**
     * A double, so fractional periods such as 0.5 seconds can be stored.
     */
    private double agendamentoSegundos;
    private double delayInicial;
}
