/*
 * Sends integration records whose status is RECEBIDO to an external API in batches, then writes
 * the outcome back in bulk. executar wraps the run in flow-tracking calls on
 * GestaoFluxoOperations, and executarStatusRecebido loops over passes. Each pass fetches one page
 * of RECEBIDO records, may rotate the temporary variable set once the sent count reaches its
 * limit, and splits the page into batches. Each batch's variables are prepared on a copy of the
 * route in the calling thread, and one API call per batch runs on a fresh fixed thread pool.
 * Workers add finished records to a shared synchronized list, which is then checked against the
 * response and written back with one bulk update. The route object carries state across passes:
 * the current send request id, the running sent count and the records sent in the last pass.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio;

import br.com.welmeren.integracao.winthosmarthube.ServiceReboot;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.ClassesPluginWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.DadosRetornoEnvioIntegracao;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.CriaVariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.FinalizaVariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoRespostaDaRequisicaoEnvio;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.HostHardwareInfo;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.SimpleThreadFactory;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/**
 * Spring service run as a Recurso, with route-variable lookup inherited from ComunsRota. Its
 * fields hold only injected dependencies, so all per-run state lives on the RotaServicoAPI passed
 * in and on its per-batch copies.
 */
@Service
public class EnvioIntegracaoStatusRecebidoLote extends ComunsRota implements Recurso {

    private static final Logger LOG = LoggerFactory.getLogger(EnvioIntegracaoStatusRecebidoLote.class);
    /**
     * Key of the variable that caps how many records are sent under one temporary variable set. It
     * is looked up per route, and when absent it is replaced by the default built in
     * retornaVariavelTemporariaPadrao.
     */
    private static final String LIMIT_VARIAVEL_TEMP = "{{:LIMITVARIAVELTEMP}}";

