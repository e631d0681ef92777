/*
 * Turns the HTTP response of a send call into a status and an observation on an IntegracaoCore.
 * The body is first parsed into DadosRetornoEnvioIntegracao, either through the route's
 * transformation layout (with its variables resolved first) or by a fallback reader of fixed keys.
 * Next, the flow variables of the fetch and send routes are stored on the record as JSON. Finally,
 * the HTTP status, the response message and the parsed status decide between PROCESSADO, REJEITADO
 * or the parsed status. The three execute methods differ in whether they save the record and
 * whether they run the parse and variable steps, and each logs failures instead of rethrowing
 * them.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.DadosRetornoEnvioIntegracao;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.GerenciadorVariaveis;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayoutExterno;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under an explicit bean name. Its collaborators are assigned only in the constructor,
 * so calls share no per-call state on the bean.
 */
@Service("TratamentoRespostaDaRequisicaoEnvio")
public class TratamentoRespostaDaRequisicaoEnvio extends ComunsRota {

    private static final Logger log = LoggerFactory.getLogger(TratamentoRespostaDaRequisicaoEnvio.class);

    private RotaServicoRepository rotaServicoAPIRepository;

    private IntegracaoCoreRepository integracaoCoreRepository;
    private TransformadorLayout transformadorLayout;

    private TransformadorLayoutExterno transformadorLayoutExterno;

    private GerenciadorVariaveis gerenciadorVariaveis;

    private GestaoFluxoOperations gestaoFluxoOperations;

    @Autowired
    public TratamentoRespostaDaRequisicaoEnvio(RotaServicoRepository rotaServicoAPIRepository,
                                               IntegracaoCoreRepository integracaoCoreRepository,
                                               TransformadorLayout transformadorLayout,
                                               GerenciadorVariaveis gerenciadorVariaveis,
                                               TransformadorLayoutExterno transformadorLayoutExterno,
                                               GestaoFluxoOperations gestaoFluxoOperations) {
        this.rotaServicoAPIRepository = rotaServicoAPIRepository;
        this.integracaoCoreRepository = integracaoCoreRepository;
        this.transformadorLayout = transformadorLayout;
        this.gerenciadorVariaveis = gerenciadorVariaveis;
        this.transformadorLayoutExterno = transformadorLayoutExterno;
        this.gestaoFluxoOperations = gestaoFluxoOperations;
    }

    /**
     * Full path with persistence: parse, store the flow variables, decide the status, then update
     * the record through the repository. A failure at any step is logged and not rethrown; if
     * parsing itself failed, the log shows a null return.
     */
    public void executar(IntegracaoCore integracaoCore, RotaServicoAPI rotaServicoAPI) {

        DadosRetornoEnvioIntegracao dadosRetorno = null;
        try {
            dadosRetorno = validarJsonResposta(integracaoCore, rotaServicoAPI);
            tratarVariaveisFluxo(integracaoCore, rotaServicoAPI);
            this.tratarRespostaChamada(integracaoCore, dadosRetorno);
        } catch (Exception e) {
            log.error("ERRO ao tratar a resposta da chamada com os dados do retorno: " + dadosRetorno, e);
        }
    }

    /**
     * Same steps as executar, but saving the IntegracaoCore is left to the caller, and the same
     * changed instance is returned. The route's sync date is still written when the
     * success-with-message branch runs.
     */
    public IntegracaoCore executarIntegracaoSemUpdate(IntegracaoCore integracaoCore, RotaServicoAPI rotaServicoAPI){
        DadosRetornoEnvioIntegracao dadosRetorno = null;
        try {
            dadosRetorno = validarJsonResposta(integracaoCore, rotaServicoAPI);
            tratarVariaveisFluxo(integracaoCore, rotaServicoAPI);
            this.tratarRespostaChamadaSemAtualizacaoBanco(integracaoCore, dadosRetorno);
        } catch (Exception e) {
            log.error("ERRO ao tratar a resposta da chamada com os dados do retorno: " + dadosRetorno, e);
        }
        return integracaoCore;
    }

    /**
     * Skips parsing and flow variables. The caller supplies return data that is already parsed,
     * and only the status decision runs, without saving.
     */
    public IntegracaoCore executarIntegracaoSemUpdateSemVariaveisFluxo(IntegracaoCore integracaoCore, DadosRetornoEnvioIntegracao dadosRetornoEnvioIntegracao){
        try {
           this.tratarRespostaChamadaSemAtualizacaoBanco(integracaoCore, dadosRetornoEnvioIntegracao);
        } catch (Exception e) {
            log.error("ERRO ao tratar a resposta da chamada com os dados do retorno: " + dadosRetornoEnvioIntegracao, e);
        }
        return integracaoCore;
    }

