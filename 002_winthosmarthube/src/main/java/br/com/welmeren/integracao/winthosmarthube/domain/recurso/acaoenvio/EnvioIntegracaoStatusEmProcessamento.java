/*
 * Finds the integrations whose status is "in processing", resolves the route's API variables from
 * each one's data, calls the route's API once, and records that single response on every
 * integration. The public executar opens flow tracking and always closes it in finally.
 * executarStatusProcessado loads the integrations, then the private executar runs the steps in
 * order: variable resolution, API call, response attachment, and a batch update. The variable list
 * and the last response are instance fields shared between these steps, and executar is
 * synchronized so that concurrent runs don't overwrite them.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio;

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
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoRespostaDaRequisicaoEnvio;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EnvioIntegracaoStatusEmProcessamento extends ComunsRota implements Recurso {

	private static final Logger log = LoggerFactory.getLogger(EnvioIntegracaoStatusEmProcessamento.class);

	private RotaServicoRepository rotaServicoAPIRepository;
	private IntegracaoCoreRepository integracaoCoreRepository;
	/**
	 * Overwritten for each integration in tratarVariaveis, so after the loop it holds the
	 * variables resolved for the last integration in the list, and that list is what gets set on
	 * the route.
	 */
	private List<VariaveisAPI> variaveisAPI;
	/**
	 * Holds the response from the latest API call. It is read again in executar's error message,
	 * which may therefore show the response from an earlier run.
	 */
	private RespostaChamada respostaChamada;
	private VariavelTemporariaRepository variavelTemporariaRepository;
	private TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaEnvio;
	@Autowired
	private VariaveisAPIRepository variaveisAPIRepository;
	@Autowired
	private GestaoFluxoOperations gestaoFluxoOperations;

	@Autowired
	public EnvioIntegracaoStatusEmProcessamento(RotaServicoRepository rotaServicoAPIRepository,
			IntegracaoCoreRepository integracaoCoreRepository,
			VariavelTemporariaRepository variavelTemporariaRepository, 
			TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaEnvio) {
		this.rotaServicoAPIRepository = rotaServicoAPIRepository;
		this.integracaoCoreRepository = integracaoCoreRepository;
		this.variavelTemporariaRepository = variavelTemporariaRepository;
		this.tratamentoRespostaEnvio = tratamentoRespostaEnvio;
	}

	@Override
	public synchronized boolean executar(RotaServicoAPI rotaServicoAPI) {
		try {
			gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, getClass().getSimpleName().toUpperCase());
			executarStatusProcessando(rotaServicoAPI);
		} catch (Exception e) {
			String mensagem = "ERRO - ao executar o status de processando: " + String.valueOf(this.respostaChamada);
			log.error(mensagem, e);
			return false;
		} finally {
			gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
		}
		return true;
	}

	private void executarStatusProcessando(RotaServicoAPI rotaServicoAPI) {

		this.gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Busca de integrações em processamento", StatusCarga.INICIADO.getCodigo());
		List<IntegracaoCore> integracoesStatusEmProcessamento = retornarTodasAsIntegracoesStatusEmProcessamento(Status.EMPROCESSAMENTO.getCodigo(), rotaServicoAPI);

		executar(integracoesStatusEmProcessamento, rotaServicoAPI);
	}

	/**
	 * The order matters here. Variables must be set on the route before the API call, and the
	 * response must be attached to each integration before atualizarIntegracoesCore reads it. A
	 * failed request only closes the current detail record with the error message; the
	 * integrations are still updated with that failed response.
	 */
	private void executar(List<IntegracaoCore> integracoesEmProcessamento, RotaServicoAPI rotaServicoAPI) {

		this.gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Tratativa de variáveis", StatusCarga.INICIADO.getCodigo());
		TempoExecucaoUtils.medirTempo(String.format("[%s] tratar variaveis para envio: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
			this.tratarVariaveis(rotaServicoAPI, integracoesEmProcessamento);
		}, this.gestaoFluxoOperations, null);
		rotaServicoAPI.setVariaveisAPI(variaveisAPI);

		this.gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Chamada da API: " + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());
		respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da API: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI,
							() -> this.executarApi(rotaServicoAPI), this.gestaoFluxoOperations, null);

		// There is one response for the whole list, so an error here marks every integration
		// handled below with the same result.
		if (respostaChamada.isErroRequisicao()) {
			this.gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem());
		}

		this.gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Tratamento da resposta da API", StatusCarga.INICIADO.getCodigo());
		
		for (IntegracaoCore integracaoCore : integracoesEmProcessamento) {
			integracaoCore.setRespostaChamada(respostaChamada);
			integracaoCore.setIdRotaServicoEnvio(rotaServicoAPI.getId());
		}
		
		TempoExecucaoUtils.medirTempo(String.format("[%s] Envio atualizar status IntegracoesCore: %s", getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
			this.atualizarIntegracoesCore(rotaServicoAPI, integracoesEmProcessamento);
		}, this.gestaoFluxoOperations, log);
		
        // The count passed is the size of the whole list, including when the request failed.
        gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), 0, integracoesEmProcessamento.size());
 
	}

	/**
	 * Builds each integration's result without writing it to the database, then saves them all
	 * with one batch call. For N integrations this makes N calls to the handler and one repository
	 * update.
	 */
	protected void atualizarIntegracoesCore(RotaServicoAPI rotaServicoAPI, List<IntegracaoCore> integracoesCores) {

		List<IntegracaoCore> integracoesProcessadas = new ArrayList<IntegracaoCore>();
		
		for (IntegracaoCore integracaoCore : integracoesCores) {
			
			IntegracaoCore resultado = tratamentoRespostaEnvio.executarIntegracaoSemUpdate(integracaoCore, rotaServicoAPI);
			integracoesProcessadas.add(resultado);

		}
		
		this.integracaoCoreRepository.atualizarEmLote(integracoesProcessadas);

	}

	/**
	 * Any exception is wrapped in an Excecao. For example, if the variable lookup returns null,
	 * the error is logged and the stream call that follows throws, and that throw is also wrapped.
	 */
	private void tratarVariaveis(RotaServicoAPI rotaServicoAPI, List<IntegracaoCore> integracoesEmProcessamento) {

		try {

			for (IntegracaoCore integracaoCore : integracoesEmProcessamento) {

				//caso exista variavel temporoaria para idrequisicao, substituir no campo dadosTransformados a chave pelo valor
				this.atualizarDadosTransformadoPorVariavelTemporaria(integracaoCore);
				
				// The variables are fetched again on each iteration, because placeholders replaced
				// for one integration no longer start with ":" and would not match the next time.
				this.variaveisAPI = retornarVariaveis(rotaServicoAPI);

				if (Objects.isNull(variaveisAPI))
					log.error("ERROR: Nao foi possivel tratar as variaveis pois nao foi obtido nenhum retorno do servico: " + rotaServicoAPI.getServico());

				// A placeholder has the form source->field. For example,
				// ":PCINTEGRACAOCORE.DADOSRECEBIDOS->PEDIDO" splits into the source
				// ":PCINTEGRACAOCORE.DADOSRECEBIDOS" and the field "PEDIDO". Any source not named
				// in the switch reads from the dependent data.
				variaveisAPI.stream().filter(p -> p.getValor().startsWith(":")).forEach(p -> {

					String[] valor = p.getValor().trim().split("->");

					switch (valor[0]) {

					case ":PCINTEGRACAOCORE.DADOSRECEBIDOS":

						p.setValor(this.retornarValorVariavel(integracaoCore.getDadosRecebidos(), valor));

						break;

					case ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS":
						
						p.setValor(this.valorDadosTransformados(rotaServicoAPI, integracaoCore, valor, variaveisAPI));

						break;


					default:

						p.setValor(this.retornarValorVariavel(integracaoCore.getDadosDependentes(), valor));

						break;
					}

				});
				

			}
		} catch (Exception e) {
			log.error("ERROR: Não foi possível tratar as variaveis, pois as mesmas estao vazias - resultado: " + String.valueOf(variaveisAPI), e.getMessage());
			throw new Excecao(e, "Erro ao tratar variaveis: ", e.getMessage());
		}

	}

	/**
	 * For raw-body routes, the non-placeholder variables of type STRING are substituted into the
	 * transformed data. The result is stored back on the integration, and the whole text is
	 * returned, so the field after "->" is ignored. Other routes extract the named field.
	 */
	private String valorDadosTransformados(RotaServicoAPI rotaServicoAPI, IntegracaoCore integracaoCore, String[] valor, List<VariaveisAPI> variaveis) {

		if (rotaServicoAPI.hasBodyRaw()) {

			List<VariaveisAPI> variaveisBody = variaveis.stream()
					.filter(p -> !p.getValor().startsWith(":"))
					.filter(p-> "STRING".equals(p.getTipoValor()))
					.collect(Collectors.toList());
			String dadosTransformadosVariavel = Util.substituirVariaveisRetornoString(integracaoCore.getDadosTransformados(), variaveisBody);
			integracaoCore.setDadosTransformados(dadosTransformadosVariavel);

			return integracaoCore.getDadosTransformados();
			
		}

		return retornarValorVariavel(integracaoCore.getDadosTransformados(), valor);
	}

	/**
	 * Each temporary variable linked to the integration's request id replaces every occurrence of
	 * its trimmed, upper-cased key in the transformed data. Only upper-case text therefore
	 * matches. Replacements run in list order, so a later key can match text inserted by an
	 * earlier replacement.
	 */
	private void atualizarDadosTransformadoPorVariavelTemporaria(IntegracaoCore integracaoCore) {
		
		List<VariavelTemporaria> variaveisTemporarias = variavelTemporariaRepository.consultarVariaveisPorIdRequisicao(integracaoCore.getIdRequisicao());
	    if(Objects.nonNull(variaveisTemporarias) && variaveisTemporarias.size()>0) {			
		for(VariavelTemporaria variavel : variaveisTemporarias) {
			
		   String json = integracaoCore.getDadosTransformados();
           json = json.replace(variavel.getChave().trim().toUpperCase(),variavel.getValor());
           integracaoCore.setDadosTransformados(json);
		
		}
	  }	
	}

	/**
	 * Se for passado o campo, returna o valor especifico com base nele
	 */
	private String retornarValorVariavel(String dadosJson, String[] valor) {

		// Starts as the whole input serialized as a JSON string literal, with quotes and escapes.
		// This is the result when no field is named or the named field is missing.
		String dadosRetorno = "";
		
		try {

			dadosRetorno = new ObjectMapper().writeValueAsString(dadosJson);
			Map<String, Object> myMap = Util.convertJsonIntoMap(dadosJson);

			for (Map.Entry<String, Object> map : myMap.entrySet()) {

				// With no "->" part, the whole input is returned as a quoted string. Because the
				// initial value is already that string, the same result comes back when the map is
				// empty.
				if (valor.length == 1) {
					return dadosRetorno;
				}

				// Matches only top-level keys, ignoring case. For example, for {"pedido":123} and
				// field "PEDIDO" the result is "123", taken from the value's toString.
				if (map.getKey().equalsIgnoreCase(valor[1])) {
					dadosRetorno = map.getValue().toString();
					break;
				}
			}

		} catch (JsonProcessingException e) {
			log.error("Erro ao retornar valor variavel: " + dadosRetorno, e.getMessage());
			throw new Excecao(e,"Erro ao retornar valor variavel", e.getMessage());
		}

		return dadosRetorno;
	}


	/**
	 * Filters by status with an id of 0L and limits the search to the route's company-branch code.
	 * The code is null when the route or its branch is absent.
	 */
	private List<IntegracaoCore> retornarTodasAsIntegracoesStatusEmProcessamento(long status, RotaServicoAPI rotaServicoAPI) {
		
		String codEmpresaFilial = rotaServicoAPI !=  null && rotaServicoAPI.getEmpresaFilial() != null ? 
				rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial() : null;
				
		return integracaoCoreRepository.consultar(new IntegracaoCore(0L, status), codEmpresaFilial);
	}

}
