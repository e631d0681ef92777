/*
 * Runs the error-handling rules stored for a route against the response that route already
 * received. For each rule whose HTTP status matches, the response body is reshaped through the
 * rule's layout. If the result asks for execution, another route is loaded, given merged global,
 * local and transformed variables, and run through the inherited executarApi. The outcome of each
 * rule is recorded on the same response object, and the whole pass is timed through
 * TempoExecucaoUtils.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao.ErroLayoutTransformado;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao.IntegracaoErroRequisicao;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ExecutaRotaAPi;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.errorequisicao.IntegracaoErroRequisicaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("TratamentoErroRequisicao")
public class TratamentoErroRequisicao extends ExecutaRotaAPi implements TratamentoRequisicao {
    private static final Logger LOG = LoggerFactory.getLogger(TratamentoErroRequisicao.class);
    @Autowired
    private RotaServicoRepository rotaServicoRepository;
    @Autowired
    private TransformadorLayout transformadorLayout;
    @Autowired
	private VariaveisAPIRepository variaveisAPIRepository;
    @Autowired
    private IntegracaoErroRequisicaoRepository integracaoErroRequisicaoRepository;
    @Autowired
    private GestaoFluxoOperations gestaoFluxoOperations;

    /**
     * The route must already carry a response, because its status and body are matched against
     * each rule. That same object is updated and returned rather than a new one. Rules are looked
     * up by idRotaErro, which is set to this route's id.
     */
    public RespostaChamada tratarErro(RotaServicoAPI rotaServicoAPI) {
	List<IntegracaoErroRequisicao> errosRequisicoes = integracaoErroRequisicaoRepository
		.consultar(IntegracaoErroRequisicao.builder().idRotaErro(rotaServicoAPI.getId()).build());
	// The list is created outside the lambda so the timed block can fill it and the result can be
	// read once timing ends. If there are no rules, it stays empty.
	List<Boolean> statusTratamentosErro = new ArrayList<>();
	RespostaChamada respostaChamada = rotaServicoAPI.getRespostaChamada();
	TempoExecucaoUtils.medirTempo(String.format("[%s] tratar erro: %s", getClass().getSimpleName(),
		rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
		    tratarErros(errosRequisicoes, statusTratamentosErro, respostaChamada);
		}, gestaoFluxoOperations, null);
	// Holds one Boolean per rule, in the order the repository returned them.
	respostaChamada.setStatusTratamentosErro(statusTratamentosErro);
	return respostaChamada;
    }

    private void tratarErros(List<IntegracaoErroRequisicao> errosRequisicoes, List<Boolean> statusTratamentosErro,
	    RespostaChamada respostaChamada) {
	// Every rule is tried with no early exit, so one response can start several recovery routes.
	for (IntegracaoErroRequisicao erroRequsicao : errosRequisicoes) {
	    statusTratamentosErro.add(tratarErro(respostaChamada, erroRequsicao));
	}
    }

    /**
     * Returns false when the input is null or the status differs, when the transformation yields
     * null, when the execution flag is off, or when the target route is not found. Example: a
     * response with status 401 and a rule for 401 whose layout sets executar and points to a
     * route. That route runs, and the result is true if Util.httpStatusSuccess accepts its status.
     * A rule for 500 on the same response returns false without transforming anything.
     */
    public boolean tratarErro(RespostaChamada responseBody, IntegracaoErroRequisicao integracaoErroRequisicao) {
	boolean repetirProcesso = false;
	if (isNotRequisicaoValida(responseBody, integracaoErroRequisicao)) {
	    return false;
	}
	ErroLayoutTransformado erroTransformado = transformarJson(responseBody, integracaoErroRequisicao);
	if (erroTransformado == null) {
	    return false;
	}
	if (erroTransformado.isExecutar()) {
	    RotaServicoAPI rotaServicoAPI = retornarRotaServico(integracaoErroRequisicao);
	    if (Objects.nonNull(rotaServicoAPI)) {
		List<VariaveisAPI> variaveisApi = retornarVariaveisApi(rotaServicoAPI, erroTransformado);
		rotaServicoAPI.setVariaveisAPI(variaveisApi);
		// Copies the flow id so the recovery run is logged and tracked under the originating flow.
		rotaServicoAPI.setIdFluxo(responseBody.getIdFluxo());
		LOG.info(
			"Fluxo: {}; ################### TratamentoErroRequisicao ExecutaRotaAPi  ##############",
			rotaServicoAPI.getIdFluxo());
		RespostaChamada respostaAPI = executarApi(rotaServicoAPI);
		// Only the recovery call's status counts; its body is not used here.
		repetirProcesso = Util.httpStatusSuccess(respostaAPI.getStatus());
	    }
	}
	return repetirProcesso;
    }

    /**
     * True when either argument is null or when the response status differs from the status the
     * rule targets.
     */
    private boolean isNotRequisicaoValida(RespostaChamada responseBody, IntegracaoErroRequisicao integracaoErroRequisicao) {
	return Objects.isNull(responseBody) || Objects.isNull(integracaoErroRequisicao)
		|| responseBody.getStatus() != integracaoErroRequisicao.getHttpStatus();
    }

    private ErroLayoutTransformado transformarJson(RespostaChamada responseBody, IntegracaoErroRequisicao erroRequsicao) {
	// Source preference: the body, if present, as its toString; otherwise menssagem; otherwise an
	// empty string. Example: an empty body with menssagem "timeout" passes "timeout" to the
	// layout.
	String respostaBodyJson = "";
	if (!Objects.isNull(responseBody.getBody()) && responseBody.getBody().isPresent()) {
	    respostaBodyJson = responseBody.getBody().map(Object::toString).orElse("");
	} else if (!Objects.isNull(responseBody.getMenssagem())) {
	    respostaBodyJson = responseBody.getMenssagem();
	}
	ErroLayoutTransformado erroTransformado = transformadorLayout.transformarJson(ErroLayoutTransformado.class,
		erroRequsicao.getLayoutErroTransformado(), respostaBodyJson);
	return erroTransformado;
    }

    private RotaServicoAPI retornarRotaServico(IntegracaoErroRequisicao erroRequsicao) {
	// The route to run comes from idRotaExec. This is a different key from idRotaErro, which
	// selected the rules.
	return rotaServicoRepository.consultar(erroRequsicao.getIdRotaExec());
    }
    
    private List<VariaveisAPI> retornarVariaveisApi(RotaServicoAPI rotaServicoAPI,
	    ErroLayoutTransformado erroTransformado) {
	// Only the global list is copied afterwards, so local values reach the result solely through
	// what the merge call leaves in that list.
	List<VariaveisAPI> variaveisApiGlobais = variaveisAPIRepository.consultaVariaveisApiGlobais();
	List<VariaveisAPI> variaveisApiLocais = variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId());
	Util.mesclarVariaveisGlobaisComLocais(variaveisApiGlobais, variaveisApiLocais);
	// Copying keeps the repository's list untouched when the transformed variables are appended.
	// Those variables come last, and duplicates are not removed here.
	List<VariaveisAPI> variaveis = new ArrayList<>(variaveisApiGlobais);
	if (Objects.nonNull(erroTransformado.getVariaveis())) {
	    variaveis.addAll(erroTransformado.getVariaveis());
	}
	return variaveis;
    }

    @Override
    public RespostaChamada executar(RotaServicoAPI rotaServicoAPI) {
	return tratarErro(rotaServicoAPI);
    }

    @Override
    public TipoProcesso tipo() {
	// Always reports the fixed constant BUSCAR as its process type.
	return TipoProcesso.BUSCAR;
    }

}
