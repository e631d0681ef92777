package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio;

import br.com.welmeren.integracao.winthosmarthube.ServiceReboot;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.GerenciadorVariaveis;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoRespostaDaRequisicaoEnvio;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.HostHardwareInfo;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.SimpleThreadFactory;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

/** OBJETIVO: Realiza os envios dos registros com status RECEBIDO. Sendo assim, realiza a chamada da rota de
 * envio e converte a resposta para os atributos da IntegracaoCore e depois atualiza no banco os registros. */
@Service
public class EnvioIntegracaoStatusRecebido extends ComunsRota implements Recurso {
  private static final Logger log = LoggerFactory.getLogger(EnvioIntegracaoStatusRecebido.class);

  private RotaServicoRepository rotaServicoAPIRepository;

  private IntegracaoCoreRepository integracaoCoreRepository;

  private TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaDaRequisicaoEnvio;

  private HostHardwareInfo hostHardwareInfo;

  private EmpresaAPIRepository empresaAPIRepository;

  private GerenciadorVariaveis gerenciadorVariaveis;

  @Autowired
  private GestaoFluxoOperations gestaoFluxoOperations;

  @Autowired
  public EnvioIntegracaoStatusRecebido(RotaServicoRepository rotaServicoAPIRepository,
                                       IntegracaoCoreRepository integracaoCoreRepository,
                                       TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaDaRequisicaoEnvio,
                                       HostHardwareInfo hostHardwareInfo,
                                       EmpresaAPIRepository empresaAPIRepository,
                                       GerenciadorVariaveis gerenciadorVariaveis) {
    this.rotaServicoAPIRepository = rotaServicoAPIRepository;
    this.integracaoCoreRepository = integracaoCoreRepository;
    this.tratamentoRespostaDaRequisicaoEnvio = tratamentoRespostaDaRequisicaoEnvio;
    this.hostHardwareInfo = hostHardwareInfo;
    this.empresaAPIRepository = empresaAPIRepository;
    this.gerenciadorVariaveis = gerenciadorVariaveis;
  }

  /** Responsavel em executar o envio dos registros. Sendo assim, busca as integracoes com status recebido
   * da rota informada, executa o envio e depois converte a resposta para os atributos da IntegracaoCore
   * e depois atualiza no banco os registros. */
  @Override
  public boolean executar(RotaServicoAPI rotaServicoAPI) {
    try {

      // The resource name registered for flow management is the upper-case simple class name, for
      // example ENVIOINTEGRACAOSTATUSRECEBIDO.
      gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, getClass().getSimpleName().toUpperCase());

      executarStatusRecebido(rotaServicoAPI);

    } catch (Exception e) {
      String mensagem = "ERRO ao executar o statusRecebido";
      // The message has no placeholder, so e.getMessage() is passed as an unused argument and does
      // not appear in the log line.
      log.error(mensagem, e.getMessage());

      gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());