    public void tratarVariaveisFluxo(IntegracaoCore integracaoCore, RotaServicoAPI rotaServicoApi) {
        Long idRotaBusca = integracaoCore.getIdRotaServico();
        Long idRotaEnvio = integracaoCore.getIdRotaServicoEnvio();
        // The send request id wins when it is set and non-empty; otherwise the fetch request id is
        // used. For example, idRequisicaoEnvio "" and idRequisicao "abc" give "abc".
        String idRequisicaoEnvio = integracaoCore.getIdRequisicaoEnvio() != null && !integracaoCore.getIdRequisicaoEnvio().isEmpty() ? integracaoCore.getIdRequisicaoEnvio() : integracaoCore.getIdRequisicao();
        List<VariaveisAPI> variaveisBuscaEEnvioFluxo = gerenciadorVariaveis.buscarVariaveisRotaBuscaERotaEnvio(idRotaBusca, idRotaEnvio, idRequisicaoEnvio, rotaServicoApi);
        // Replaces any earlier variable list with the JSON text of the combined fetch and send
        // variables.
        integracaoCore.setListaVariaveis(Util.objectToJson(variaveisBuscaEEnvioFluxo));
    }

    /**
     * Batch form. Variables are looked up once, from the first record's route ids and request id,
     * and every record gets the same JSON text, so all records are treated as sharing those ids. A
     * null or empty list does nothing.
     */
    public void tratarVariaveisFluxoLote(List<IntegracaoCore> integracoesCores, RotaServicoAPI rotaServicoAPI) {
        if(integracoesCores != null && !integracoesCores.isEmpty()){
            IntegracaoCore integracoesCore = integracoesCores.get(0);
            Long idRotaBusca = integracoesCore.getIdRotaServico();
            Long idRotaEnvio = integracoesCore.getIdRotaServicoEnvio();
            String idRequisicaoEnvio = integracoesCore.getIdRequisicaoEnvio() != null && !integracoesCore.getIdRequisicaoEnvio().isEmpty() ? integracoesCore.getIdRequisicaoEnvio() : integracoesCore.getIdRequisicao();
            List<VariaveisAPI> variaveis = gerenciadorVariaveis.buscarVariaveisRotaBuscaERotaEnvio(idRotaBusca, idRotaEnvio, idRequisicaoEnvio, rotaServicoAPI);
            String jsonVariaveis = Util.objectToJson(variaveis);
            for(IntegracaoCore item : integracoesCores){
                item.setListaVariaveis(jsonVariaveis);
            }
        }
    }

    private void tratarRespostaChamada(IntegracaoCore integracaoCore, DadosRetornoEnvioIntegracao dadosRetorno) {
        processarRespostaChamada(integracaoCore, dadosRetorno, true);
    }

    public void tratarRespostaChamadaSemAtualizacaoBanco(IntegracaoCore integracaoCore, DadosRetornoEnvioIntegracao dadosRetorno){
        processarRespostaChamada(integracaoCore, dadosRetorno, false);
    }

