/*
 * Fetches a paged remote API route in rounds of concurrent page requests, transforms each page's
 * response and passes it to a JSON or ZIP processor, recording progress through
 * GestaoFluxoOperations as it goes. executar sets the initial-load flag and a group identifier on
 * the route, runs the paged loop, then stores the route in the ServletContext, and its finally
 * block closes the flow records whether or not the run succeeded. The loop requests one page in
 * its first round and then one page per pool thread in each later round. Workers share an
 * AtomicBoolean that any of them clears when its page signals the end, and each round waits on a
 * CountDownLatch before its queued page copies are processed on the calling thread.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.ServiceReboot;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto.PaginaWinthorDto;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.SimpleThreadFactory;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BuscaRotaServicoPaginada extends ComunsRota implements Recurso {

    private static final Logger log = LoggerFactory.getLogger(BuscaRotaServicoPaginada.class);

    @Autowired
    private VariaveisAPIRepository variaveisAPIRepository;

    @Autowired
    private ProcessaRetornoJson processadorRetornoJson;

    @Autowired
    private ProcessaRetornoZip processadorRetornoZip;

    /**
     * Holds, per flow id, the route of the last run that completed without an exception.
     */
    @Autowired
    private ServletContext servletContext;

    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;

    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;

    public BuscaRotaServicoPaginada() {
    }

    /**
     * Returns true only when the whole sequence finishes without throwing; any exception is
     * logged, recorded against the current thread's detail entry, and turned into false.
     */
    @Override
    public boolean executar(RotaServicoAPI rotaServicoAPI) {
        try {
            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI
                    , getClass().getSimpleName().toUpperCase());

            //Verifica a carga inicial para a rota atual... se false significa que a carga foi finalizada.
            verificaCargaInicial(rotaServicoAPI);
            //Cria um grupo de idenficação para os dados no responses
            gerarIdentificadorParaGrupoInformacao(rotaServicoAPI);
            // Runs after the initial-load flag and group identifier are set, so both are already
            // on the route object the paged fetch starts from.
            executarRotaPaginadaWinthor(rotaServicoAPI);
            // Reached only on success, because an exception jumps straight to the catch block and
            // skips this store.
            setarRotaAtualNaSessao(rotaServicoAPI);
            return true;
        } catch (Exception e) {
            String mensagem = String.format(Mensagem.BUSCA_ROTA_PAGINADA_FALHA.getDescricao(), rotaServicoAPI.getId());
            log.error(mensagem, "Erro: ", e.getMessage());
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
            return false;
        } finally {
            // These three calls run on both the true and the false path, so the resource and every
            // thread's detail record are closed even after a failure.
            verificaIntegracoesReprocessadas(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }
    }

    private void verificaCargaInicial(RotaServicoAPI rotaServicoAPI) {
        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Verificação da carga inicial."
                , StatusCarga.INICIADO.getCodigo());
        log.info("{}; Início da verificação de carga inicial.", Util.formatarPrefixoLog(rotaServicoAPI));

        // The repository answers for this route id, and the answer is kept on the route object for
        // later steps.
        final boolean isCargaInicial = integracaoCoreRepository.verificaCargaInicial(rotaServicoAPI.getId());
        rotaServicoAPI.setCargaInicial(isCargaInicial);
    }

    private void setarRotaAtualNaSessao(RotaServicoAPI rotaServicoAPI) {
        // One attribute key per flow id, for example flow 7 gives "rotaServicoAPIBusca:fluxo-7",
        // so a later successful run of the same flow replaces the earlier route.
        String name = String.format("rotaServicoAPIBusca:fluxo-%d", rotaServicoAPI.getIdFluxo());
        servletContext.setAttribute(name, rotaServicoAPI);
    }

    /**
     * Online flows are queried by route, flow and an optional company-branch id; other flows by
     * route and branch when a branch is set, otherwise by route alone.
     */
    private List<VariaveisAPI> variaveisRotaServico(RotaServicoAPI rotaServicoAPI) {
        List<VariaveisAPI> variaveis = null;

        if (rotaServicoAPI.isFluxoOnline()) {
            Long idEmpresaFilial = (rotaServicoAPI != null && rotaServicoAPI.getEmpresaFilial() != null) ? rotaServicoAPI.getEmpresaFilial().getId() : null;
            variaveis = variaveisAPIRepository.consultaVariaveisFluxoOnline(rotaServicoAPI.getId(),
                    rotaServicoAPI.getIdFluxo(), idEmpresaFilial);
        } else {
            // consulta as variaveis pela empresa/filial caso nao seja um fluxo online
            if (rotaServicoAPI.getEmpresaFilial() != null) {
                variaveis = variaveisAPIRepository.consultaVariaveisEmpresaFilial(rotaServicoAPI.getId(), rotaServicoAPI.getEmpresaFilial().getId());
            } else {
                variaveis = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
            }
        }

        // A null result becomes an empty mutable list so the page-size variable below can still be
        // appended.
        if (Objects.isNull(variaveis)) {
            variaveis = new ArrayList<>();
        }

        // The page size comes from processing configuration, not from the route, and is appended
        // after any configured variables as a PARAMS value.
        VariaveisAPI variavelPageSize = new VariaveisAPI();
        variavelPageSize.setChave("{{PAGE_SIZE}}");
        variavelPageSize.setIdRotaServico(rotaServicoAPI.getId());
        variavelPageSize.setTipoValor("PARAMS");
        variavelPageSize.setValor(ParametrosConfigProcessamento.getApp_task_paginacaowinthor_pagesize() + "");
        variaveis.add(variavelPageSize);
        return variaveis;
    }

    /**
     * Built fresh for each request and carries no route id, unlike the page-size variable.
     */
    private VariaveisAPI variavelPagina(int pagina) {
        VariaveisAPI variavelPage = new VariaveisAPI();
        variavelPage.setChave("{{PAGE}}");
        variavelPage.setTipoValor("PARAMS");
        variavelPage.setValor(String.valueOf(pagina));
        return variavelPage;
    }

    private void executarRotaPaginadaWinthor(RotaServicoAPI rotaServicoAPI) {

        // If the layout lacks either placeholder, the error is recorded and this method returns
        // without fetching, while executar still returns true.
        boolean hasVariaveisConfiguradas = this.verificarVariaveisPaginacao(rotaServicoAPI);
        if (!hasVariaveisConfiguradas) {
            return;
        }

        int appTaskBuscarIntegracaoThreads = ParametrosConfigProcessamento.getApp_task_buscarintegracao_threads();
        // Capped at 12 threads: a setting of 20 gives 12 and a setting of 4 gives 4. A value of
        // zero or below makes newFixedThreadPool throw IllegalArgumentException, which executar
        // turns into false.
        short qtdThread = (short) Math.min(appTaskBuscarIntegracaoThreads, 12);

        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Inicio da busca de variáveis."
                , StatusCarga.INICIADO.getCodigo());
        log.debug("{}; Início da busca de variáveis.", Util.formatarPrefixoLog(rotaServicoAPI));

        List<VariaveisAPI> variaveis = retornaVariaveis(rotaServicoAPI);

        // Starts at the configured {{PAGE}} value when one is present, otherwise at 1.
        int inicioPagina = consultaInicioPagina(variaveis);
        log.debug("{}; Fim da busca de variáveis.", Util.formatarPrefixoLog(rotaServicoAPI));

        AtomicBoolean continuarBusca = new AtomicBoolean(true);

        // Names pool threads "Trd-Busca-Ag" for scheduled flows and "Trd-Busca" otherwise, with
        // the branch code appended when the route has a branch.
        StringBuilder nomeThread = new StringBuilder((rotaServicoAPI.isFluxoAgendado() ? "Trd-Busca-Ag" : "Trd-Busca"));

        if (rotaServicoAPI.getEmpresaFilial() != null) {
            nomeThread.append(rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial());
        }

        final ThreadFactory threadFactory = new SimpleThreadFactory(nomeThread.toString());
        ExecutorService threadPool = Executors.newFixedThreadPool(qtdThread, threadFactory);
        // Adds the pool to the static executor collection kept by ServiceReboot.
        ServiceReboot.executorsApplication.add(threadPool);

        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Chamada da api paginada: " + rotaServicoAPI.getServico()
                , StatusCarga.INICIADO.getCodigo());
        try {
            AtomicInteger contadorTotalRegistrosBuscaPaginada = new AtomicInteger(0);
            // Starts one below the first page because the loop increments before each submit. With
            // a start of 1 and 12 threads, the first round asks for page 1, the second for pages 2
            // to 13, and the third for pages 14 to 25.
            int page = inicioPagina - 1;
            boolean primeiraIteracao = true;
            do {
                // A new queue per round, so processing below only sees the pages fetched in this
                // round.
                final Queue<RotaServicoAPI> rotasServicosThread = new ConcurrentLinkedQueue<>();
                // a primeira iteração busca apenas uma página; as seguintes usam todas as threads
                int threadsParaExecutar = primeiraIteracao ? 1 : (int) qtdThread;
                // The count matches the number of tasks submitted, and each task counts down in a
                // finally block, so await returns even when a task throws.
                CountDownLatch latch = new CountDownLatch(threadsParaExecutar);

                for (int iThread = 0; iThread < threadsParaExecutar; iThread++) {
                    page++;
                    final int pageThread = page;

                    // Tasks receive the shared variable list but copy it before adding their own
                    // page variable.
                    threadPool.submit(() -> {
                        try {
                            executarThreadRequisicao(rotaServicoAPI, variaveis, pageThread, rotasServicosThread, continuarBusca);
                        } finally {
                            latch.countDown();
                        }
                    });
                }

                // Blocks until every page of the round is done; an interrupt here leads to the
                // InterruptedException handler below.
                latch.await();
                primeiraIteracao = false;

                TempoExecucaoUtils.medirTempo(String.format("[%s] Processamento respostas BuscaPaginada: %s",
                        getClass().getSimpleName(),
                        rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
                    // Runs on the calling thread after the whole round. The queue is in completion
                    // order, not page order.
                    processarRespostasRotas(rotasServicosThread, contadorTotalRegistrosBuscaPaginada);
                }, gestaoFluxoOperations, log);
                log.info("{}; ##########  Executado na api Busca quantidade: {}", Util.formatarPrefixoLog(rotaServicoAPI), contadorTotalRegistrosBuscaPaginada.get());
                // Updates the resource's quantity with the running total after every round, not
                // only at the end.
                gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), contadorTotalRegistrosBuscaPaginada.get(), 0);

            } while (continuarBusca.get());
            log.info("{}; ##################################################################", Util.formatarPrefixoLog(rotaServicoAPI));
            log.info("{}; ########## Total de registros processados api Busca : {}", Util.formatarPrefixoLog(rotaServicoAPI), contadorTotalRegistrosBuscaPaginada.get());

            // A zero total sets the zero-records flag only when the route also has no RECEBIDO
            // records; otherwise it only logs that records are waiting to be reprocessed.
            if (contadorTotalRegistrosBuscaPaginada.get() == 0) {
                final int registrosRecebidos = integracaoCoreRepository.contarRegistrosPorRotaEStatus(rotaServicoAPI.getId(), Status.RECEBIDO.getCodigo());
                if (registrosRecebidos == 0) {
                    rotaServicoAPI.setRetornoZeroRegistros(true);
                } else {
                    log.info("{}; Nenhum registro encontrado na busca, porém existem {} registros com status RECEBIDO para reprocessar."
                            , Util.formatarPrefixoLog(rotaServicoAPI)
                            , registrosRecebidos);
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, and executar's catch then reports the
            // failure.
            Thread.currentThread().interrupt();
            throw new RuntimeException("Erro ao esperar finalização das threads", e);
        } finally {
            // Stops the pool from accepting new tasks on both success and failure; tasks already
            // submitted still finish.
            threadPool.shutdown();
        }
    }

    /**
     * Hands each page copy to the processor chosen by its response type, then adds that page's
     * transformed-record count to the running total.
     */
    private void processarRespostasRotas(Queue<RotaServicoAPI> rotasServicosThread, AtomicInteger contadorTotalRegistrosBuscaPaginada) {
        rotasServicosThread.forEach(rota -> {
            this.tratarRespostaChamada(rota, rota.getRespostaChamada());
            contadorTotalRegistrosBuscaPaginada.addAndGet(rota.getDadosTransformadosSize());
        });
    }

    /**
     * Takes the first variable whose key matches {{PAGE}} ignoring case. A non-empty value is
     * removed from the list and parsed, so "3" gives 3 and the per-request page variable is not
     * duplicated. A non-numeric value throws NumberFormatException, which ends the run with false.
     * A missing or empty value gives 1.
     */
    private int consultaInicioPagina(List<VariaveisAPI> variaveis) {
        VariaveisAPI variavelAPI = variaveis.stream()
                .filter(variavel -> variavel.getChave().equalsIgnoreCase("{{PAGE}}"))
                .findFirst()
                .orElse(new VariaveisAPI());

        if ((variavelAPI.getValor() != null) && !variavelAPI.getValor().isEmpty()) {
            variaveis.remove(variavelAPI);
            return Integer.parseInt(variavelAPI.getValor());
        }

        return 1;
    }

    private List<VariaveisAPI> retornaVariaveis(RotaServicoAPI rotaServicoAPI) {
        return variaveisRotaServico(rotaServicoAPI);
    }

    /**
     * Works on a copy of the route and on its own variable list with this page's {{PAGE}} added,
     * so concurrent pages do not write to the shared route's variables.
     */
    private void executarThreadRequisicao(RotaServicoAPI rotaServicoAPI,
                                          List<VariaveisAPI> variaveis,
                                          int pageThread,
                                          Queue<RotaServicoAPI> rotasServicosThread,
                                          AtomicBoolean continuarBusca) {
        try {
            final RotaServicoAPI rotaServicoAPIThread = rotaServicoAPI.copy();
            List<VariaveisAPI> variaveisThread = new ArrayList<>(variaveis);

            variaveisThread.add(variavelPagina(pageThread));
            gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Executando busca paginada, página: " + pageThread
                    , "");
            rotaServicoAPIThread.setVariaveisAPI(variaveisThread);

            RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Método BuscaPaginada-executarApi, página: %s",
                    getClass().getSimpleName(),
                    pageThread), rotaServicoAPIThread, () -> executarApi(rotaServicoAPIThread), gestaoFluxoOperations, log);

            // An absent body is treated as "{}".
            String respostaBodyJson = respostaChamada.getBody()
                    .map(Object::toString).orElse("{}");

            PaginaWinthorDto<?> pagina;
            // A body that does not parse as PaginaWinthorDto leaves pagina null, and the end of
            // data is then judged from the external id instead.
            try {
                pagina = Util.converterJsonEmClasseSemTratamento(respostaBodyJson, PaginaWinthorDto.class);
            } catch (Exception e) {
                pagina = null;
            }

            // A failed request is recorded but not returned from; the page still goes through
            // transformation and queuing.
            if (respostaChamada.isErroRequisicao()) {
                gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI
                        , respostaChamada.getMenssagem());
            }

            final DadosTransformados dadosTransformados = processadorRetornoJson.retornarDadosTransformados(rotaServicoAPIThread);

            rotaServicoAPIThread.setPageBusca(pageThread);
            gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Início da transformação dos layouts, página: " + pageThread
                    , "-t");
            rotaServicoAPIThread.setDadosTransformados(dadosTransformados);

            // Queued before the stop decision, so the last page is still processed.
            rotasServicosThread.add(rotaServicoAPIThread);

            boolean existeIdExterno = (dadosTransformados.getIdExterno() != null) && !dadosTransformados.getIdExterno().isEmpty();
            boolean ehPaginacaoWinthor = (pagina != null);
            boolean hasNextPaginacaoWinthor = (pagina == null) ? false : pagina.hasNext();

            // Stop rule: with a parsed page object, stop when hasNext is false; without one, stop
            // when the transformed data has no external id. For example, if page 5 reports hasNext
            // false, the flag is cleared and the loop ends after that round.
            if (!ehPaginacaoWinthor) {
                if (!existeIdExterno) {
                    continuarBusca.set(false);
                }
            } else {
                if (!hasNextPaginacaoWinthor) {
                    continuarBusca.set(false);
                }
            }
        } catch (Exception e) {
            log.error("{}; Erro ao processar requisição na página {}", Util.formatarPrefixoLog(rotaServicoAPI), pageThread, e);
            continuarBusca.set(false);
        }
    }

    /**
     * Both placeholders must appear as literal text in the route's communication layout.
     */
    private boolean verificarVariaveisPaginacao(RotaServicoAPI rotaServicoAPI) {
        boolean hasVariavelPage = rotaServicoAPI.getLayoutComunicacao().contains("{{PAGE}}");
        boolean hasVariavelSize = rotaServicoAPI.getLayoutComunicacao().contains("{{PAGE_SIZE}}");

        if (hasVariavelPage && hasVariavelSize) {
            return true;
        } else {
            String msg = Mensagem.BUSCA_ROTA_PAGINADA_FALHA_VARIAVEL_PAGINACAO.getDescricao() + "- Rota: " + rotaServicoAPI.getId();
            log.error(msg);
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI
                    , msg);
            return false;
        }
    }

    /**
     * "zip" in any letter case goes to the ZIP processor; every other type goes to the JSON
     * processor.
     */
    private void tratarRespostaChamada(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada) {
        switch (respostaChamada.getTipoRetorno().toUpperCase()) {
            case "ZIP":
                processadorRetornoZip.executar(rotaServicoAPI);
                break;
            default:
                processadorRetornoJson.executar(rotaServicoAPI);
        }
    }
}
