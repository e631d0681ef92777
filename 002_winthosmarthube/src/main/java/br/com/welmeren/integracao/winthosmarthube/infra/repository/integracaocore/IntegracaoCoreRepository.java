/*
 * Declares the persistence operations for IntegracaoCore records, which the shown code maps from
 * rows carrying status, route, external id and request ids. The operations cover inserting one
 * record or a list, looking records up by id, external id, route, status, dependent id or request
 * id, and paged queries that return a Spring Data Page. They also cover single and batch updates
 * of status, observation and send data, counts per request or route, and selections of records for
 * reprocessing and data exclusion. The shown code holds no implementation, so call order and
 * transaction behaviour are left to the implementing class.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;

import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.data.domain.Page;

public interface IntegracaoCoreRepository {

    void inserir(IntegracaoCore integracaoCore);

    /**
     * Only a boolean comes back, so callers learn whether the external id is present but not which
     * record holds it.
     */
    boolean idExternoJaExiste(String idExterno);

    /**
     * Overloads of consultar differ only in parameter types: this one takes three values, the
     * others take an id, a filter object, or paging arguments.
     */
    List<IntegracaoCore> consultar(Long status, Long idRotaServico, String idExterno);

    IntegracaoCore consultar(Long id);

    /**
     * This overload takes a boxed Long, so null can be passed; the four-argument overload below
     * takes a primitive long, which cannot be null.
     */
    void atualizarStatusPeloIdExterno(String observacao, Long novoStatus);

    void atualizar(IntegracaoCore integracaoCore);

    void atualizarEmLote(List<IntegracaoCore> integracoesCore);

    void atualizarEnvioEmLote(List<IntegracaoCore> integracoesCore);

    void atualizarEnvioEmLoteSemObs(List<IntegracaoCore> integracoesCore);

    void atualizarObservacaoLote(List<IntegracaoCore> integracoesCore);

    /**
     * Checks many external ids for one route in a single call and returns the answer as a
     * String-to-String map instead of a boolean per id.
     */
    Map<String, String> idExternoJaExisteHasMap(List<String> idsExternos, Long idRotaServico);

    void atualizarObservacao(IntegracaoCore obs);

    List<Long> retornarTodosIdsIntegracao(Long idRotaServico, Long status);

    List<IntegracaoCore> consultar(IntegracaoCore filtro);

    List<IntegracaoCore> consultar(IntegracaoCore filtro, String filtroData);

    int quantidadeRequisicaoPorId(String idRequisicao);

    int quantidadeRequisicaoPorRota(long idRotaServico);

    List<IntegracaoCore> consultarIntegracaoParaReprocessamento(Long idRotaServico);

    Integer consultarQuantidadeIntegracoesEmReprocessamento(Long idRotaServico);

    void inserir(List<IntegracaoCore> lista);

    void somenteAtualizarIntegracaoCore(IntegracaoCore integracaoCore);
    void somenteAtualizarIntegracaoCoreList(List<IntegracaoCore> integracoesCore);

    void atualizarStatusPeloIdExterno(String observacao, long novoStatus, int tentativasIgual, String filtroDado);

    /**
     * The paged overloads take a page number, a page size and an int ordering code; the variants
     * add an observation and start date, a comprime flag, or an exclusion type.
     */
    Page<IntegracaoCore> consultar(int pagina, int tamanhoPagina, IntegracaoCore filtro, final int ordenacao, Long idRotaServico);

    Page<IntegracaoCore> consultar(int pagina, int tamanhoPagina, String observacao, final int ordenacao, Long idRotaServico, String dataInicial);

    Page<IntegracaoCore> consultar(int pagina, int tamanhoPagina, IntegracaoCore filtro, final int ordenacao, Long idRotaServico, boolean comprime);

    Page<IntegracaoCore> consultar(int pagina, int tamanhoPagina, IntegracaoCore filtro, final int ordenacao, Long idRotaServico, boolean comprime, String tipoExclusao);

    List<IntegracaoCore> listarIntegracoesPeloIdDependente(long idDependente,long idRotaServico,String tipoDocumento);

    List<IntegracaoCore> listarIntegracoesPeloIdDependente(long idDependente,long idRotaServico);

    List<IntegracaoCore> listarIntegracoesPeloIdRequisicaoEnvio(String idRequisicaoEnvio,long idRotaServico);

    /**
     * Sets one status and observation on every id in the list.
     */
    void atualizarStatusPeloId(List<Long> ids, long status, String observacao);

    Long consultaIdDadosRecebidosPeloIdExterno(String idExterno);

    void atualizarIdRequisicaoEnvioPeloIdIntegracao(List<Long> ids, String idRequisicaoEnvio);

    void atualizarIdRequisicaoPeloIdIntegracao(List<Long> ids, String idRequisicao);

    void atualizaReprocessamento(List<Long> ids, String tipoExclusao, Long idRotaServicoIntegracao);

    boolean verificaCargaInicial(Long idRota);

    /**
     * Optional, so the absence of any processing time is returned as empty rather than null.
     */
    Optional<Instant> buscarUltimoProcessamento();

    /**
     * Uses the exclusion enums and a day count, keeping callers from passing raw codes.
     */
    List<IntegracaoCore> buscarIntegracoesExclusao(int dias, TipoExclusaoDados tipoExclusao, StatusExclusaoDados statusExclusao);

    String consultaDadosTransformadosPorIdIntegracao(Long idIntegracao);

    List<IntegracaoCore> buscarIntegracoesIndFluxoExclusao();

    int contarRegistrosPorRotaEStatus(Long idRotaPessoa, Long status);
}