    /**
     * Branches are tried in order. An empty message with a success status gives PROCESSADO with
     * the parsed observation. A message with a failed status, where the parsed status is neither
     * PROCESSADO nor EMPROCESSAMENTO, gives REJEITADO with the message. Any remaining success
     * status keeps the parsed status and records the body. Everything else is REJEITADO with the
     * HTTP reason phrase.
     */
    private IntegracaoCore processarRespostaChamada(IntegracaoCore integracaoCore, DadosRetornoEnvioIntegracao dadosRetorno, boolean realizarUpdate) {

        RespostaChamada respostaChamada = integracaoCore.getRespostaChamada();
        Status statusResposta = dadosRetorno.getStatus();
        boolean processadoOuEmProcessamento = statusResposta == Status.PROCESSADO || statusResposta == Status.EMPROCESSAMENTO;

        // The message is always empty inside this branch, so the ternary below always takes the
        // parsed observation.
        if (respostaChamada.getMenssagem().isEmpty() && Util.httpStatusSuccess(respostaChamada.getStatus())) {
            log.debug("status PROCESSADO1 " +integracaoCore.getId());
            String msgSucesso = respostaChamada.getMenssagem().isEmpty() ? dadosRetorno.getObservacao() : respostaChamada.getMenssagem();
            msgSucesso = tratarMensagem(respostaChamada, msgSucesso);
            integracaoCore.setObservacao(msgSucesso);
            integracaoCore.setStatus(Status.PROCESSADO.getCodigo());

        } else if (!respostaChamada.getMenssagem().isEmpty() && !processadoOuEmProcessamento && !Util.httpStatusSuccess(respostaChamada.getStatus())) {
            log.debug("status REJEITADO1 " +integracaoCore.getId());
            // The message is non-empty in this branch, so the response message is what gets
            // stored.
            String msgErro = respostaChamada.getMenssagem().isEmpty() ? dadosRetorno.getObservacao() : respostaChamada.getMenssagem();
            msgErro = tratarMensagem(respostaChamada, msgErro);
            integracaoCore.setStatus(Status.REJEITADO.getCodigo());
            integracaoCore.setObservacao(msgErro);
        } else if(Util.httpStatusSuccess(respostaChamada.getStatus())){
            log.debug("status PROCESSADO2 " +integracaoCore.getId());
            // A parsed NENHUM becomes PROCESSADO; any other parsed status, such as
            // EMPROCESSAMENTO, keeps its own code.
            long novoStatus = statusResposta == Status.NENHUM ? Status.PROCESSADO.getCodigo() : statusResposta.getCodigo();
            String msg = !respostaChamada.getBody().isPresent() ? dadosRetorno.getObservacao() : respostaChamada.getBody().get().toString();
            msg = tratarMensagem(respostaChamada, msg);
            // Only this branch stamps the sync date of the fetch route (idRotaServico), and it
            // does so on the no-update paths too.
            atualizarDataRotaServico(integracaoCore.getIdRotaServico());
            integracaoCore.setObservacao(msg);
            integracaoCore.setStatus(novoStatus);
        } else {
            // A failed HTTP status rejects the record even when the body reported PROCESSADO or
            // EMPROCESSAMENTO. Here the observation holds only the reason phrase.
            String msgErro = respostaChamada.getStatus().getReasonPhrase();
            log.debug("status REJEITADO2 " +integracaoCore.getId());
            integracaoCore.setStatus(Status.REJEITADO.getCodigo());
            integracaoCore.setObservacao(msgErro);
        }
        // Only this step saves the record; the fields above are set in memory either way.
        if(realizarUpdate){
            atualizarIntegracaoCore(integracaoCore);
        }
        return integracaoCore;
    }

    private String tratarMensagem(RespostaChamada respostaChamada, String mensagem) {
        // Prefixes the message with the HTTP status in brackets, as "[<status>] message". A null
        // message gives the bare status text.
        String msgTratada = mensagem == null ? respostaChamada.getStatus().toString() : "[" + respostaChamada.getStatus().toString() + "] " + mensagem;
        return msgTratada;
    }

    /**
     * Builds the return data from the response body. Layout variables are substituted before the
     * emptiness check, so a layout that resolves to blank also falls back to the default reader.
     * Any failure is logged and rethrown as Excecao, which the execute methods above catch.
     */
    public DadosRetornoEnvioIntegracao validarJsonResposta(IntegracaoCore integracaoCore, RotaServicoAPI rotaServicoAPI) {

        try {
            String body = Util.tratarNulo(getBody(integracaoCore));
            String layout = Util.tratarNulo(rotaServicoAPI.getLayoutTransformacao());

            if (!layout.isEmpty()) {
                layout = gerenciadorVariaveis.tratarVariavelTransformacaoRespostaEnvio(integracaoCore, rotaServicoAPI, layout);
            }

            // A missing body or a blank layout uses the fixed-key reader instead of the
            // transformation.
            if (body.trim().isEmpty() || layout.trim().isEmpty()) {
                return validarJsonRespostaDefault(integracaoCore);
            }

            return validarJsonRepostasLayoutJolt(layout, body);

        } catch (Exception e) {

            e.printStackTrace();
            log.error(e.getMessage());
            throw new Excecao(e, "Erro ao validar Json Resposta", e.getMessage());
        }
    }

    /**
     * Reports whether the body is a JSON object holding at least one of the four listed keys.
     * Null, blank or the literal text "null" return false before any parsing.
     */
    private boolean checkTemCamposDefault(String body) {
        List<String> defaultKeys = Arrays.asList("status",
                "sucesso",
                "success",
                "idWinthor");

        TypeReference<HashMap<String, ?>> typeRef = new TypeReference<HashMap<String, ?>>() {
        };

        if(Objects.isNull(body)){
            return false;
        }

        else if (body.trim().isEmpty() || "null".equals(body)) {
            return false;
        }

        return Util.converterJsonEmClasse(body, typeRef).keySet().stream().anyMatch(key -> defaultKeys.contains(key));
    }

