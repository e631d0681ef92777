/*
 * Closes the temporary variables tied to a flow's send request by calling an external API, and on
 * a failed result marks the related integration records as rejected. The executar entry point
 * registers the resource run with the flow-management service and delegates to encerrarVariaveis.
 * Its finally block closes the thread detail and resource records. encerrarVariaveis finds the
 * linked route and builds the variable list from stored variables plus the temporary key/value
 * pairs. It sets that list on the route, calls the API through a timing wrapper, then closes the
 * temporaries on HTTP 200 and rejects integration records when the body's success flag is not
 * true. Both overloads are synchronized on the bean instance, so concurrent calls on it run one at
 * a time.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class FinalizaVariavelTemporaria extends ComunsRota implements Recurso {

    private static final Logger log = LoggerFactory.getLogger(FinalizaVariavelTemporaria.class);

    @Autowired
    private RotaServicoRepository rotaServicoRepository;

    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;

    @Autowired
    private VariavelTemporariaRepository variavelTemporariaRepository;

    @Autowired
    private VariaveisAPIRepository variaveisAPIRepository;

    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;

    /**
     * Returns true once encerrarVariaveis returns. That method catches its own exceptions and
     * records them, so this catch only sees failures from the two registration calls above it.
     */
    @Override
    public boolean executar(RotaServicoAPI rotaServicoAPI) {
        try {
            gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
            gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Iniciando a criação da variável temporária.", Integer.valueOf(StatusCarga.INICIADO.getCodigo()));

            encerrarVariaveis(rotaServicoAPI);

            return true;
        } catch (Exception e) {
            String mensagem = String.format(Mensagem.FINALIZA_VARIAVEL_TEMP_FALHA.getDescricao(), rotaServicoAPI.getId());
            log.error(mensagem, "Erro: ", e.getMessage());
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
        } finally {
            // Runs whatever the outcome. Detail records of every thread are closed before the
            // resource record itself.
            gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
            gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
        }

        return false;
    }

    /**
     * Passing null for the list makes the rejection step query the integration records by send
     * request id instead of using a caller-supplied list.
     */
    public synchronized void encerrarVariaveis(final RotaServicoAPI rotaServicoAPI) {
        encerrarVariaveis(rotaServicoAPI, null);
    }

    /**
     * A null route or an empty linked-route lookup makes this a no-op. Only the first linked route
     * supplies the request ids.
     */
    public synchronized void encerrarVariaveis(final RotaServicoAPI rotaServicoAPI, final List<IntegracaoCore> listaIntegracoesAtualizar) {


        try {
            if (Objects.nonNull(rotaServicoAPI)) {
                List<RotaServicoAPI> rotas = retornarRotaVinculadaAoIdDependenteDoFluxo(rotaServicoAPI);

                if (!rotas.isEmpty()) {
                    // getIdRequisicao is an Optional here, and get() throws when it is empty; the
                    // outer catch then records that as the thread's error.
                    String idRequisicao = rotas.get(0).getIdRequisicao().get();
                    String idRequisicaoEnvio = rotas.get(0).getIdRequisicaoEnvio();

                    final List<VariavelTemporaria> variaveisTemporarias = retornarVariaveisTemporariasPorRequisicaoEnvio(idRequisicaoEnvio);

                    List<VariaveisAPI> variaveisAPI = retornaVariaveisAPI(rotaServicoAPI);
                    // Temporary variables are appended after the stored ones with a null id and
                    // scope "ALL", so both kinds are on the list passed to the route.
                    adicionarVariaveisTempNaListaDasVariaveisNaoTemp(variaveisTemporarias, variaveisAPI);
                    // The combined list replaces the route's variables before the API call is
                    // made.
                    rotaServicoAPI.setVariaveisAPI(variaveisAPI);

                    gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI,
                            "Chamada da API: " + rotaServicoAPI.getServico(), "");

                    final RespostaChamada respostaChamada =
                            TempoExecucaoUtils.medirTempo(String.format("[%s] Método executarApi ", this.getClass().getSimpleName()), rotaServicoAPI, () -> chamarApiComValidacaoLoteVazio(rotaServicoAPI), gestaoFluxoOperations, log);
                    log.info("Fluxo: {}; Retorno FinalizaVariavelTemporaria: {} ",rotaServicoAPI.getIdFluxo(),respostaChamada.getBody());

                    // A request error is recorded on the current thread detail, but the status and
                    // success checks below still run on the same response.
                    if (respostaChamada.isErroRequisicao()) {
                        gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem(), "");

                    }
                    // isValid depends only on the HTTP status. isSucess comes from the "success"
                    // flag inside the body, so a 200 with success false still counts as valid.
                    final boolean isValid = validarJsonRespostaStatus(respostaChamada);
                    boolean isSucess = validarJsonRespostaSucess(respostaChamada);

                    if (isValid) {
                        log.info("Fluxo: {}; Retorno FinalizaVariavelTemporaria: isValid {} ",rotaServicoAPI.getIdFluxo(),isValid);
                        // The temporaries for this send request are closed on every 200 response,
                        // before the success flag is looked at.
                        variavelTemporariaRepository.encerrarVariavelPorRequisicaoEnvio(idRequisicaoEnvio);
                        log.info("Fluxo: {}; Retorno FinalizaVariavelTemporaria: isSucess {} ",rotaServicoAPI.getIdFluxo(), isSucess);

                        if (!isSucess) {

                            // Prefers the incoming route's send request id when it is non-null and
                            // non-empty. For example, an incoming "" falls back to the first
                            // linked route's id.
                            String requisicaoEnvio = !Objects.isNull(rotaServicoAPI.getIdRequisicaoEnvio()) && !rotaServicoAPI.getIdRequisicaoEnvio().isEmpty() ? rotaServicoAPI.getIdRequisicaoEnvio() : rotas.get(0).getIdRequisicaoEnvio();
                            // Fills an empty message from the body so the rejection observation
                            // written below carries some text.
                            tratarResposta(respostaChamada);

                            // A caller-supplied non-empty list takes priority. Otherwise the
                            // records are looked up by send request id and the linked route's id.
                            if (Objects.nonNull(listaIntegracoesAtualizar) && !listaIntegracoesAtualizar.isEmpty()) {
                                log.info("Fluxo: {}; Retorno FinalizaVariavelTemporaria: listaIntegracoesAtualizarErro size {} ",rotaServicoAPI.getIdFluxo(),  listaIntegracoesAtualizar.size());
                                TempoExecucaoUtils.medirTempo(String.format("[%s] encerrar variaveis REJEITADO , %s size ", this.getClass().getSimpleName(), listaIntegracoesAtualizar.size()), rotaServicoAPI,
                                        () -> atualizarIntegracaoCore(listaIntegracoesAtualizar, Status.REJEITADO.getCodigo(), respostaChamada.getMenssagem()), gestaoFluxoOperations, log);
                            } else {

                                List<IntegracaoCore> listaIntegracoesAtualizarErro = retornaIntegracoesPorIdRequisicaoEnvio(requisicaoEnvio, rotas.get(0).getId());

                                log.info("Fluxo: {}; Retorno FinalizaVariavelTemporaria: listaIntegracoesAtualizarErro size {} ",rotaServicoAPI.getIdFluxo(),  listaIntegracoesAtualizarErro.size());
                                TempoExecucaoUtils.medirTempo(String.format("[%s] encerrar variaveis REJEITADO , %s size ", this.getClass().getSimpleName(), listaIntegracoesAtualizarErro.size()), rotaServicoAPI,
                                        () -> atualizarIntegracaoCore(listaIntegracoesAtualizarErro, Status.REJEITADO.getCodigo(), respostaChamada.getMenssagem()), gestaoFluxoOperations, log);
                            }
                        }

                    } else {
                        // A non-200 status only records the prefixed message on the current thread
                        // detail; nothing is rejected and the temporaries stay open.
                        String msg = "Erro ao encerrar variavel: " + respostaChamada.getMenssagem();
                        Exception erro = new Exception(msg);
                        log.error(msg);
                        gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, msg);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and written to the current thread detail and is not
            // rethrown, so callers cannot tell a failure from the return.
            log.error("Erro Exception ".concat(e.getMessage()));
            gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
        }
    }

    /**
     * Calls the API and, when the body text contains "nenhum dado dentro do lote", appends each
     * inner "data.mensagem" to the response message. For example, message "X" plus mensagem "Y"
     * gives "X Y". The same response object is returned whether or not the text matched.
     */
    public RespostaChamada chamarApiComValidacaoLoteVazio(RotaServicoAPI rotaServicoAPI) {
        // Chama a API normalmente
        RespostaChamada resposta = executarApi(rotaServicoAPI);

        // Verifica se há um corpo de resposta ANTES de continuar
        if (resposta.getBody().isPresent()) {
            String body = resposta.getBody().map(Object::toString).orElse("");

            // Verifica se contém a mensagem esperada no corpo da resposta
            if (body.contains("nenhum dado dentro do lote")) {
                log.info("Fluxo: {}; Lote vazio detectadoI. {}", rotaServicoAPI.getIdFluxo(), body);
                // The body is re-serialized with Gson and parsed into a map, and each entry's
                // value is then parsed again as its own JSON map.
                Map<String, Object> bodyMap = Util.convertJsonIntoMap(new Gson().toJson(resposta.getBody()));

                for (Map.Entry<String, Object> map : bodyMap.entrySet()) {
                    final Map<String, Object> value = Util.convertJsonIntoMap(map.getValue().toString());

                    // Stops at the first entry whose value does not parse to a map; later entries
                    // are not examined.
                    if (Objects.isNull(value)) {
                        break;
                    }

                    if (Objects.nonNull(value.get("data"))) {
                        // Assumes "data" is a JSON object holding a string "mensagem"; any other
                        // shape makes the cast throw.
                        final Map<String, Object> dataMap = (Map<String, Object>) value.get("data");
                        final String mensagem = (String) dataMap.get("mensagem");
                        resposta.setMenssagem(resposta.getMenssagem() + " " + mensagem);

                    }
                }


            }
        }

        // Retorna a resposta original em qualquer caso
        return resposta;
    }

    /**
     * Online flows read variables by route id and flow id. Other flows merge the route's own
     * variables into the global list and return that global list.
     */
    private List<VariaveisAPI> retornaVariaveisAPI(RotaServicoAPI rotaServicoAPI) {
        if (rotaServicoAPI.isFluxoOnline()) {
            return variaveisAPIRepository.consultaVariaveisFluxoOnline(rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo(), null);
        } else {
            // Buscar variáveis globais
            List<VariaveisAPI> variaveisGlobais = retornarVariaveisGlobais();

            // Buscar variáveis não temporárias
            List<VariaveisAPI> variaveisNaoTemporarias = retornarVariaveisNaotemporarias(rotaServicoAPI);

            // Mesclar as variáveis não temporárias nas variáveis globais
            Util.mesclarVariaveisGlobaisComLocais(variaveisGlobais, variaveisNaoTemporarias);

            // Retornar a lista de variáveis globais mescladas
            return variaveisGlobais;

        }
    }

    /**
     * Replaces the message with the body's toString only when the message is null or empty, so an
     * existing message is kept.
     */
    private void tratarResposta(RespostaChamada respostaChamada) {
        if (!Objects.isNull(respostaChamada.getBody())) {
            if (Objects.isNull(respostaChamada.getMenssagem()) || respostaChamada.getMenssagem().isEmpty()) {
                respostaChamada.setMenssagem(respostaChamada.getBody().toString());
            }
        }
    }

    /**
     * Skips records already REJEITADO, with a null status passed through Util.tratarNulo before
     * the check. The others get the given status and the message, or a default text when the
     * message is null or empty. The batch update runs only when at least one record changed.
     */
    private void atualizarIntegracaoCore(List<IntegracaoCore> listaIntegracoesAtualizarErro, Long status, String mensagem) {

        List<IntegracaoCore> listaParaAtualizar = new ArrayList<>();

        for (final IntegracaoCore integracao : listaIntegracoesAtualizarErro) {
            if (Util.tratarNulo(integracao.getStatus()).longValue() != Status.REJEITADO.getCodigo()) {
                integracao.setStatus(status);
                integracao.setObservacao(!Objects.isNull(mensagem) && !mensagem.isEmpty() ? mensagem : "Falha ao finalizar variável temporária. Registros não aceitos pela integração externa.");
                listaParaAtualizar.add(integracao);
            }
        }

        log.info(" FinalizaVariavelTemporaria Retorno atualizarIntegracaoCore: listaParaAtualizar size {} ",listaParaAtualizar.size());

        if (!listaParaAtualizar.isEmpty()) {
            integracaoCoreRepository.atualizarObservacaoLote(listaParaAtualizar);
        }
    }

    private List<IntegracaoCore> retornaIntegracoesPorIdRequisicaoEnvio(String idRequisicaoEnvio, Long idRotaServico) {
        return integracaoCoreRepository.listarIntegracoesPeloIdRequisicaoEnvio(idRequisicaoEnvio, idRotaServico);
    }

    /**
     * Looks up the routes linked to this route within the same flow. Their first element supplies
     * the request ids used throughout.
     */
    private List<RotaServicoAPI> retornarRotaVinculadaAoIdDependenteDoFluxo(final RotaServicoAPI rotaServicoAPI) {
        return rotaServicoRepository.getRotasEncerrarVariaveisTemporaria(rotaServicoAPI.getIdFluxo(), rotaServicoAPI.getId());
    }

    private void adicionarVariaveisTempNaListaDasVariaveisNaoTemp(final List<VariavelTemporaria> variaveisTemporaria, final List<VariaveisAPI> variaveisAPI) {
        for (final VariavelTemporaria variavel : variaveisTemporaria) {
            variaveisAPI.add(new VariaveisAPI(null, variavel.getChave(), variavel.getValor(), "ALL"));
        }
    }

    private List<VariaveisAPI> retornarVariaveisNaotemporarias(final RotaServicoAPI rotaServicoAPI) {
        return variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
    }

    private List<VariaveisAPI> retornarVariaveisGlobais() {
        return variaveisAPIRepository.consultaVariaveisApiGlobais();
    }


    /**
     * Fetches the temporary variables registered under the given send request id.
     */
    private List<VariavelTemporaria> retornarVariaveisTemporariasPorRequisicaoEnvio(final String idRequisicaoEnvio) {
        final List<VariavelTemporaria> variaveisTemporaria = variavelTemporariaRepository.consultarVariaveisPorIdRequisicaoEnvio(idRequisicaoEnvio);
        return variaveisTemporaria;
    }

    /**
     * True only for exactly HttpStatus.OK, so another 2xx status such as 201 counts as invalid.
     */
    private boolean validarJsonRespostaStatus(RespostaChamada respostaChamada) {
        boolean result = false;

        if (HttpStatus.OK.equals(respostaChamada.getStatus())) {
            result = true;
        }

        return result;
    }

    /**
     * A null body gives an empty map and false. Otherwise each entry's value is parsed as JSON,
     * and the last entry carrying "success" decides the result.
     */
    private boolean validarJsonRespostaSucess(RespostaChamada respostaChamada) {
        boolean result = false;
        Map<String, Object> bodyMap = Objects.isNull(respostaChamada.getBody()) ? new HashMap<>() : Util.convertJsonIntoMap(new Gson().toJson(respostaChamada.getBody()));

        for (Map.Entry<String, Object> map : bodyMap.entrySet()) {
            final Map<String, Object> value = Util.convertJsonIntoMap(map.getValue().toString());

            if (Objects.isNull(value)) {
                // Stops at the first entry that does not parse to a map, keeping whatever result
                // was found so far.
                break;
            }

            if (Objects.nonNull(value.get("success"))) {
                // The cast assumes "success" is a JSON boolean; any other type throws out of this
                // method.
                result = (boolean) value.get("success");
            }
        }

        return result;
    }
}
