/*
 * Runs one configured API route. executarApi resolves the route's company, gathers its variables,
 * and then either sends the layout through ConectorGenericoService when it holds a full request
 * description, or returns the layout itself as a JSON body with variables substituted. Variables
 * come from retornarVariaveis, which picks online-flow, branch or plain-route sources and merges
 * global with local ones; retornarVariaveisApi stores the result on the route. When the route
 * carries an EmpresaFilial, both paths substitute from that branch instead of the company. Errors
 * go to CriticalFailureHandler and become a 500 response instead of being thrown.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Root;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.infra.handler.CriticalFailureHandler;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.ConectorGenericoService;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class ExecutaRotaAPi {

	private static final Logger log = LoggerFactory.getLogger(ExecutaRotaAPi.class);

	@Autowired
	private ConectorGenericoService conectorGenericoService;

	@Autowired
	private EmpresaAPIRepository empresaAPIRepository;

	@Autowired
	private RotaServicoRepository rotaServicoRepository;

	@Autowired
	private VariaveisAPIRepository variaveisAPIRepository;

	@Autowired
	private VariavelTemporariaRepository variavelTemporariaRepository;

	@Autowired
	private CriticalFailureHandler criticalFailureHandler;

	public RespostaChamada executarApi(RotaServicoAPI rotaServicoAPI) {
		// Created before the try so the catch can mark the same object as failed even when the
		// error happens before any call.
		RespostaChamada respostaChamada = RespostaChamada.builder().build();
		try {
			// Without a company on the route, the first result of the id lookup is used; an empty
			// result throws at get(0), and the catch below turns that into a 500 response.
			EmpresaApi empresaApi = rotaServicoAPI.getEmpresaApi().isPresent() ? rotaServicoAPI.getEmpresaApi().get() : empresaAPIRepository.consultar(rotaServicoAPI.getIdEmpresaApi().longValue()).get(0);
			// Stored on the caller's route object so later use of that route sees the resolved
			// company.
			rotaServicoAPI.setEmpresaApi(empresaApi);

			EmpresaFilial empresaFilialApi = rotaServicoAPI.getEmpresaFilial() != null ? rotaServicoAPI.getEmpresaFilial() : null;

			String layoutJsonComunicacao = rotaServicoAPI.getLayoutComunicacao();
			List<VariaveisAPI> variaveisAPI = null;
			
			// Mutates the route: the fetched variables become its list, or are appended to the
			// list it already carries.
			variaveisAPI = retornarVariaveisApi(rotaServicoAPI);
			
			// The layout counts as a full request only when all four keys appear, compared
			// case-insensitively.
			if (isLayoutComunicacao(layoutJsonComunicacao)) {
				respostaChamada = conectorGenericoService.executar(empresaFilialApi != null ?
						retornarRootParaRestTemplateFilial(layoutJsonComunicacao, variaveisAPI, empresaFilialApi, rotaServicoAPI.getIdFluxo())
						: retornarRootParaRestTemplate(layoutJsonComunicacao, variaveisAPI, empresaApi, rotaServicoAPI.getIdFluxo()));
			} else {
				// No HTTP call on this path; the response is built here with status OK and the
				// substituted layout as its body.
				respostaChamada = RespostaChamada.builder().build();
				respostaChamada.setStatus(HttpStatus.OK);
				respostaChamada.setTipoRetorno("JSON");
				String body = empresaFilialApi != null ?
						Util.substituirVariaveisRetornoString(layoutJsonComunicacao, variaveisAPI, empresaFilialApi)
						: Util.substituirVariaveisRetornoString(layoutJsonComunicacao, variaveisAPI, empresaApi);
				respostaChamada.setBody(Optional.of(body));
			}
		} catch (Exception e) {
			// The handler runs before the message is logged; the response then carries status 500,
			// the error flag and the exception message.
			criticalFailureHandler.handle(e);
			log.error(e.getMessage());
			respostaChamada.setStatus(HttpStatus.INTERNAL_SERVER_ERROR);
			respostaChamada.setErroRequisicao(true);
			respostaChamada.setMenssagem(e.getMessage());
		}

		return respostaChamada;
	}

	private List<VariaveisAPI> retornarVariaveisApi(RotaServicoAPI rotaServicoAPI) {
		// When the route has no variables yet the fetched list becomes its list; otherwise the
		// fetched ones are appended after those already on the route.
		if (Objects.isNull(rotaServicoAPI.getVariaveisAPI())) {
			List<VariaveisAPI> variaveisAPIS = retornarVariaveis(rotaServicoAPI);
			rotaServicoAPI.setVariaveisAPI(variaveisAPIS);
			return variaveisAPIS;
		}
		rotaServicoAPI.getVariaveisAPI().addAll(retornarVariaveis(rotaServicoAPI));
		return rotaServicoAPI.getVariaveisAPI();
	}

	/**
	 * Each key must be quoted and followed directly by a colon: "url": matches, while "url" : with
	 * a space does not. A null layout throws NullPointerException, which executarApi catches.
	 */
	private boolean isLayoutComunicacao(String layoutJsonComunicacao) {
		return layoutJsonComunicacao.toUpperCase().contains("\"REQUEST\":")
				&& layoutJsonComunicacao.toUpperCase().contains("\"METHOD\":")
				&& layoutJsonComunicacao.toUpperCase().contains("\"HEADER\":")
				&& layoutJsonComunicacao.toUpperCase().contains("\"URL\":");
	}


	private Root retornarRootParaRestTemplate(String layoutJsonComunicacao, List<VariaveisAPI> variaveisAPI, EmpresaApi empresaApi, Integer idFluxo) {
		Root root = Util.substituirVariaveisRetornoLayout(layoutJsonComunicacao, variaveisAPI, empresaApi, idFluxo);
		return root;
	}

	private Root retornarRootParaRestTemplateFilial(String layoutJsonComunicacao, List<VariaveisAPI> variaveisAPI, EmpresaFilial empresaFilial, Integer idFluxo) {
		Root root = Util.substituirVariaveisRetornoLayoutFilial(layoutJsonComunicacao, variaveisAPI, empresaFilial, idFluxo);
		return root;
	}


	/**
	 * An online flow uses a single query by route, flow and optional branch id; with a branch,
	 * globals are merged with branch variables; otherwise globals are merged with route variables.
	 * The merge's return value is not used, so the result is variaveisGlobais as left after that
	 * call.
	 */
	public List<VariaveisAPI> retornarVariaveis(RotaServicoAPI rotaServicoAPI) {
		List<VariaveisAPI> variaveisGlobais = new ArrayList<>();
		List<VariaveisAPI> variaveisLocais = new ArrayList<>();
		
		if(rotaServicoAPI.isFluxoOnline()) {
			// The branch id stays null when the route has no branch.
			Long idEmpresaFilial = rotaServicoAPI != null && rotaServicoAPI.getEmpresaFilial() != null ? rotaServicoAPI.getEmpresaFilial().getId() : null;
			variaveisGlobais = variaveisAPIRepository.consultaVariaveisFluxoOnline(rotaServicoAPI.getId(), rotaServicoAPI.getIdFluxo(), idEmpresaFilial);
		}else if(rotaServicoAPI.getEmpresaFilial() != null) {
			variaveisGlobais = (variaveisAPIRepository.consultaVariaveisApiGlobais());
			variaveisLocais = (variaveisAPIRepository.consultaVariaveisEmpresaFilial(rotaServicoAPI.getId(), rotaServicoAPI.getEmpresaFilial().getId()));
			Util.mesclarVariaveisGlobaisComLocais(variaveisGlobais,variaveisLocais);
		}else {
			variaveisGlobais = (variaveisAPIRepository.consultaVariaveisApiGlobais());
			variaveisLocais = (variaveisAPIRepository.consultaVariaveisApi(rotaServicoAPI.getId()));
			Util.mesclarVariaveisGlobaisComLocais(variaveisGlobais,variaveisLocais);
		}

		return variaveisGlobais;
	}
	
	/**
	 * Returns an empty list when the route has no request id or the repository returns null. Each
	 * temporary variable becomes a VariaveisAPI with a null id, its key and value, and the literal
	 * "ALL".
	 */
	public List<VariaveisAPI> retornarVariaveisTemporariasSemValidarEncerrado(RotaServicoAPI rotaServicoAPI) {

		List<VariaveisAPI> variaveisTemporarias = new ArrayList<>();

		if(rotaServicoAPI.getIdRequisicao().isPresent()) {
			List<VariavelTemporaria> variaveisTemp = variavelTemporariaRepository.consultarVariaveisPorIdRequisicaoSemValidarEncerrado(rotaServicoAPI.getIdRequisicao().get());
			if(variaveisTemp!=null) {
				List<VariaveisAPI> variaveisAPIMaped = variaveisTemp.stream()
						.map(variavel -> new VariaveisAPI(null, variavel.getChave(), variavel.getValor(), "ALL"))
						.collect(Collectors.toList());
				variaveisTemporarias.addAll(variaveisAPIMaped);
			}
		}

		return variaveisTemporarias;
	}

	/**
	 * Prints four of the injected collaborators.
	 */
	@Override
	public String toString() {
		return "ExecutaRotaAPi [conectorGenericoService=" + conectorGenericoService + ", empresaAPIRepository="
				+ empresaAPIRepository + ", rotaServicoRepository=" + rotaServicoRepository + ", variaveisAPIRepository="
				+ variaveisAPIRepository + "]";
	}

}