    private DadosRetornoEnvioIntegracao validarJsonRepostasLayoutJolt(String layout, String dados) {
        DadosRetornoEnvioIntegracao dadosRetorno = new DadosRetornoEnvioIntegracao();
        Map<String, Object> dadosTransformado;
        // layouts com operadores de/para precisam do transformador externo
        if (layout.contains("=dePara") || layout.contains("=gravarDePara")) {
            dadosTransformado = transformadorLayoutExterno.transformarJson(layout, dados);
        } else {
            dadosTransformado = transformadorLayout.transformarJson(layout, dados);
        }

        // Missing keys take defaults: status and idWinthor become "0", dadosDependentes becomes
        // empty, and observation becomes the whole raw body, so the response text is kept even
        // when the mapping yields nothing.
        String status = Util.tratarNulo(dadosTransformado.get("status"), "0", String::valueOf);
        String idWinthor = Util.tratarNulo(dadosTransformado.get("idWinthor"), "0", String::valueOf);
        String observation = Util.tratarNulo(dadosTransformado.get("observation"), dados, String::valueOf);
        String dadosDependentes = Util.tratarNulo(dadosTransformado.get("dadosDependentes"), "", String::valueOf);

        dadosRetorno.setStatusResposta(status);
        dadosRetorno.setIdWinthor(idWinthor);
        dadosRetorno.setObservacao(observation);
        dadosRetorno.setDadosDependentes(dadosDependentes);

        return dadosRetorno;
    }

    /**
     * Returns the body's text. It returns null when the record, its response or the body is
     * absent, or when the Optional is empty.
     */
    private String getBody(IntegracaoCore integracaoCore) {
        if(integracaoCore == null){
            return null;
        }
        RespostaChamada respostaChamada = integracaoCore.getRespostaChamada();
        if (respostaChamada != null && respostaChamada.getBody() != null && respostaChamada.getBody().isPresent())
            return respostaChamada.getBody().orElse("").toString();
        else return null;
    }

    /**
     * Fallback reader. The body is serialized with Gson and read back as a map, and each entry
     * value is parsed again as a JSON object carrying status, idWinthor, observation and
     * dadosDependentes. Each entry overwrites the fields, so with several entries the last one
     * wins. If an entry's value does not parse, whatever earlier entries set is returned. A null
     * body gives an empty map and a result nothing has filled.
     */
    private DadosRetornoEnvioIntegracao validarJsonRespostaDefault(IntegracaoCore integracaoCore) {
        DadosRetornoEnvioIntegracao dadosRetorno = new DadosRetornoEnvioIntegracao();
        RespostaChamada respostaChamada = integracaoCore.getRespostaChamada();
        try {
            Map<String, Object> bodyMap = Objects.isNull(respostaChamada.getBody())? new HashMap<String , Object>():Util.convertJsonIntoMap(new Gson().toJson(respostaChamada.getBody()));

            for (Map.Entry<String, Object> map : bodyMap.entrySet()) {
                Map<String, Object> value = Util.convertJsonIntoMap(map.getValue().toString());
                if (Objects.isNull(value)) {
                    return dadosRetorno;
                }
                String status = Objects.isNull(value.get("status")) ? "0" : (value.get("status").toString());
                String idWinthor = Objects.isNull(value.get("idWinthor")) ? "0" : (value.get("idWinthor").toString());
                // Without an observation key, the whole entry map is passed through
                // Util.tratarValorNulo and its text is stored.
                String observation = Objects.isNull(value.get("observation")) ? Util.tratarValorNulo(value).toString() : (value.get("observation").toString());
                String dadosDependentes = Objects.isNull(value.get("dadosDependentes")) ? "" : (value.get("dadosDependentes").toString());

                // A true success or sucesso flag forces status "2", whatever the status key said.
                // These values are cast directly, so a non-Boolean raises an error that the catch
                // below wraps in Excecao.
                if (Objects.nonNull(value.get("success")) && ((Boolean) value.get("success")))
                    status = "2";

                if (Objects.nonNull(value.get("sucesso")) && ((Boolean) value.get("sucesso")))
                    status = "2";

                dadosRetorno.setStatusResposta(status);
                dadosRetorno.setIdWinthor(idWinthor);
                dadosRetorno.setObservacao(observation);
                dadosRetorno.setDadosDependentes(dadosDependentes);
            }
            return dadosRetorno;

        } catch (Exception e) {

            log.error(e.getMessage());
            throw new Excecao(e, "Erro ao validar Json Resposta", e.getMessage());
        }
    }

    /**
     * Saves the whole record and wraps any repository failure in Excecao; under executar, that
     * exception is then caught and logged.
     */
    private void atualizarIntegracaoCore(IntegracaoCore integracaoCore) {

        try {
            log.debug(integracaoCore.toString());
            this.integracaoCoreRepository.atualizar(integracaoCore);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e, "Erro ao atualizar status", e.getMessage());
        }
    }

    private void atualizarDataRotaServico(Long id) {
        rotaServicoAPIRepository.atualizarDataSincronismoRota(id);
    }
}
