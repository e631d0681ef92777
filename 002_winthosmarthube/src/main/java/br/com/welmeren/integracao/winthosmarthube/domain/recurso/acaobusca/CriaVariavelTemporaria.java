/*
 * Creates per-request temporary variables by calling a configured API route and saving the
 * variables parsed from its response. executar opens tracking through GestaoFluxoOperations and
 * swaps the incoming route for the route stored in the servlet context under its flow id. It
 * continues only when the core repository reports a positive record count for the request.
 * criarVariaveisTemporariaRequisicao then loads the variable-creation route, resolves its
 * variables, calls the API, parses the body into the variaveisTemporarias field, stamps each item
 * with request and route ids, and saves them. An empty result triggers one retry when every
 * error-handling status of the response allows it; otherwise it throws.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.ExcecutorGenericoDeDMLRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CriaVariavelTemporaria extends ComunsRota implements Recurso {

    private static final Logger LOG = LoggerFactory.getLogger(CriaVariavelTemporaria.class);
    @Autowired
    private VariavelTemporariaRepository variavelTemporariaRepository;
    @Autowired
    private TransformadorLayout transformadorLayout;
    @Autowired
    private RotaServicoRepository rotaServicoAPIRepository;
    @Autowired
    private VariaveisAPIRepository variaveisAPIRepository;
    @Autowired
    private ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository;
    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;
    /**
     * Holds the list parsed by the latest existeVariavelTemporaria call, which
     * popularVariaveisNaListaTemp and salvarVariaveisTemporarias read afterwards, so it is state
     * shared across calls on this service instance.
     */
    private List<VariavelTemporaria> variaveisTemporarias;
    @Autowired
    private ServletContext servletContext;
    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;


    /**
     * Returns true whenever no exception escapes, including when the count is zero and nothing is
     * created. Any exception is logged, recorded as an error on the current thread's detail and
     * turned into false. The finally block closes every thread's details and the resource tracking
     * on both outcomes. Being synchronized, concurrent executar calls on this service do not
     * interleave their use of variaveisTemporarias.
     */
    @Override
    public synchronized boolean executar(RotaServicoAPI rotaServicoAPI) {
        try {
            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
            // From here on the route is the one stored in the servlet context, not the argument,
            // and it is null when nothing was stored.
            rotaServicoAPI = gravarRotaServicoDaSessaoNaRotaAtual(rotaServicoAPI);

            int qtdDadosPorRequisicao = retornarQtdDadosPorRequisicao(rotaServicoAPI);
            // Called with tratarErro true, so an empty result may be retried once before failing.
            if (qtdDadosPorRequisicao > 0) {
                criarVariaveisTemporariaRequisicao(rotaServicoAPI, true);
            }
            return true;
        } catch (Exception e) {
            String mensagem = Mensagem.CRIA_VARIAVEL_TEMP_ERRO.getDescricao().concat(" - ").concat(String.valueOf(e.getMessage()));
            LOG.error(mensagem);
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, mensagem);
            return false;
        } finally {
            gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }
    }


    /**
     * Answers 0 for a null route, which is what gravarRotaServicoDaSessaoNaRotaAtual returns when
     * no route is stored, so executar then skips creation.
     */
    private int retornarQtdDadosPorRequisicao(RotaServicoAPI rotaServicoAPI) {
        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Busca dos registros por requisição.", StatusCarga.INICIADO.getCodigo());
        return rotaServicoAPI == null ? 0 : integracaoCoreRepository.quantidadeRequisicaoPorId(rotaServicoAPI.getIdRequisicao().get());
    }

    /**
     * Looks up the route under a key built from the flow id, for example flow 7 gives
     * "rotaServicoAPIBusca:fluxo-7". It records the given route's id on the stored route as its
     * variable-creation route id and returns the stored route rather than the argument. When the
     * attribute is absent it only logs a warning and returns null. The stored object is changed in
     * place, so the new id stays visible to later readers of the same attribute.
     */
    public RotaServicoAPI gravarRotaServicoDaSessaoNaRotaAtual(RotaServicoAPI rotaServicoAPI) {
        gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Resgate da rota na seção.", "");

        final String nameCtx = String.format("rotaServicoAPIBusca:fluxo-%d", rotaServicoAPI.getIdFluxo());
        RotaServicoAPI rotaServicoGuardadosNaSessao = (RotaServicoAPI) servletContext.getAttribute(nameCtx);
        if (Objects.nonNull(rotaServicoGuardadosNaSessao)) {
            rotaServicoGuardadosNaSessao.setIdRotaCriarVariavelTemp(rotaServicoAPI.getId());
        } else {
            LOG.warn(Mensagem.CRIA_VARIAVEL_TEMP_VERIFICA_BUSCA.getDescricao());
        }
        return rotaServicoGuardadosNaSessao;
    }

    /**
     * Returns null without side effects when the request id is absent or empty; otherwise it
     * returns the request id whether or not anything was created. Beyond the send-id fallback,
     * nothing happens unless the route carries a non-zero variable-creation route id and that
     * route is found. With tratarErro false an empty result throws; with true it goes to
     * tratarErro, which may retry.
     */
    public String criarVariaveisTemporariaRequisicao(RotaServicoAPI rotaServicoAPI, boolean tratarErro) {
        Optional<String> idRequisicaoOptional = rotaServicoAPI.getIdRequisicao();
        // Captured before the fallback below, which also applies the request id here when the
        // original value is null or empty.
        String idRequisicaoEnvio = rotaServicoAPI.getIdRequisicaoEnvio();
        if (!idRequisicaoOptional.isPresent() || Objects.isNull(idRequisicaoOptional.get()) || idRequisicaoOptional.get().isEmpty()) {
            return null;
        }

        String idRequisicao = idRequisicaoOptional.get();
        if (rotaServicoAPI.getIdRequisicaoEnvio() == null || rotaServicoAPI.getIdRequisicaoEnvio().isEmpty()) {
            rotaServicoAPI.setIdRequisicaoEnvio(idRequisicao);
            idRequisicaoEnvio = idRequisicao;
        }
        if (Objects.nonNull(rotaServicoAPI.getIdRotaCriarVariavelTemp()) &&
                rotaServicoAPI.getIdRotaCriarVariavelTemp() != 0) {
            RotaServicoAPI rotaCriarVariavelTemporaria = retornarRotaVariavelTemporaria(rotaServicoAPI);

            if (Objects.nonNull(rotaCriarVariavelTemporaria)) {
                gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Busca das variáveis.", "");
                // Variables are selected by the current route's variable-creation route id and
                // attached to the loaded route before its API is called.
                List<VariaveisAPI> variaveis = getVariaveis(rotaServicoAPI);
                rotaCriarVariavelTemporaria.setVariaveisAPI(variaveis);

                gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Chamada da api: " +
                        rotaCriarVariavelTemporaria.getServico(), "");
                RespostaChamada respostaVariavelTemporaria = TempoExecucaoUtils.medirTempo(String.format("[%s] Método executarApi ", getClass().getSimpleName()), rotaCriarVariavelTemporaria,
                        () -> this.executarApi(rotaCriarVariavelTemporaria), gestaoFluxoOperations, null);
                String respostaBodyJson = tratarRespostaBodyJson(respostaVariavelTemporaria);
                LOG.info("Fluxo: {}; Criou Lote Envio IdRequisicaoEnvio {} e retorno body {}",
                        rotaServicoAPI.getIdFluxo(), rotaServicoAPI.getIdRequisicaoEnvio(), respostaBodyJson);
                // Besides testing, this call fills the variaveisTemporarias field that the next
                // two steps read, so it must run first.
                if (existeVariavelTemporaria(rotaCriarVariavelTemporaria, respostaBodyJson)) {
                    gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Salvar variáveis temporárias.", "");
                    popularVariaveisNaListaTemp(idRequisicao, idRequisicaoEnvio, rotaServicoAPI.getId());
                    TempoExecucaoUtils.medirTempo(String.format("[%s] salvar Variaveis Temporarias ", getClass().getSimpleName()), rotaCriarVariavelTemporaria, () -> {
                        salvarVariaveisTemporarias(variaveisTemporarias);
                    }, gestaoFluxoOperations, null);
                } else {
                    if (!tratarErro) {
                        throw new RuntimeException(String.format(Mensagem.CRIA_VARIAVEL_TEMP_VARIAVEL_ESPERADA.getDescricao(), respostaBodyJson));
                    } else {
                        gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI, "Tratamento de erro.", "");
                        tratarErro(rotaCriarVariavelTemporaria, respostaVariavelTemporaria);
                    }
                }
            }
        }
        return idRequisicao;
    }

    /**
     * The body is an Optional; a null Optional and an empty one both give "", which
     * existeVariavelTemporaria treats as no variables.
     */
    private String tratarRespostaBodyJson(RespostaChamada respostaVariavelTemporaria) {
        return Objects.isNull(respostaVariavelTemporaria.getBody()) ? "" :
                respostaVariavelTemporaria.getBody().map(Object::toString).orElse("");
    }

    /**
     * Copies the current flow id onto the loaded route so that a retry through
     * gravarRotaServicoDaSessaoNaRotaAtual looks up the same servlet context key.
     */
    private RotaServicoAPI retornarRotaVariavelTemporaria(RotaServicoAPI rotaServicoAPI) {
        Long idRotaVariavel = rotaServicoAPI.getIdRotaCriarVariavelTemp();
        RotaServicoAPI rotaVariavel = rotaServicoAPIRepository.consultar(null, idRotaVariavel);
        rotaVariavel.setIdFluxo(rotaServicoAPI.getIdFluxo());
        return rotaVariavel;
    }

    /**
     * An empty body returns false before parsing and leaves the field holding the previous list; a
     * null or empty parsed list also gives false.
     */
    private boolean existeVariavelTemporaria(final RotaServicoAPI rotaCriarVariavelTemporaria, String respostaBodyJson) {
        if (respostaBodyJson == null || respostaBodyJson.isEmpty()) return false;
        variaveisTemporarias = transformadorLayout.
                transformarVariaveisTemporaria(rotaCriarVariavelTemporaria, respostaBodyJson);
        return Objects.nonNull(variaveisTemporarias) && !variaveisTemporarias.isEmpty();
    }

    /**
     * Every parsed variable gets the same request id and send id, plus the current route's id
     * rather than the loaded variable-creation route's id.
     */
    private void popularVariaveisNaListaTemp(String idRequisicao, String idRequisicaoEnvio, Long idRotaServico) {
        for (VariavelTemporaria variavel : variaveisTemporarias) {
            variavel.setIdRequisicao(idRequisicao);
            variavel.setIdRotaServico(idRotaServico);
            variavel.setIdRequisicaoEnvio(idRequisicaoEnvio);
        }
    }

    /**
     * Retries at most once, because the recursive call passes tratarErro false, so a second empty
     * result throws instead of coming back here. Before retrying, the servlet context route for
     * the same flow is fetched again and stamped with this route's id.
     */
    private void tratarErro(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaVariavelTemporaria) {
        if (reexecutar(respostaVariavelTemporaria)) {
            rotaServicoAPI = gravarRotaServicoDaSessaoNaRotaAtual(rotaServicoAPI);
            criarVariaveisTemporariaRequisicao(rotaServicoAPI, false);
        } else {
            throw new RuntimeException(String.format(Mensagem.CRIA_VARIAVEL_TEMP_VARIAVEL_ESPERADA.getDescricao(), respostaVariavelTemporaria.toString()));
        }
    }

    /**
     * True only for a non-empty status list with no false entry: [true, true] retries, while
     * [true, false] and [] do not.
     */
    private boolean reexecutar(RespostaChamada respostaVariavelTemporaria) {
        return !respostaVariavelTemporaria.getStatusTratamentosErro().isEmpty() && !respostaVariavelTemporaria.getStatusTratamentosErro()
                .contains(false);
    }

    private void salvarVariaveisTemporarias(List<VariavelTemporaria> variaveisTemporarias) {
        // A null list is skipped; an empty one never reaches here, since existeVariavelTemporaria
        // returns false for it.
        if (Objects.nonNull(variaveisTemporarias)) variavelTemporariaRepository.salvar(variaveisTemporarias);
    }

    /**
     * Online flows take variables from a single query by variable-creation route and flow. Other
     * flows read global and route-local variables and merge them through Util. Only the list in
     * variaveisAPIGlobais is returned, so in the offline case local values reach the result only
     * through that merge.
     */
    public List<VariaveisAPI> getVariaveis(RotaServicoAPI rotaServicoAPI) {
        List<VariaveisAPI> variaveisAPIGlobais = new ArrayList<>();
        List<VariaveisAPI> variaveisAPILocais = new ArrayList<>();

        if (rotaServicoAPI.isFluxoOnline()) {
            variaveisAPIGlobais = variaveisAPIRepository
                    .consultaVariaveisFluxoOnline(rotaServicoAPI.getIdRotaCriarVariavelTemp(), rotaServicoAPI.getIdFluxo(), null);
        } else {
            variaveisAPIGlobais = variaveisAPIRepository.consultaVariaveisApiGlobais();
            variaveisAPILocais = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getIdRotaCriarVariavelTemp());
            Util.mesclarVariaveisGlobaisComLocais(variaveisAPIGlobais, variaveisAPILocais);
        }

        for (VariaveisAPI variavelAPI : variaveisAPIGlobais) {
            // A SELECT variable holds query text. It is trimmed, run with the current route id and
            // the variable-creation route id, and replaced by the query result. It is then retyped
            // as STRING, so this loop would not run it as a query again.
            if ("SELECT".equals(variavelAPI.getTipoValor())) {
                String valor = variavelAPI.getValor().trim();
                valor = excecutorGenericoDeDMLRepository.consultar(valor,
                        rotaServicoAPI.getId(), rotaServicoAPI.getIdRotaCriarVariavelTemp());
                variavelAPI.setTipoValor("STRING");
                variavelAPI.setValor(valor);
            }
        }
        return variaveisAPIGlobais;
    }
}