      return false;
    } finally {
      // This runs on both success and failure, so the flow resource and every thread detail are
      // always closed, even after an early return false.
      gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
      gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
    }

    return true;
  }

  /** Faz a pesquisa paginada dos registros com status RECEBIDO, realiza a execucao paralela
   * das APIs, depois faz a pesquisa novamente quando retornar mais registros ou finaliza a execucao.*/
  private void executarStatusRecebido(RotaServicoAPI rotaServicoAPI) {
    boolean hasNext = false;
    do {
      gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Pesquisa paginada das integrações com status recebido.", "");

      // Worker threads append here concurrently from executarApiEnvioIntegracao, so the list must
      // stay synchronized. It is rebuilt for every page, so each batch update covers only the
      // current page.
      List<IntegracaoCore> integracoesCores = Collections.synchronizedList(new ArrayList<>());
      short qtdThread = ParametrosConfigProcessamento.getApp_task_enviointegracao_threads().shortValue();
      // A new pool is created for every page, because esperarFinalizarPoolThreads shuts it down
      // and a shut-down executor cannot accept further tasks.
      ExecutorService threadPool = criarExecutorPoolThreadEnvioIntegracao(qtdThread);
      ServiceReboot.executorsApplication.add(threadPool);

      Page<IntegracaoCore> integracaoCorePages =
          retornarTodasAsIntegracoesStatusRecebido(Status.RECEBIDO.getCodigo(), rotaServicoAPI);
      List<IntegracaoCore> integracoes = integracaoCorePages.getContent();

      // hasNext is read before the page is processed. Page 1 is always requested, so the loop only
      // ends once the records sent here no longer match the RECEBIDO query after the update. If
      // they still match, the same page would be fetched again.
      hasNext = integracaoCorePages.hasNext();

      executarRegistrosIntegracaoCore(rotaServicoAPI, integracoes, threadPool, qtdThread, integracoesCores);

      // This must finish before atualizarIntegracoesCore reads integracoesCores. Otherwise the
      // batch update would miss responses that are still in flight.
      esperarFinalizarPoolThreads(threadPool);

      gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Tratamento da resposta da requisicao envio.", "");

      TempoExecucaoUtils.medirTempo(String.format("[%s] Envio atualizar status IntegracoesCore: %s",
          getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
        atualizarIntegracoesCore(rotaServicoAPI, integracoesCores);
      }, gestaoFluxoOperations, log);

      /* Atualiza quantidade integracoes processadas */
      gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), 0, integracoesCores.size());

      gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Fim da pesquisa paginada das integrações com status recebido.", "");

    } while (hasNext);
  }

  /** Atualiza os registros das integracoes core em lote, utilizando o {@link TratamentoRespostaDaRequisicaoEnvio}
   * para tratar a resposta de cada integracao sem atualizar individualmente. */
  protected void atualizarIntegracoesCore(RotaServicoAPI rotaServicoAPI, List<IntegracaoCore> integracoesCores) {
    List<IntegracaoCore> integracoesProcessadas = new ArrayList<>();
    for (IntegracaoCore integracaoCore : integracoesCores) {
      // Responses are converted without individual writes, and the whole page is then persisted
      // with a single batch call.
      IntegracaoCore resultado = tratamentoRespostaDaRequisicaoEnvio.executarIntegracaoSemUpdate(integracaoCore, rotaServicoAPI);
      integracoesProcessadas.add(resultado);
    }
    integracaoCoreRepository.atualizarEmLote(integracoesProcessadas);
  }

  /** Aguardar a finalizacao de todas as threads.*/
  protected void esperarFinalizarPoolThreads(ExecutorService threadPool) {
    try {
      threadPool.shutdown();
      // Long.MAX_VALUE nanoseconds is about 292 years, so this effectively waits with no timeout.
      // The boolean result is ignored, and an interrupt is wrapped in a RuntimeException that
      // aborts the whole execution.
      threadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }
    catch (Exception e) {
      String msg = "Erro ao aguardar finalizar pool de threads: " + e.getMessage();
      log.error(msg, e);
      throw new RuntimeException(msg, e);
    }
  }

  /** Responsavel por criar a pool de threads para a execucao paralela.
   * */
  protected ExecutorService criarExecutorPoolThreadEnvioIntegracao(short qtdThread) {
    // Zero or a negative configured thread count falls back to the host value.
    // Executors.newFixedThreadPool throws IllegalArgumentException if that value is still not
    // positive.
    if (qtdThread <= 0) {
      qtdThread = this.hostHardwareInfo.getProcessCpuLoad();
    }
    ThreadFactory threadFactory = new SimpleThreadFactory("Trd-Envio");
    return Executors.newFixedThreadPool(qtdThread, threadFactory);
  }

  /** Carrega a EmpresaApi da rota e executa os registros da IntegracaoCore.*/
  protected void executarRegistrosIntegracaoCore(RotaServicoAPI rotaServicoAPI, List<IntegracaoCore> integracoes,
                                                 ExecutorService threadPool, short qtdThread, List<IntegracaoCore> integracoesCores) {
    // Only the first result is used. An empty result throws IndexOutOfBoundsException, which
    // executar catches and reports as an error.
    EmpresaApi empresaApi = this.empresaAPIRepository.consultar(rotaServicoAPI.getIdEmpresaApi().longValue()).get(0);
    rotaServicoAPI.setEmpresaApi(empresaApi);

    executar(integracoes, rotaServicoAPI, threadPool, integracoesCores, qtdThread);
  }

  /** Clona a RotaServicoAPI para cada registro, trata as variaveis e submete o envio ao pool de threads.*/
  private void executar(List<IntegracaoCore> integracoes, RotaServicoAPI rotaServicoAPI,
                        final ExecutorService threadPool, List<IntegracaoCore> integracoesCores, short qtdThread) {
    for (IntegracaoCore integracaoCore : integracoes) {
      // Each record gets its own copy, because tratarVariaveis writes record-specific values into
      // it. A shared instance would be overwritten by other threads while their calls are still
      // running.
      RotaServicoAPI rotaServicoAPIClone = rotaServicoAPI.copy();
      TempoExecucaoUtils.medirTempo(String.format("[%s] tratar variaveis para envio: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()),
      rotaServicoAPIClone, () -> {
        // Variables are resolved on the submitting thread, before the task is queued. Only the API
        // call itself runs in parallel.
        this.gerenciadorVariaveis.tratarVariaveis(rotaServicoAPIClone, integracaoCore);
      }, gestaoFluxoOperations, null);
      // The Future is discarded, so an exception thrown inside the task is logged and reported on
      // the thread detail here, and that record does not reach integracoesCores.
      threadPool.submit(() -> {
        try {
          executarApiEnvioIntegracao(integracaoCore, rotaServicoAPIClone, integracoesCores);
        } catch (Exception e) {
          log.error("ERRO ao executar o envio da integracao", e);
          gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPIClone, e.getMessage());
        }
      });
    }
  }

  /**
   * Executa a chamada da API e valida se houve erro, atualizando o recurso e os detalhes da thread
   */
  private void executarApiEnvioIntegracao(IntegracaoCore integracaoCore,
                                          RotaServicoAPI rotaServicoAPI,
                                          List<IntegracaoCore> integracoesCores) {

    gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Chamada da API: " + rotaServicoAPI.getServico(), "");

    RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(
            String.format("[%s] Chamada da API: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()),
            rotaServicoAPI,
            () -> executarApi(rotaServicoAPI),
            gestaoFluxoOperations,
            null
    );

    // A request error only closes this thread's detail as failed. The record is still collected
    // with its response, so error handling happens in the batch response treatment.
    if (respostaChamada.isErroRequisicao()) {
      gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem(), "");
    }

    // The clone has the same id as the original route, so the send route recorded here matches the
    // route passed to executar.
    integracaoCore.setIdRotaServicoEnvio(rotaServicoAPI.getId());
    integracaoCore.setRespostaChamada(respostaChamada);
    integracoesCores.add(integracaoCore);
  }

  /** Retorna a primeira pagina das integracoes cores com o status informado, filtrando pelo fluxo,
   *  pela rota de envio e pela empresa filial quando vinculada a rota.
   * */
  protected Page<IntegracaoCore> retornarTodasAsIntegracoesStatusRecebido(long status,
                                                                          RotaServicoAPI rotaServicoAPI) {
    // Always page 1. Paging forward is achieved by processed records leaving the RECEBIDO filter,
    // not by incrementing this value.
    int page = 1;
    IntegracaoCore params = new IntegracaoCore(0L, status);
    // The null guards here do not protect the later getIdFluxo call, which dereferences
    // rotaServicoAPI unconditionally.
    Long idRotaEnvioStatusRecebido = rotaServicoAPI == null ? null : rotaServicoAPI.getId();
    String codEmpresaFilial = rotaServicoAPI != null && rotaServicoAPI.getEmpresaFilial() != null
            ? rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial() : null;
    int pageSize = ParametrosConfigProcessamento.getApp_task_buscarintegracao_tamanho();

    Page<IntegracaoCore> integracoes = integracaoCoreRepository.consultar(
        page, pageSize, params, rotaServicoAPI.getIdFluxo(), idRotaEnvioStatusRecebido, false, codEmpresaFilial);

    return integracoes;
  }
}