    /**
     * Supplies the fallback thread count when the configured count is not positive.
     */
    @Autowired
    private HostHardwareInfo hostHardwareInfo;
    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;
    @Autowired
    private EmpresaAPIRepository empresaAPIRepository;
    @Autowired
    private VariavelTemporariaRepository variavelTemporariaRepository;
    @Autowired
    private TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaDaRequisicaoEnvio;
    @Autowired
    private VariaveisAPIRepository variaveisAPIRepository;
    @Autowired
    private CriaVariavelTemporaria criaVariavelTemporaria;
    @Autowired
    private FinalizaVariavelTemporaria finalizaVariavelTemporaria;
    @Autowired
    private RotaServicoRepository rotaServicoRepository;
    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean executar(final RotaServicoAPI rotaServicoAPI) {
        // Returns true only when the whole pass loop finishes and false on any exception. In both
        // cases the finally block closes the detail entries of all threads first and the resource
        // entry second.
        try {
            // The resource entry is registered under the upper-cased simple class name before any
            // detail entry is written for this run.
            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, getClass().getSimpleName().toUpperCase());
            executarStatusRecebido(rotaServicoAPI);
        } catch (final Exception e) {
            LOG.error(e.getMessage());
            // The error message is stored on the current thread's detail entry before the finally
            // block closes every entry.
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI,e.getMessage());
            return false;
        } finally {
            gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }
        return true;
    }

    /**
     * Executa o envio de registros com status 'recebido' em lote.
     *
     * @param rotaServicoAPI Dados da rota e sessão autenticada.
     */
    private void executarStatusRecebido(final RotaServicoAPI rotaServicoAPI) {

        boolean hasNext = false;
        // An online flow reads the limit from the flow-specific variables and any other flow reads
        // it from the route variables. With neither present, the default limit of 1000 applies.
        Optional<VariaveisAPI> limit = limitVariavelTemporaria(rotaServicoAPI);
        if (!limit.isPresent()) {
            limit = retornaVariavelTemporariaPadrao();
        }
        // Starts at 1 and is advanced once per pass by getAndIncrement, so the closing log
        // subtracts 1 to report the real pass count.
        final AtomicInteger contadorExecucoes = new AtomicInteger(1);
        final AtomicInteger contadorTotalRegistrosProcessados = new AtomicInteger(0);
        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Início da execução do recurso.", StatusCarga.INICIADO.getCodigo());

        // Without a send request id, one is taken from the session route written by
        // CriaVariavelTemporaria. Every batch stamps this id on its records, and tratarVariaveis
        // uses it to load the temporary variables.
        if (rotaServicoAPI.getIdRequisicaoEnvio() == null || rotaServicoAPI.getIdRequisicaoEnvio().isEmpty()) {
            final RotaServicoAPI rotaBusca = criaVariavelTemporaria.gravarRotaServicoDaSessaoNaRotaAtual(rotaServicoAPI);
            rotaServicoAPI.setIdRequisicaoEnvio(rotaBusca.getIdRequisicaoEnvio());
        }
        do {
            // Thread names start with "Trd-Envio-Ag" for scheduled flows and "Trd-Envio"
            // otherwise, followed by the filial code when a filial is set.
            final StringBuilder nomeThread = new StringBuilder(
                    rotaServicoAPI.isFluxoAgendado() ? "Trd-Envio-Ag" : "Trd-Envio");
            if (rotaServicoAPI.getEmpresaFilial() != null) {
                nomeThread.append(rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial());
            }

            // A new pool is created on every pass. When the pass has records,
            // esperarFinalizarPoolThreads shuts it down after all batches have finished.
            final ExecutorService threadPool = this.criarExecutorPoolThreadEnvioIntegracao(String.valueOf(nomeThread));
            // Adds the pool to ServiceReboot's shared executorsApplication collection.
            ServiceReboot.executorsApplication.add(threadPool);

            // Synchronized because several pool threads call addAll on it at the same time. It is
            // created per pass, so each pass updates only the records it sent.
            final List<IntegracaoCore> integracoesCoresAtualizar = Collections.synchronizedList(new ArrayList<>());

            // Each batch is the smaller of the configured fetch size and a positive temporary-variable
            // limit. For example, a fetch size of 500 and a limit of 1000 gives batches of 500.
            final int limiteVariavel = Integer.parseInt(limit.get().getValor());
            final int tamanhoBusca = ParametrosConfigProcessamento.getApp_task_buscarintegracao_tamanho().intValue();
            // A limit of zero or below means no cap, and the fetch size alone sets the batch size.
            final int pageSize = limiteVariavel > 0 ? Math.min(tamanhoBusca, limiteVariavel) : tamanhoBusca;

            // BUSCAR INTEGRAÇÃO POR PÁGINA COM STATUS RECEBIDO
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Pesquisa paginada das integrações com status recebido.", StatusCarga.INICIADO.getCodigo());
            LOG.info("{}; ###################### Inicio EnvioIntegracaoStatusRecebidoLote ######################", Util.formatarPrefixoLog(rotaServicoAPI));
            // The query returns up to thread count times pageSize rows, enough for one batch per
            // thread.
            final Page<IntegracaoCore> integracaoCorePages = retornarTodasAsIntegracoesStatusRecebido(Status.RECEBIDO.getCodigo(), rotaServicoAPI, pageSize);
            LOG.info("{}; Quantidade de integracaoCorePages para Envio Lote: {}", Util.formatarPrefixoLog(rotaServicoAPI), integracaoCorePages.getContent().size());
            final List<IntegracaoCore> integracoes = integracaoCorePages.getContent();

            // EXECUTAR REQUISIÇÕES
            if (integracoes != null && !integracoes.isEmpty()) {
                gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Verificando o limite da variável temporária.", "");
                // limit is reassigned above, so an effectively final copy is needed inside the
                // lambda.
                final Optional<VariaveisAPI> finalLimit = limit;
                // The check runs before this pass's batches are sent, so it compares only the
                // count added by earlier passes. For example, with 2000 rows per pass and a limit
                // of 1000, pass 1 sees 0 and sends, while pass 2 sees 2000 and rotates the
                // variables first.
                TempoExecucaoUtils.medirTempo(String.format("[%s] verificar Limite VariavelTemporaria: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
                    verificarLimiteVariavelTemporaria(rotaServicoAPI, finalLimit);
                }, gestaoFluxoOperations, LOG);
                // Splits the page into lists of at most pageSize records. For example, 2000 rows
                // with pageSize 500 give 4 batches.
                final List<List<IntegracaoCore>> batch = this.batchIntegracoes(integracoes, pageSize);
                LOG.info("{}; BatchIntegracoes: {}", Util.formatarPrefixoLog(rotaServicoAPI), batch.size());

                // executar a chamada a api para enviar cada lote de integrações.
                this.executarRegistrosIntegracaoCore(rotaServicoAPI, batch, threadPool, integracoesCoresAtualizar);
                LOG.info("{}; Lista integracoesCoresAtualizar: {} size", Util.formatarPrefixoLog(rotaServicoAPI), integracoesCoresAtualizar.size());

                // atualizar o status das integrações enviadas
                TempoExecucaoUtils.medirTempo(String.format("[%s] Envio atualizar status IntegracoesCore: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
                    this.atualizarIntegracoesCore(rotaServicoAPI, integracoesCoresAtualizar);
                }, gestaoFluxoOperations, LOG);

                // addQuantidadeEnviada feeds the next pass's limit check. setIntegracoesEnviadas
                // replaces the stored list, so a later rotation closes variables using only the
                // records of the most recent pass.
                rotaServicoAPI.addQuantidadeEnviada(integracoesCoresAtualizar.size());
                rotaServicoAPI.setIntegracoesEnviadas(integracoesCoresAtualizar);
                contadorTotalRegistrosProcessados.addAndGet(integracoesCoresAtualizar.size());
            }

            // tratar paginação.
            hasNext = integracaoCorePages.hasNext();
            // Reports the cumulative processed total to flow tracking, with 0 passed as the other
            // quantity.
            gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), 0, contadorTotalRegistrosProcessados.get());
            LOG.debug("{};Fim das threads de envio.", Util.formatarPrefixoLog(rotaServicoAPI));
            LOG.info("{};Numero de tentativar de envios: {}", Util.formatarPrefixoLog(rotaServicoAPI), contadorExecucoes.getAndIncrement());
            LOG.info("{};Executado na api quantidade enviada: {}", Util.formatarPrefixoLog(rotaServicoAPI), contadorTotalRegistrosProcessados.get());
            LOG.debug("{}; Existe próxima pagina: {}", Util.formatarPrefixoLog(rotaServicoAPI), hasNext);
        } while (hasNext);
        LOG.info("{}; ###################### Fim EnvioIntegracaoStatusRecebidoLote ######################", Util.formatarPrefixoLog(rotaServicoAPI));
        LOG.info("{}; Processamento finalizado. Total de execuções: {}", Util.formatarPrefixoLog(rotaServicoAPI), contadorExecucoes.get() - 1);
        LOG.info("{}; Total de registros processados: {}", Util.formatarPrefixoLog(rotaServicoAPI), contadorTotalRegistrosProcessados.get());
    }

    /**
     * Used when no limit variable is configured. It holds the limit key with value "1000", typed
     * as a BODY key with a STRING value.
     */
    private Optional<VariaveisAPI> retornaVariavelTemporariaPadrao() {
        VariaveisAPI variavelTemporariaPadrao = new VariaveisAPI();
        variavelTemporariaPadrao.setChave(LIMIT_VARIAVEL_TEMP);
        variavelTemporariaPadrao.setValor("1000");
        variavelTemporariaPadrao.setTipoChave("BODY");
        variavelTemporariaPadrao.setTipoValor("STRING");
        return Optional.of(variavelTemporariaPadrao);
    }

    /**
     * Rotates the temporary variable set when the sent count has reached the limit. It closes the
     * current set, creates a new one and switches the route to the new send request id.
     */
    private void verificarLimiteVariavelTemporaria(final RotaServicoAPI rotaServicoAPI, final Optional<VariaveisAPI> limitVariavel) {

        // A null, zero or negative value disables rotation. A non-numeric value makes Long.valueOf
        // throw NumberFormatException.
        final boolean temLimit = limitVariavel.isPresent() && limitVariavel.get().getValor() != null && Long.valueOf(limitVariavel.get().getValor()) > 0;
        LOG.debug("{}; verificarLimiteVariavelTemporaria temLimit: {}", Util.formatarPrefixoLog(rotaServicoAPI), temLimit);
        if (temLimit) {
            final long limit = Long.valueOf(limitVariavel.get().getValor());
            LOG.info("{}; QuantidadeEnviada {} e  limite {}: ", Util.formatarPrefixoLog(rotaServicoAPI), rotaServicoAPI.getQuantidadeEnviada(), limit);

            // Uses >=, so rotation happens as soon as the accumulated count equals the limit, for
            // example 1000 sent against a limit of 1000.
            if (rotaServicoAPI.getQuantidadeEnviada() >= limit) {
                gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Limite atingido, encerrando variável temporária.", "");

                // Both plugin routes must exist in the same flow. If either one is missing,
                // nothing changes and sending continues under the current id while the count keeps
                // growing.
                final Optional<RotaServicoAPI> opRotaFinaliza = rotaServicoRepository.consultar(rotaServicoAPI.getIdFluxo(), ClassesPluginWsh.FINALIZAVARIAVELTEMPORARIA.getCodigo());
                final Optional<RotaServicoAPI> opRotaCriacao = rotaServicoRepository.consultar(rotaServicoAPI.getIdFluxo(), ClassesPluginWsh.CRIAVARIAVELTEMPORARIA.getCodigo());

                if (opRotaFinaliza.isPresent() && opRotaCriacao.isPresent()) {
                    final RotaServicoAPI rotaFinaliza = opRotaFinaliza.get();
                    final RotaServicoAPI rotaCriacao = opRotaCriacao.get();
                    // The looked-up routes get the current flow id set explicitly before use.
                    rotaFinaliza.setIdFluxo(rotaServicoAPI.getIdFluxo());
                    rotaCriacao.setIdFluxo(rotaServicoAPI.getIdFluxo());

                    // A new session route is written from the creation route. It supplies the
                    // request ids that both the closing step and the new variables use.
                    final RotaServicoAPI rotaBusca = criaVariavelTemporaria.gravarRotaServicoDaSessaoNaRotaAtual(rotaCriacao);

                    rotaFinaliza.setIdRequisicao(rotaBusca.getIdRequisicao());
                    rotaFinaliza.setIdRequisicaoEnvio(rotaBusca.getIdRequisicaoEnvio());
                    // The count is reset here, so the next limit check starts from zero under the
                    // new variable set.
                    rotaServicoAPI.setQuantidadeEnviada(0L);

                    // Closes the old variables using the finalize route and the records stored by
                    // the previous pass.
                    finalizaVariavelTemporaria.encerrarVariaveis(rotaFinaliza, rotaServicoAPI.getIntegracoesEnviadas());
                    gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Criação da nova variável temporária", "");
                    // Creates the new variables with retries. Only after that does the current
                    // route switch to the new id, so later batch copies stamp their records with
                    // it.
                    this.criarVarTemp(rotaBusca);
                    rotaServicoAPI.setIdRequisicaoEnvio(rotaBusca.getIdRequisicaoEnvio());
                }
            }
        }
    }

    /**
     * Makes one attempt plus up to 5 retries: each failure increments qtdExecucao, and the loop
     * stops once it exceeds 5. That gives at most 6 attempts, each followed by a 5-second wait if
     * it fails.
     */
    private void criarVarTemp(final RotaServicoAPI rotaBusca) {

        boolean sucesso = true;
        int qtdExecucao = 0;
        do {
            try {
                // The identifier is generated on every attempt, before the variables are created.
                criaVariavelTemporaria.gerarIdentificadorParaGrupoInformacaoEnvio(rotaBusca);
                criaVariavelTemporaria.criarVariaveisTemporariaRequisicao(rotaBusca, true);
                sucesso = true;
            } catch (final Exception e) {
                sucesso = false;
                // The 5-second wait also happens after the final failed attempt, before the
                // exception is thrown.
                Util.waitTime(5000L);
            }
        } while (!sucesso && ++qtdExecucao <= 5);
        if (!sucesso) {
            // Ends the rotation with a RuntimeException carrying the CRIA_VARIAVEL_TEMP_ERRO
            // description.
            throw new RuntimeException(String.format(Mensagem.CRIA_VARIAVEL_TEMP_ERRO.getDescricao()));
        }
    }

    /**
     * Atualiza o status da integração como enviada.
     *
     * @param integracoesCores A lista de integrações.
     */
    protected void atualizarIntegracoesCore(final RotaServicoAPI rotaServicoAPI, final List<IntegracaoCore> integracoesCores) {

        // An empty or null list only logs. Otherwise, flow variables are handled once for the
        // whole list, then each record is processed and all of them are written in one bulk
        // update.
        if (integracoesCores != null && !integracoesCores.isEmpty()) {
            gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Tratamento da resposta da requisicao envio.", "");
            tratamentoRespostaDaRequisicaoEnvio.tratarVariaveisFluxoLote(integracoesCores, rotaServicoAPI);
            // The response is validated using only the first record, and the resulting
            // DadosRetornoEnvioIntegracao is shared by every record in the list.
            final DadosRetornoEnvioIntegracao dadosRetorno = tratamentoRespostaDaRequisicaoEnvio.validarJsonResposta(integracoesCores.get(0), rotaServicoAPI);
            // Records are processed in a parallel stream without individual updates. The collected
            // results go to the single bulk update below.
            final List<IntegracaoCore> integracoesProcessadas = integracoesCores.parallelStream()
                    .map(integracaoCore -> tratamentoRespostaDaRequisicaoEnvio.executarIntegracaoSemUpdateSemVariaveisFluxo(integracaoCore, dadosRetorno))
                    .collect(Collectors.toList());
            LOG.info("{}; Lista atualizarEmLote: {} size", Util.formatarPrefixoLog(rotaServicoAPI), integracoesProcessadas.size());
            integracaoCoreRepository.atualizarEnvioEmLote(integracoesProcessadas);
        } else {
            LOG.info("{}; Nenhuma integração para processar.", Util.formatarPrefixoLog(rotaServicoAPI));
        }
    }

    /**
     * Executa os registros de integração em lotes.
     *
     * @param rotaServicoAPI   Informações da rota.
     * @param batch            Lotes de integrações.
     * @param threadPool       ExecutorService com o pool de threads.
     */
    private void executarRegistrosIntegracaoCore(final RotaServicoAPI rotaServicoAPI, final List<List<IntegracaoCore>> batch,
                                                 final ExecutorService threadPool, final List<IntegracaoCore> integracoesCoresAtualizar) {
        // Only the first EmpresaApi entry is used, and get(0) throws if the query returns none. It
        // is set on the route before the batches copy it, so every copy carries it.
        final EmpresaApi empresaApi = empresaAPIRepository.consultar(rotaServicoAPI.getIdEmpresaApi()).get(0);
        rotaServicoAPI.setEmpresaApi(empresaApi);
        final List<Future<?>> futures = new ArrayList<>();
        // All batches are submitted before any is awaited, so the API calls run concurrently up to
        // the pool size.
        for (final List<IntegracaoCore> integracoesCores : batch) {
            final Future<?> f = this.executar(integracoesCores, rotaServicoAPI, threadPool, integracoesCoresAtualizar);
            futures.add(f);
        }
        // Futures are awaited in submission order. The first failure calls shutdownNow to
        // interrupt the remaining tasks and rethrows the error wrapped, ending the run.
        for (final Future<?> f : futures) {
            try {
                f.get();

            } catch (final Exception e) {
                LOG.error("Erro na execução de thread", e);
                threadPool.shutdownNow();
                throw new RuntimeException(e);
            }
        }
        // Reached only after every future has completed.
        this.esperarFinalizarPoolThreads(threadPool);
    }

    /**
     * Trata as variáveis do lote e agenda o envio das integrações no pool de threads.
     *
     * @param integracoesCores Lista de integrações a serem processadas.
     * @param rotaServicoAPI   Informações da rota.
     * @param threadPool       Pool de threads utilizado.
     * @return Future que representa a tarefa assíncrona.
     */
    private Future<?> executar(final List<IntegracaoCore> integracoesCores, final RotaServicoAPI rotaServicoAPI,
                               final ExecutorService threadPool, final List<IntegracaoCore> integracoesCoresAtualizar) {

        // Each batch works on its own copy because tratarVariaveis sets batch-specific variables
        // and the API calls run concurrently.
        final RotaServicoAPI rotaServicoAPIClone = rotaServicoAPI.copy();
        // Each record gets the route id and the current send request id. tratarVariaveis reads the
        // request id back from the first record.
        integracoesCores.forEach(i -> {
            i.setIdRotaServicoEnvio(rotaServicoAPIClone.getId());
            i.setIdRequisicaoEnvio(rotaServicoAPIClone.getIdRequisicaoEnvio());
        });
        // Variable preparation runs in the calling thread before the task is submitted, so batches
        // are prepared one after another and only the API calls run in parallel. No logger is
        // passed for this timing.
        TempoExecucaoUtils.medirTempo(String.format("[%s] tratar variaveis para envio: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPIClone,
                () -> {
                    this.tratarVariaveis(rotaServicoAPIClone, integracoesCores);
                }, gestaoFluxoOperations, null);

        return threadPool.submit(() -> {
            this.executarApiEnvioIntegracao(integracoesCores, rotaServicoAPIClone, integracoesCoresAtualizar);
        });

    }

    /**
     * Executar requisição de envio de integração.
     *
     * @param integracoesCores Lista de integrações a serem enviadas.
     * @param rotaServicoAPI   Informações da rota.
     */
    private void executarApiEnvioIntegracao(final List<IntegracaoCore> integracoesCores,
                                            final RotaServicoAPI rotaServicoAPI, final List<IntegracaoCore> integracoesCoresAtualizar) {

        // Runs on a pool thread and makes one API call for the whole batch.
        gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Chamada da api: " + rotaServicoAPI.getServico(), "");
        // uma chamada da API para todo o lote
        RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da API: %s", getClass().getSimpleName(),
                rotaServicoAPI.getServico()), rotaServicoAPI, () -> this.executarApi(rotaServicoAPI), gestaoFluxoOperations, LOG);

        // A request error is recorded on the thread's detail entry, but the records are still
        // tagged and queued. This means failed responses also reach atualizarIntegracoesCore.
        if (respostaChamada.isErroRequisicao()) {
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem());
        }
        // Every record in the batch shares the same RespostaChamada instance.
        integracoesCores.forEach(i -> i.setRespostaChamada(respostaChamada));
        integracoesCoresAtualizar.addAll(integracoesCores);
    }

    /**
     * Trata as variáveis necessárias para o envio da integração.
     *
     * @param rotaServicoAPI Informações da rota.
     * @param integracoesCores Lista de integrações para o tratamento das variáveis.
     */
    private void tratarVariaveis(final RotaServicoAPI rotaServicoAPI, final List<IntegracaoCore> integracoesCores) {
        // Any failure is logged and rethrown as Excecao, which makes the caller abort the batch
        // loop.
        try {
            // Route variables come from ComunsRota.retornarVariaveis.
            List<VariaveisAPI> variaveisAPI = this.retornaVariaveisAPI(rotaServicoAPI);
            LOG.debug("{}; VariaveisAPI: {}", Util.formatarPrefixoLog(rotaServicoAPI), variaveisAPI.toString());
            // INSERE A ÚLTIMA VARIAVEL TEMPORARIA UTILIZADA PARA O ENVIO.
            variaveisAPI.addAll(this.buscarVariaveisTemporariaEnvio(integracoesCores.get(0).getIdRequisicaoEnvio()));
            LOG.debug("{}; VariaveisTemporaria: {}", Util.formatarPrefixoLog(rotaServicoAPI), variaveisAPI.toString());
            // The variables are set on the batch's route copy, so the API call for this batch uses
            // them.
            rotaServicoAPI.setVariaveisAPI(variaveisAPI);

            // Finds the first variable whose trimmed value is the placeholder for the transformed
            // data.
            Optional<VariaveisAPI> variavelDadosTransformado = variaveisAPI.stream()
                    .filter(p -> p.getValor() != null && ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS".equals(p.getValor().trim()))
                    .findFirst();

            // The batch payload is built only when the placeholder exists and the route has a raw
            // body.
            if (variavelDadosTransformado.isPresent() && rotaServicoAPI.hasBodyRaw()) {


                // Keeps the batch order, one entry per record.
                final List<String> dadosTransformados = integracoesCores.stream().map(i -> i.getDadosTransformados()).collect(Collectors.toList());
                LOG.debug("{}; variavelDadosTransformado: {}", Util.formatarPrefixoLog(rotaServicoAPI), dadosTransformados.toString());

                // Only variables with literal values, meaning those not starting with ":", are
                // substituted into the payload.
                final List<VariaveisAPI> variaveisBody = variaveisAPI.stream()
                                .filter(p -> Objects.nonNull(p.getValor()))
                                .filter(p -> !p.getValor().startsWith(":"))
                                .collect(Collectors.toList());

                LOG.debug("{}; variaveisBody: {}", Util.formatarPrefixoLog(rotaServicoAPI), variaveisBody.toString());

                // Joins the payloads into an array text. For example, {"a":1} and {"a":2} become
                // [{"a":1},{"a":2}].
                final String listDadosTransformadoStr = String.format("[%s]", String.join(",",dadosTransformados));

                LOG.debug("{}; listDadosTransformadoStr: {}", Util.formatarPrefixoLog(rotaServicoAPI), listDadosTransformadoStr.toString());
                // Replaces variable keys found in the joined text with the values of those literal
                // variables.
                final String dadosTransformadosVariavel =  Util.substituirVariaveisRetornoString(listDadosTransformadoStr, variaveisBody);

                LOG.debug("{}; dadosTransformadosVariavel: {}", Util.formatarPrefixoLog(rotaServicoAPI), dadosTransformadosVariavel);
                // Overwrites the placeholder value in place, so the body receives the whole batch
                // payload.
                variavelDadosTransformado.get().setValor(dadosTransformadosVariavel);
            }

        } catch (final Exception e) {
            LOG.error(e.getMessage());
            throw new Excecao(e, "Erro ao tratar variaveis", e.getMessage());
        }
    }

    /**
     * Retorna a lista de variáveis de uma rota de serviço.
     *
     * @param rotaServicoAPI Rota de serviço que contém as variáveis.
     * @return Lista de variáveis.
     */
    private List<VariaveisAPI> retornaVariaveisAPI(final RotaServicoAPI rotaServicoAPI) {
        return super.retornarVariaveis(rotaServicoAPI);
    }

    /**
     * Busca a variável temporária associada ao ID de envio.
     *
     * @param idRequisicaoEnvio ID da requisição de envio.
     * @return Lista de variáveis temporárias.
     */
    private List<VariaveisAPI> buscarVariaveisTemporariaEnvio(final String idRequisicaoEnvio) {
        // Returns an empty list when the repository returns null.
        final List<VariavelTemporaria> variaveisTemporarias = variavelTemporariaRepository.consultarVariaveisPorIdRequisicaoEnvio(idRequisicaoEnvio);
        if (Objects.nonNull(variaveisTemporarias)) {
            return variaveisTemporarias
                    .stream()
                        .map(vt -> new VariaveisAPI(0L, vt.getChave(), vt.getValor(), ""))
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Divide a lista de integrações em lotes.
     *
     * @param integracoes Lista de integrações.
     * @param size        Tamanho dos lotes.
     * @return Lista de listas de integrações.
     */
    private List<List<IntegracaoCore>> batchIntegracoes(final List<IntegracaoCore> integracoes, final int size) {
        // Groups records by running index divided by size. For example, 5 records with size 2 give
        // keys 0,0,1,1,2, which means batches of 2, 2 and 1. size must be positive or the division
        // throws.
        final AtomicInteger counter = new AtomicInteger();
        return integracoes.stream()
                .collect(Collectors.groupingBy(it -> counter.getAndIncrement() / size))
                .values().stream()
                .collect(Collectors.<List<IntegracaoCore>>toList());
    }

    /**
     * Cria um ExecutorService com pool de threads para envio de integração.
     *
     * @param nomeThread Nome base para as threads.
     * @return ExecutorService configurado.
     */
    private ExecutorService criarExecutorPoolThreadEnvioIntegracao(final String nomeThread) {
        // Fixed pool sized by quantidadeThreads, with threads named from nomeThread by
        // SimpleThreadFactory.
        final ThreadFactory threadFactory = new SimpleThreadFactory(nomeThread);
        return Executors.newFixedThreadPool(quantidadeThreads(), threadFactory);
    }

    /**
     * Retorna a quantidade de threads configurada; se não for positiva, usa a informação do hardware do host.
     *
     * @return Quantidade de threads a serem usadas.
     */
    private short quantidadeThreads() {
        // The configured value is narrowed to short. When it is zero or negative, the value from
        // hostHardwareInfo.getProcessCpuLoad() is used instead, and Executors.newFixedThreadPool
        // rejects a count below 1.
        short qtdThread = ParametrosConfigProcessamento.getApp_task_enviointegracao_threads().shortValue();
        if (qtdThread <= 0) {
            qtdThread = hostHardwareInfo.getProcessCpuLoad();
        }
        return qtdThread;
    }

    /**
     * busca todas as integrações com status recebido.
     *
     * @param status         status de recebido.
     * @param rotaServicoAPI Informações da rota.
     * @return Página de integrações encontradas.
     */
    private Page<IntegracaoCore> retornarTodasAsIntegracoesStatusRecebido(final long status, final RotaServicoAPI rotaServicoAPI, final int size) {
        // The page index is always 1, so each pass queries the first page of the current RECEBIDO
        // records.
        final int page = 1;

        final IntegracaoCore params = new IntegracaoCore(0L, status);
        Long idRotaEnvioStatusRecebido =  rotaServicoAPI == null ? null : rotaServicoAPI.getId();
        final String codEmpresaFilial = (rotaServicoAPI == null || rotaServicoAPI.getEmpresaFilial() == null) ? null : rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial();

        // Fetches one batch per thread. For example, 4 threads and a batch size of 500 request
        // 2000 rows.
        int pageSize = quantidadeThreads() * size;
        // Filtered by status, flow, this route's id and the filial code, with false as the flag
        // argument.
        final Page<IntegracaoCore> integracoes = integracaoCoreRepository.consultar(page, pageSize, params, rotaServicoAPI.getIdFluxo(), idRotaEnvioStatusRecebido, false, codEmpresaFilial);

        return integracoes;
    }

    /**
     * Aguarda a finalizacao de todas as threads no pool.
     *
     * @param threadPool ExecutorService que contém as threads.
     */
    private void esperarFinalizarPoolThreads(final ExecutorService threadPool) {
        try {
            // shutdown lets running tasks finish without accepting new ones. The wait lasts at
            // most 900 seconds (15 minutes), and an interruption is rethrown as RuntimeException.
            threadPool.shutdown();
            threadPool.awaitTermination(900L, TimeUnit.SECONDS);
        } catch (final Exception e) {
            final String msg = "Erro ao aguardar finalizar pool de threads: " + e.getMessage();
            LOG.error(msg, e);
            throw new RuntimeException(msg, e);
        }
    }

    private Optional<VariaveisAPI> limitVariavelTemporaria(RotaServicoAPI rotaServicoAPI) {
        // An online flow looks the key up by route and flow id, while any other flow looks it up
        // by route id only.
        if(rotaServicoAPI.isFluxoOnline()){
            LOG.debug("{}; ConsultaVariavelFluxoOnlinePorChave - LIMIT_VARIAVEL_TEMP: {}", Util.formatarPrefixoLog(rotaServicoAPI), LIMIT_VARIAVEL_TEMP);
            return variaveisAPIRepository.consultaVariavelFluxoOnlinePorChave(
                    rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo(), LIMIT_VARIAVEL_TEMP);
        }
        return variaveisAPIRepository.consultaVariaveisApi(
                rotaServicoAPI.getId(), LIMIT_VARIAVEL_TEMP);
    }

}
