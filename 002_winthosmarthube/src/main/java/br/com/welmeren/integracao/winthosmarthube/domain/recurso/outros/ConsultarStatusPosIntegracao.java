/*
 * Polls an external API for the outcome of records already sent, and marks the request's records
 * as rejected when the API reports rejection. executar takes the request id from the search route
 * stored in the servlet context for the same flow, and polls only when the database holds records
 * for that id. consultarStatusAPI calls executarApi repeatedly and turns each response body into a
 * StatusIntegracaoTransformado through the route's layout. Polling stops on a final status, on an
 * invalid status or at the time limit. Flow management records are opened at the start of executar
 * and closed in its finally block.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.StatusIntegracaoTransformado;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.ExcecutorGenericoDeDMLRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ConsultarStatusPosIntegracao extends ComunsRota implements Recurso {

    private static final Logger LOG = LoggerFactory.getLogger(ConsultarStatusPosIntegracao.class);
    private static final String NOME_RECURSO = "Consultar status após integração";

    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;
    @Autowired
    private TransformadorLayout transformadorLayout;
    @Autowired
    private ServletContext servletContext;
    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;
    @Autowired
    private ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository;

    /**
     * Returns true whether the work succeeds, is skipped or fails. A failure is only logged and
     * recorded on the current thread's flow detail.
     */
    @Override
    public boolean executar(RotaServicoAPI rotaServicoAPI) {

        try {

            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, getClass().getSimpleName().toUpperCase());

            // A null id makes retornarQtdDadosPorRequisicao return 0, so the status query is
            // skipped.
            String idRequisicao = getIdRequisicaoSessao(rotaServicoAPI);
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI,
                    "Busca da quantidade por requisicao", StatusCarga.INICIADO.getCodigo());

            int qtdRegistrosIntegrados = retornarQtdDadosPorRequisicao(idRequisicao);
            if (qtdRegistrosIntegrados > 0) {
                // The id found is copied onto this route so the API call and the final update use
                // the same request.
                rotaServicoAPI.setIdRequisicao(idRequisicao);

                consultarStatusAPI(rotaServicoAPI);
            }

        } catch (Exception e) {
            String descricao = Mensagem.ERRO_INESPERADO
                    .getDescricao();
            LOG.error(String.format(descricao, NOME_RECURSO,  e.getMessage()));
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());

            return true;
        } finally {

            // Runs after both the normal path and the catch block, so the detail and resource
            // records are closed even after an error has been recorded.
            gestaoFluxoOperations.encerrarGestaoDetalhesThreadAtual(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }

        return true;
    }

    private void consultarStatusAPI(final RotaServicoAPI rotaServicoAPI) {

        // The deadline is fixed once, before the loop. For example, a 5 minute setting gives the
        // current time plus 300000 ms.
        long tempoMaximoMinutos = ParametrosConfigProcessamento.getApp_task_statusposintegracao_tempomaximominutos()
                .intValue();
        long tempoMaximoMilissegundos = System.currentTimeMillis() + (tempoMaximoMinutos * 1000 * 60);

        StatusIntegracaoTransformado statusTransformado = null;
        RespostaChamada respostaRequisicao = null;

        List<VariaveisAPI> variaveis = retornarVariaveis(rotaServicoAPI);
        // The route's variables, plus the temporary ones read without checking for closure, are
        // set on the route before the first call.
        variaveis.addAll(retornarVariaveisTemporariasSemValidarEncerrado(rotaServicoAPI));

        boolean processoFinalizado = true;
        rotaServicoAPI.setVariaveisAPI(variaveis);
        LOG.info("Fluxo: {}; Consultando status de integração após envio", rotaServicoAPI.getIdFluxo());

        gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI,
                "Chamada da API: " + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());

        do {
            respostaRequisicao = TempoExecucaoUtils.medirTempo(
                    String.format("[%s] Chamada da API: %s", this.getClass().getSimpleName(),
                            rotaServicoAPI.getServico()),
                    rotaServicoAPI, () -> executarApi(rotaServicoAPI), gestaoFluxoOperations, null);

            // An error response is recorded, but the loop still parses its body, and the status
            // check below decides whether to stop.
            if (respostaRequisicao.isErroRequisicao()) {
                gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI,
                        respostaRequisicao.getMenssagem());
            }

            statusTransformado = tratarRespostaBodyJson(respostaRequisicao, rotaServicoAPI);

            // An invalid status leaves the method without the final update, so the records stay as
            // they are.
            if (!statusValido(statusTransformado, respostaRequisicao)) {
                return;
            }

            processoFinalizado = verificarProcessoFinalizado(statusTransformado, respostaRequisicao);

            logStatus(statusTransformado, rotaServicoAPI.getIdFluxo());

            if (!processoFinalizado) {
                long tempoEsperaStatusTransformado = statusTransformado.getTempoDeEsperaEmMilissegundos();
                // A wait of 0 from the response falls back to the configured interval. Any other
                // value is used as given.
                long tempoEspera = tempoEsperaStatusTransformado == 0
                        ? ParametrosConfigProcessamento
                                .getApp_task_statusposintegracao_intervalomilissegundos().intValue()
                        : tempoEsperaStatusTransformado;

                // The deadline is checked before sleeping, so the last wait can run past the limit
                // by up to one interval. Once the deadline has passed, the loop ends and the last
                // status seen is still passed on.
                if (tempoMaximoMilissegundos >= System.currentTimeMillis()) {
                    Util.pause(tempoEspera);
                } else {
                    LOG.warn("Consulta finalizada após atingir o limite maximo de tempo");
                    processoFinalizado = true;
                }
            }
        } while (!processoFinalizado);

        // Reached only with a valid status, either a final one or the last one seen before the
        // deadline. A non-final status changes nothing here.
        atualizarStatusIntegracaoCore(statusTransformado, rotaServicoAPI);
    }

    private void atualizarStatusIntegracaoCore(final StatusIntegracaoTransformado statusTransformado,
            final RotaServicoAPI rotaServicoAPI) {

        // Only a rejected status changes the database. Processed and all other statuses leave the
        // records untouched.
        if (statusTransformado.getStatus() == Status.REJEITADO.getCodigo()) {

            String msgStatus = statusTransformado.getMensagem();
            // A null or empty message from the API is replaced by a fixed text before it is
            // written as the observation.
            String msgIntegracao = msgStatus != null && !msgStatus.isEmpty() ? msgStatus
                    : "Erro localizado após processamento";
            // Every record of this request is rejected with code 999.
            excecutorGenericoDeDMLRepository.executar("sql/integracaoCore-AtualizarStatusRequisicao.sql", Map.of("IDREQUISICAO",
                    rotaServicoAPI.getIdRequisicao().get(), "STATUS", Status.REJEITADO.getCodigo(), "TENTATIVAS", 999, "OBSERVACAO", msgIntegracao));
        }
    }

    private void logStatus(StatusIntegracaoTransformado statusTransformado, Integer idFluxo) {

        long statusCode = statusTransformado.getStatus();
        String msg = statusTransformado.getMensagem();

        StringBuilder variaveisStr = new StringBuilder();

        LOG.info(String.format("Fluxo: %d; Status: %d; Info: %s;", idFluxo, statusCode, msg, variaveisStr.toString()));
    }

    /**
     * Treats a missing result, a null status or status 0 as invalid, and logs the raw response
     * body with the error.
     */
    private boolean statusValido(final StatusIntegracaoTransformado statusTransformado,
            final RespostaChamada respostaRequisicao) {

        if (statusTransformado == null || statusTransformado.getStatus() == null
                || statusTransformado.getStatus() == 0) {
            String descricaoMessagem = Mensagem.STATUS_TRANSFORMADO_INVALIDO.getDescricao();
            LOG.error(String.format(descricaoMessagem, getJsonResposta(respostaRequisicao)));
            LOG.error(Mensagem.PROCESSO_FINALIZADO_APOS_ERROR.getDescricao());

            return false;
        }

        return true;
    }

    /**
     * Final means the status is valid and is either rejected or processed. Any other valid status
     * keeps the loop polling.
     */
    private boolean verificarProcessoFinalizado(final StatusIntegracaoTransformado statusTransformado,
            final RespostaChamada respostaRequisicao) {

        List<Long> statusCheckFinalizado = Arrays.asList(Status.REJEITADO.getCodigo(),
                Status.PROCESSADO.getCodigo());
        boolean valido = statusValido(statusTransformado, respostaRequisicao);

        return valido && statusCheckFinalizado.contains(statusTransformado.getStatus());
    }

    /**
     * Returns the response body as text, or an empty string when the response is null, its body is
     * null or the body is empty.
     */
    private String getJsonResposta(RespostaChamada respostaRequisicao) {

        return respostaRequisicao != null && respostaRequisicao.getBody() != null
                ? respostaRequisicao.getBody().map(Object::toString).orElse("")
                : "";
    }

    /**
     * The route's layout tells the transformer how to map the JSON body onto
     * StatusIntegracaoTransformado.
     */
    private StatusIntegracaoTransformado tratarRespostaBodyJson(final RespostaChamada respostaRequisicao,
            RotaServicoAPI rotaServicoAPI) {

        String json = getJsonResposta(respostaRequisicao);
        String layout = rotaServicoAPI.getLayoutTransformacao();

        return transformadorLayout.transformarJson(StatusIntegracaoTransformado.class, layout, json);
    }

    /**
     * Returns 0 without querying when the id is null or empty.
     */
    private int retornarQtdDadosPorRequisicao(String idRequisicao) {

        if (idRequisicao == null || idRequisicao.isEmpty()) {
            return 0;
        }

        return integracaoCoreRepository.quantidadeRequisicaoPorId(idRequisicao);
    }

    private String getIdRequisicaoSessao(RotaServicoAPI rotaServicoAPI) {

        // The attribute key is built from the flow id, so flow 7 reads
        // "rotaServicoAPIBusca:fluxo-7". Null is returned when no route is stored under the key or
        // when that route has no request id.
        String nameCtx = String.format("rotaServicoAPIBusca:fluxo-%d", rotaServicoAPI.getIdFluxo());
        RotaServicoAPI rotaBusca = (RotaServicoAPI) servletContext.getAttribute(nameCtx);

        if (Objects.nonNull(rotaBusca) && rotaBusca.getIdRequisicao().isPresent())
            return rotaBusca.getIdRequisicao().get();

        return null;
    }
}
