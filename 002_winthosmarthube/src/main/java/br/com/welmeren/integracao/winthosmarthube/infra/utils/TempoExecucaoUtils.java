package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;

import org.slf4j.Logger;

/**
 * Runs a step of a flow, measures it in milliseconds and records the time on the flow's tracking
 * (GestaoTempo, through GestaoFluxoOperations) under the given description. The time is recorded
 * also when the step throws; the exception then goes on to the caller as it is.
 */
public final class TempoExecucaoUtils {

    @FunctionalInterface
    public interface Execucao<T, E extends Exception> {
        T executar() throws E;
    }

    @FunctionalInterface
    public interface ExecucaoSemRetorno<E extends Exception> {
        void executar() throws E;
    }

    private TempoExecucaoUtils() {
    }

    /**
     * @param log when not null, the time is also written to this log
     */
    public static <T, E extends Exception> T medirTempo(String descricao, RotaServicoAPI rotaServicoAPI, Execucao<T, E> execucao,
                                                        GestaoFluxoOperations gestaoFluxoOperations, Logger log) throws E {
        // Wall-clock time, so a change of the system clock during the step skews the measure and
        // can make it negative.
        long inicio = System.currentTimeMillis();
        try {
            return execucao.executar();
        } finally {
            long tempoDecorrido = System.currentTimeMillis() - inicio;
            if (log != null) {
                // Logged before recording, so the line appears even when recording fails.
                log.info("{}; {} : {} ms", Util.formatarPrefixoLog(rotaServicoAPI), descricao, tempoDecorrido);
            }
            gestaoFluxoOperations.popularGestaoTempoThreadAtual(rotaServicoAPI, descricao, tempoDecorrido, null);
        }
    }

    public static <E extends Exception> void medirTempo(String descricao, RotaServicoAPI rotaServicoAPI, ExecucaoSemRetorno<E> execucao,
                                                        GestaoFluxoOperations gestaoFluxoOperations, Logger log) throws E {
        // Adapts the void step to the form that returns a value. The null it returns is discarded.
        medirTempo(descricao, rotaServicoAPI, () -> {
            execucao.executar();
            return null;
        }, gestaoFluxoOperations, log);
    }
}
