/*
 * Runs a non-paginated service route once per pending integration record. The route's integrations
 * are listed from the repository. For each one, a copy of the route gets its variables filled from
 * that record, calls the API, and hands the response to the ZIP or JSON processor. Progress is
 * recorded through GestaoFluxoOperations as a resource with detail entries, which executar opens
 * first and closes in its finally block. After the loop, the original route is stored in the
 * ServletContext under a per-flow key.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.GerenciadorVariaveis;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoRespostaDaRequisicaoEnvio;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BuscaRotaNaoPagSubstVariaveis extends ComunsRota implements Recurso {
	
	private static final Logger log = LoggerFactory.getLogger(BuscaRotaNaoPagSubstVariaveis.class);
	@Autowired
	private ProcessaRetornoJson processadorRetornoJson;
	@Autowired
	private ProcessaRetornoZip processadorRetornoZip;
	@Autowired
	private GerenciadorVariaveis gerenciadorVariaveis;
	@Autowired
	private IntegracaoCoreRepository integracaoCoreRepository; 
	@Autowired
	private ServletContext servletContext;
	@Autowired
	private TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaDaRequisicaoEnvio;
	@Autowired
	private GestaoFluxoOperations gestaoFluxoOperations;

	@Override
	public boolean executar(RotaServicoAPI rotaServicoAPI) {
		
		try {
			// The resource is registered under the upper-cased simple class name,
			// BUSCAROTANAOPAGSUBSTVARIAVEIS, before any detail entry is opened.
			gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
			
			executarRota(rotaServicoAPI);
			
			return true;
		} catch (Exception e) {
			String mensagem = String.format(Mensagem.BUSCA_ROTA_NAOPAGINADA_FALHA.getDescricao(), rotaServicoAPI.getId());
			log.error("{}. Erro: {}", mensagem, e.getMessage());
			
			// Only errors escaping executarRota reach here; failures of a single integration are
			// caught inside the loop.
			gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
			
			return false;
		} finally {
			// Runs on success and failure alike: reprocessed integrations are checked first, then
			// all thread details are closed before the resource itself.
			verificaIntegracoesReprocessadas(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
		}
	}

	private RespostaChamada executarRota(RotaServicoAPI rotaServicoAPIsub) {
		gerarIdentificadorParaGrupoInformacao(rotaServicoAPIsub); //TODO deve ser aplicado ao usar a rota na fase de verificação carga inicial também!
		// Clears variables left on the shared route so each run starts without values from an
		// earlier, possibly failed, execution.
		rotaServicoAPIsub.setVariaveisAPI(null); //TODO ver esse altere, pois deixei o altere global para numa exceção não pegar as informações anteriores
		gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPIsub, "Inicio da busca das integrações pelo idDependente.", StatusCarga.INICIADO.getCodigo());
		// A route without an EmpresaFilial lists integrations with a null filial code.
		String codEmpresaFilial =  rotaServicoAPIsub!=null && rotaServicoAPIsub.getEmpresaFilial()!=null ? rotaServicoAPIsub.getEmpresaFilial().getCodEmpresaFilial(): null;
		log.info("{}; Iniciando busca das integrações pelo idDependente.", Util.formatarPrefixoLog(rotaServicoAPIsub));
		// Integrations are selected by flow id, route id and filial code; an empty list skips the
		// loop and only stores the route.
		List<IntegracaoCore> listaIntegracaes = integracaoCoreRepository.listarIntegracoesPeloIdDependente(rotaServicoAPIsub.getIdFluxo(), rotaServicoAPIsub.getId(), codEmpresaFilial);
		log.info("{}; Busca finalizada, quantidade: {}.",  Util.formatarPrefixoLog(rotaServicoAPIsub), listaIntegracaes.size());
		
		listaIntegracaes.forEach(integracaoCore ->{
			
			// Each integration works on its own copy, so variables, response and transformed data
			// from one record do not leak into the shared route or into the next record.
			RotaServicoAPI rotaServicoAPI = rotaServicoAPIsub.copy(); //TODO ESTUDAR PASSAR A USAR RECORD PARA NAO TER QUE MANTER ESSA CÒPIA!
			
			try {
                
				//Trato as variáveis com os dados da integração
				gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Inicio do tratamento das variáveis.", StatusCarga.INICIADO.getCodigo());
				TempoExecucaoUtils.medirTempo(String.format("[%s] tratar variaveis para envio: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
                    gerenciadorVariaveis.tratarVariaveisDadosConsultaBanco(rotaServicoAPI, integracaoCore);
                }, gestaoFluxoOperations, null);

				//Executo a requisição
                gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Chamada da API:" + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());
                RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da API: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
                    return executarApi(rotaServicoAPI);
                }, gestaoFluxoOperations, log);
               
                // A request error closes the current detail entry but does not stop processing;
                // the response is still attached and handed to the processors.
                if(respostaChamada.isErroRequisicao()) {
                	gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem());
                }
                
				// The response is stored on the route copy and on the integration, which also
				// records this route's id as its sending route.
				atualizarRespostaChamadaNoObjRotaServico(rotaServicoAPI, respostaChamada, integracaoCore);
                //Tratamento da resposta
                gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Tratamento da resposta da chamada.", StatusCarga.INICIADO.getCodigo());
				tratarRespostaChamada(rotaServicoAPI, respostaChamada);
                // Reports this integration's transformed record count to the resource, passing 0
                // as the third argument.
                gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), rotaServicoAPI.getDadosTransformadosSize(), 0);
			} catch (Exception e) {
				// Errors for one integration are logged and swallowed so the remaining
				// integrations still run and executar still returns true. The finally below passes
				// the integration and its copy to the send-response handler even after a failure.
				log.error("{}. Erro: {}", String.format(Mensagem.BUSCA_ROTA_NAOPAGINADA_FALHA.getDescricao(), rotaServicoAPIsub.getId()), e.getMessage());
			} finally {
				//Trato o resultado da requisição
				tratamentoRespostaDaRequisicaoEnvio.executar(integracaoCore, rotaServicoAPI);
			}
		});
		
		// Stores the original route, not the per-integration copies, once all integrations are
		// processed.
		setarRotaAtualNaSessao(rotaServicoAPIsub);
		
		// Always returns null; executar ignores the value.
		return null;
	}

	private void setarRotaAtualNaSessao(RotaServicoAPI rotaServicoAPI) {
		// The key is built from the flow id, e.g. flow 7 gives rotaServicoAPIBusca:fluxo-7.
		// BuscaRotaServicoNaoPaginada uses the same key format, so a later store for the same flow
		// by either class replaces the earlier one.
		String name = String.format("rotaServicoAPIBusca:fluxo-%d", rotaServicoAPI.getIdFluxo());
		servletContext.setAttribute(name, rotaServicoAPI);
	}

	private void atualizarRespostaChamadaNoObjRotaServico(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada, IntegracaoCore integracaoCore) {
		rotaServicoAPI.setRespostaChamada(respostaChamada); //Setando a resposta da API
		integracaoCore.setIdRotaServicoEnvio(rotaServicoAPI.getId());
		integracaoCore.setRespostaChamada(respostaChamada);
	}
	
	private void tratarRespostaChamada(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada) {
		// Matching is case-insensitive: a return type of zip or Zip goes to the ZIP processor, and
		// any other value, such as JSON, goes to the JSON processor.
		switch (respostaChamada.getTipoRetorno().toUpperCase()) {
		case "ZIP":
			processadorRetornoZip.executar(rotaServicoAPI);
			break;
		default:
			processadorRetornoJson.executar(rotaServicoAPI);
			break;
		}
	}
	
}
