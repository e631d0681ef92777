/*
 * Contract for the integration-data cleanup: age-based deletes that return row counts, batched
 * deletes by id for three tables that return a Long total, writing a cleanup log entry, and
 * reading the time the last cleanup ran.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.exclusaodadosintegracoes.LogExclusaoDados;

import java.time.LocalDateTime;
import java.util.List;

public interface ExclusaoDadosIntegracoesRepository {

    int removerLogExclusaoDados(int diasParaExclusao);

    int removerEventosRecebidos(int maximoDiasParaExclusao);

    void inserirLogExclusaoDados(LogExclusaoDados logExclusaoDados);

    Long removerVariaveisTempEmLote(List<Long> listaIdVariaveisTemp, int batchSize);

    Long removerDadosRecebidosEmLote(List<Long> listaidDadosRecebidosExcluir, int batchSize);

    Long removerIntegracaoCoreEmLote(List<Long> listaIdIntegracaoCore, int batchSize);

    /**
     * Implementations may supply a fallback time instead of throwing when no run is recorded or
     * the read fails.
     */
    LocalDateTime retornaUltimaDataExecucaoTaskExclusao();
    
    
}
