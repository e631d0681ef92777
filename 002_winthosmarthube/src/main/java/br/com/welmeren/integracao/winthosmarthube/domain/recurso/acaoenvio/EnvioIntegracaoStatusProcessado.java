/*
 * Sends integrations already in "processed" status, reading them page by page and processing each
 * page in parallel. executar opens flow tracking, runs the loop, and closes the tracking in
 * finally. The first page query makes sure the route has a request id, creating one through
 * CriaVariavelTemporaria if needed. After each page the loop waits for its thread pool to finish
 * before asking for the next page. The collected results accumulate in one synchronized list that
 * is shared across pages. When the last page is done, the cache entry keyed by company and flow is
 * cleared.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaoenvio;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca.CriaVariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.GerenciadorVariaveis;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoRespostaDaRequisicaoEnvio;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.HostHardwareInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class EnvioIntegracaoStatusProcessado extends EnvioIntegracaoStatusRecebido{

	private static final Logger LOG = LoggerFactory.getLogger(EnvioIntegracaoStatusProcessado.class);

	private IntegracaoCoreRepository integracaoCoreRepository;
	private GerenciadorCache gerenciadorCache;
	private GestaoFluxoOperations gestaoFluxoOperations;
	private CriaVariavelTemporaria criaVariavelTemporaria;

	@Autowired
	public EnvioIntegracaoStatusProcessado(RotaServicoRepository rotaServicoAPIRepository, IntegracaoCoreRepository integracaoCoreRepository,
			TratamentoRespostaDaRequisicaoEnvio tratamentoRespostaDaRequisicaoEnvio, HostHardwareInfo hostHardwareInfo, GerenciadorCache gerenciadorCache, 
			EmpresaAPIRepository empresaAPIRepository, GerenciadorVariaveis gerenciadorVariaveis,
			GestaoFluxoOperations gestaoFluxoOperations, CriaVariavelTemporaria criaVariavelTemporaria) {

		super(rotaServicoAPIRepository, integracaoCoreRepository, tratamentoRespostaDaRequisicaoEnvio, hostHardwareInfo, 
				empresaAPIRepository, gerenciadorVariaveis);
		
		this.integracaoCoreRepository = integracaoCoreRepository;
		this.gerenciadorCache = gerenciadorCache;
		this.gestaoFluxoOperations = gestaoFluxoOperations;
		this.criaVariavelTemporaria = criaVariavelTemporaria;

	}

	/**
	 * Unlike the in-processing variant, this method also closes the current thread's detail record
	 * with the exception message before returning false. The finally block then closes all thread
	 * details and the resource record.
	 */
	@Override
	public boolean executar(RotaServicoAPI rotaServicoAPI) {

		try {
			this.gestaoFluxoOperations.popularGestaoRecurso(rotaServicoAPI, getClass().getSimpleName().toUpperCase());
			executarStatusProcessado(rotaServicoAPI);
		} catch (Exception e) {
			String mensagem = "ERRO ao executar o statusProcessado";
			LOG.error(mensagem, e.getMessage());
			this.gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
			return false;
		} finally {
			gestaoFluxoOperations.encerrarGestaoDetalhesTodasThreads(rotaServicoAPI);
			gestaoFluxoOperations.encerrarGestaoRecurso(rotaServicoAPI);

		}

		return true;
	}

	private void executarStatusProcessado(RotaServicoAPI rotaServicoAPI) {
		
		String chaveCache = getChaveIdRequisicao(rotaServicoAPI);
		boolean hasNext = false;
		// Pages start at 1. hasNext is read before the page is processed, so the loop ends after
		// the last page the repository reports.
		int page = 1;
		List<IntegracaoCore> integracoesCores = Collections.synchronizedList(new ArrayList<>());

		do {
			Page<IntegracaoCore> integracaoCorePages = retornarTodasAsIntegracoesStatusProcessado(rotaServicoAPI, page++);

			List<IntegracaoCore> integracoes = integracaoCorePages.getContent();

			// A new pool is created for every page with the configured thread count, and it is
			// waited on before the next page starts. At most one page is in flight at a time.
			short qtdThread = ParametrosConfigProcessamento.getApp_task_enviointegracao_threads().shortValue();

			ExecutorService threadPool = criarExecutorPoolThreadEnvioIntegracao(qtdThread);

			hasNext = integracaoCorePages.hasNext();

			executarRegistrosIntegracaoCore(rotaServicoAPI, integracoes, threadPool, qtdThread, integracoesCores);

			esperarFinalizarPoolThreads(threadPool);

			  // integracoesCores is never cleared between pages, so the count reported here is
			  // cumulative. For example, after two full pages of 10 it reports 20.
			  gestaoFluxoOperations.atualizaGestaoRecursoQuantidade(rotaServicoAPI.getIdFluxo(), 0, integracoesCores.size());

		} while (hasNext);

		// This runs only when every page has completed without an exception.
		this.gerenciadorCache.clear(chaveCache);
	}
	
	private Page<IntegracaoCore> retornarTodasAsIntegracoesStatusProcessado(RotaServicoAPI rotaServicoAPI, int page) {
		
		this.gestaoFluxoOperations.popularOuAtualizarDetalhesThreadAtual(rotaServicoAPI,
				"Busca paginada do registros processados, página:" + page, "");
		// Only the first page can find the id missing. The id created here is stored on the route,
		// and later pages reuse it.
		if (!rotaServicoAPI.getIdRequisicao().isPresent()) {
			RotaServicoAPI rotaBusca = this.criaVariavelTemporaria.gravarRotaServicoDaSessaoNaRotaAtual(rotaServicoAPI);
			rotaServicoAPI.setIdRequisicao(rotaBusca.getIdRequisicao());
		}
		String idRequisicao = rotaServicoAPI.getIdRequisicao().get();

		Long idRotaEnvioStatusRecebido = rotaServicoAPI == null ? null : rotaServicoAPI.getId();
		
		String codEmpresaFilial = rotaServicoAPI !=  null && rotaServicoAPI.getEmpresaFilial() != null ? 
				rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial() : null;
		
		// The page size is fixed at 10, and results are filtered by request id, flow, route id and
		// company-branch code.
		return integracaoCoreRepository.consultar(page, 10, idRequisicao, rotaServicoAPI.getIdFluxo(), idRotaEnvioStatusRecebido, codEmpresaFilial);

	}
	
	private String getChaveIdRequisicao(RotaServicoAPI rotaServicoAPI) {
		return String.format("@Empresa-%d:fluxo:%d:idrequisicao", rotaServicoAPI.getIdEmpresaApi(),
				rotaServicoAPI.getIdFluxo());
	}

}
