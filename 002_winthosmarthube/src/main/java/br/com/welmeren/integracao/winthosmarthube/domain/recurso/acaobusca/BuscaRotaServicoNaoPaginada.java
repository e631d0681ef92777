/*
 * Runs a non-paginated service route as a single API call. It records whether this is the route's
 * initial load, calls the API, stores the response on the route and hands it to the ZIP or JSON
 * processor. Progress goes through GestaoFluxoOperations as a resource with detail entries that
 * executar closes in its finally block. The route is then stored in the ServletContext. An empty
 * result is flagged as zero records only when no RECEBIDO records wait for reprocessing.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ComunsRota;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Mensagem;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BuscaRotaServicoNaoPaginada extends ComunsRota implements Recurso {
	private static final Logger log = LoggerFactory.getLogger(BuscaRotaServicoNaoPaginada.class);

	
	@Autowired
	private ProcessaRetornoJson processadorRetornoJson;

	@Autowired
	private ProcessaRetornoZip processadorRetornoZip;

	@Autowired
	private ServletContext servletContext;

	@Autowired
	private IntegracaoCoreRepository integracaoCoreRepository;

	@Autowired
	private GestaoFluxoOperations gestaoFluxoOperations;
	
	@Override
	public boolean executar(RotaServicoAPI rotaServicoAPI) {
		try {
			// Registers the resource under the upper-cased class name before executarRota opens
			// its first detail entry.
			gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, this.getClass().getSimpleName().toUpperCase());
			
			executarRota(rotaServicoAPI);

			// The finally block still runs before this value is returned.
			return true;
		} catch (Exception e) {
			String mensagem = String.format(Mensagem.BUSCA_ROTA_NAOPAGINADA_FALHA.getDescricao(), rotaServicoAPI.getId());
			log.error("{}; {}. Erro: {}", Util.formatarPrefixoLog(rotaServicoAPI), mensagem, e.getMessage());

			// Marks the current thread's detail entry as failed; the finally block then closes the
			// rest.
			gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
		
		} finally {
			verificaIntegracoesReprocessadas(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);
		}
		// Reached only when an exception was caught.
		return false;
	}

	private RespostaChamada executarRota(RotaServicoAPI rotaServicoAPI) {
		
		// Inicialmente vou verificar se é a carga inicial
		gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Verificação da carga inicial.", StatusCarga.INICIADO.getCodigo());
		// The flag is stored on the route itself, before the API call and before the response
		// processors that receive this route.
		verificaCargaInicial(rotaServicoAPI);
		
		gerarIdentificadorParaGrupoInformacao(rotaServicoAPI); //TODO deve ser aplicado ao usar a rota na fase de verificação carga inicial também!
		// Clears variables left from an earlier execution so a failed run cannot carry them into
		// this call.
		rotaServicoAPI.setVariaveisAPI(null); //TODO ver esse altere, pois deixei o altere global para numa exceção não pegar as informações anteriores
		
		gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Chamada da API: " + rotaServicoAPI.getServico(), StatusCarga.INICIADO.getCodigo());
		RespostaChamada respostaChamada = TempoExecucaoUtils.medirTempo(String.format("[%s] Chamada da API: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
			return executarApi(rotaServicoAPI);
		}, gestaoFluxoOperations, log);
		
		
		
		// A request error only closes the current detail entry; the response is still processed
		// and the count updated.
		if(respostaChamada.isErroRequisicao()) {
        	gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, respostaChamada.getMenssagem());
        }
		
		atualizarRespostaChamadaNoObjRotaServico(rotaServicoAPI, respostaChamada);
		//Tratamento da resposta
		gestaoFluxoOperations.popularGestaoDetalhesThreadAtual(rotaServicoAPI, "Tratamento da resposta da API.", StatusCarga.INICIADO.getCodigo());
		tratarRespostaChamada(rotaServicoAPI, respostaChamada);
		
		// Reports the transformed record count to the resource, with 0 as the third argument.
		gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), rotaServicoAPI.getDadosTransformadosSize(), 0);
		
		// Stored before the zero-record check, under the same key format as
		// BuscaRotaNaoPagSubstVariaveis, e.g. flow 7 uses rotaServicoAPIBusca:fluxo-7.
		setarRotaAtualNaSessao(rotaServicoAPI);

		//Se não tiver retornado nada do servidor e não houver registros RECEBIDO, marco o retorno como zero registros
		if(rotaServicoAPI.getDadosTransformadosSize() == 0) {
			
			// An empty response with, say, 3 RECEBIDO records for this route only logs them; with
			// 0 such records, the route is flagged as returning zero records.
			int registrosRecebidos = integracaoCoreRepository.contarRegistrosPorRotaEStatus(rotaServicoAPI.getId(), Status.RECEBIDO.getCodigo());
			if(registrosRecebidos == 0) {
				rotaServicoAPI.setRetornoZeroRegistros(true);
			} else {
				log.info("{}; Nenhum registro encontrado na busca, porém existem {} registros com status RECEBIDO para reprocessar.", Util.formatarPrefixoLog(rotaServicoAPI), registrosRecebidos);
			}
		}
		
		// executar discards this value.
		return respostaChamada;
	}
	
	private void verificaCargaInicial(RotaServicoAPI rotaServicoAPI) {
		
		// Método usado pra comunicarme com o banco e verificar
		boolean isCargaInicial = integracaoCoreRepository.verificaCargaInicial(rotaServicoAPI.getId());
		// Uma vez definido na tabela se foi uma cargaInicial ou não, eu vou setar essa info dentro do objeto
		rotaServicoAPI.setCargaInicial(isCargaInicial);
	}
	
	private void setarRotaAtualNaSessao(RotaServicoAPI rotaServicoAPI) {
		String name = String.format("rotaServicoAPIBusca:fluxo-%d", rotaServicoAPI.getIdFluxo());
		servletContext.setAttribute(name, rotaServicoAPI);
	}

	private void atualizarRespostaChamadaNoObjRotaServico(RotaServicoAPI rotaServicoAPI,
			RespostaChamada respostaChamada) {
		rotaServicoAPI.setRespostaChamada(respostaChamada); // Setando a resposta da API
	}
	
	private void tratarRespostaChamada(RotaServicoAPI rotaServicoAPI, RespostaChamada respostaChamada) {
		// Case-insensitive: only ZIP goes to the ZIP processor, and every other type uses the JSON
		// processor.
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
