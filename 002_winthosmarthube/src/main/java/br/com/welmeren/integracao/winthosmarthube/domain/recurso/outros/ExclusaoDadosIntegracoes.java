/*
 * Purges old integration data when the purge flag is on. executar reads the purge parameters and
 * loads integration, temporary-variable and received-data records. It deletes their ids in batches
 * of a configured size, then deletes old deletion logs and received events by day count, and
 * finally stores one LogExclusaoDados holding the text gathered during the run. Every private step
 * appends its lines to the shared logExclusao field in call order, so the saved log follows the
 * sequence fixed in executar. Any exception stops the remaining steps, skips the final insert and
 * is only logged.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.exclusaodadosintegracoes.LogExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.DadosRecebidos;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosExpurgo;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos.DadosRecebidosRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes.ExclusaoDadosIntegracoesRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl.IntegracaoCoreRepositoryImpl;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.VariavelTemporariaRepository;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExclusaoDadosIntegracoes{

	private static final Logger LOG = LoggerFactory.getLogger(ExclusaoDadosIntegracoes.class);

	private static final String MSG_ERRO_GENERICO = "Erro ao remover dados antigos";
	private static final String MSG_SUCESSO_GENERICO = "Sucesso, quantidade de dados deletada: %d";
	private static final String MSG_INFO_DELETANDO_INTEGRACOES = "Deletando integrações antigas, menor ou igual a data: %s";
	private static final String MSG_INFO_DELETANDO_DADOSRECEBIDOS = "Deletando dados recebidos antigos, menor ou igual a data: %s";
	private static final String MSG_INFO_DELETANDO_VARIAVEISTEMP = "Deletando variaveis temporárias antigas, menor ou igual a data: %s";
	private static final String MSG_INFO_DELETANDO_LOGEXCLUSAODADOS = "Deletando log de exclusao de dados antigos, menor ou igual a data: %s";
	private static final String MSG_INFO_DELETANDO_EVENTORECEBIDO = "Deletando eventos recebidos antigos, menor ou igual a data: %s";

	/**
	 * Text gathered by every step of a run and saved as logDadosExcluidos in the final log row;
	 * each step appends lines ending in a newline.
	 */
	private String logExclusao = "";

	@Autowired
	private ExclusaoDadosIntegracoesRepository exclusaoDadosIntegracoesRepository;

	@Autowired
	private IntegracaoCoreRepositoryImpl integracaoCoreRepositoryImpl;

	@Autowired
	private VariavelTemporariaRepository variavelTemporariaRepository;

	@Autowired
	private DadosRecebidosRepository dadosRecebidosRepository;


	public void executar() {
		try {
			// When the flag is false nothing is queried, deleted or logged, not even a log row.
			boolean excluir = ParametrosExpurgo.getApp_integracaocore_excluir();
			if (excluir) {
				// Each execution records only its own log
				logExclusao = "";
				int minimoDias = ParametrosExpurgo.getApp_integracaocore_excluir_minimodias();
				// Type and status are converted with of(...) and, together with minimoDias, filter
				// only the integration query; the variable and received-data queries below take no
				// parameters.
				TipoExclusaoDados tipoDado = TipoExclusaoDados.of(ParametrosExpurgo.getApp_integracaocore_excluir_tipodado()); 
				String crontab = ParametrosExpurgo.getApp_integracaocore_excluir_agendador();
				StatusExclusaoDados statusExclusaoDados = StatusExclusaoDados.of(ParametrosExpurgo.getApp_integracaocore_excluir_tipostatus());			
				Long quantidadeRegistrosExclusao = ParametrosConfigProcessamento.getApp_quantidade_registros_limpeza_carga();
				
				// An absent parameter falls back to 20000. The same value sets the chunk size in
				// quebraListaObjeto and is also passed to each batch repository call.
				if (quantidadeRegistrosExclusao == null)
					quantidadeRegistrosExclusao = new Long(20000);
				
				String logInfo = "Quantidade de registros a serem excluídos por transação: " + quantidadeRegistrosExclusao;
				LOG.info(logInfo);
				logExclusao += logInfo + "\n";

				logInfo = "Iniciando busca das integrações a serem excluídas. ";
				LOG.info(logInfo);
				logExclusao += logInfo + "\n";
				List<IntegracaoCore> integracoesExcluir = integracaoCoreRepositoryImpl.
						buscarIntegracoesExclusao(minimoDias, tipoDado, statusExclusaoDados);
				logInfo = "Integrações consultadas. Quantidade: " + integracoesExcluir.size();
				LOG.info(logInfo);
				logExclusao += logInfo + "\n";
				// With minimoDias = 30 this is thirty days before today. It is used only in log
				// messages; the deletes select rows through the repository queries or the
				// minimoDias count, never through this date.
				LocalDate currentDate = LocalDate.now().minusDays(minimoDias);
	            // Integrations are removed first, then temporary variables, received data,
	            // deletion logs and received events, each step adding its lines to logExclusao in
	            // that order.
	            removerIntegracaoCore(currentDate, integracoesExcluir, quantidadeRegistrosExclusao);
	            
				LOG.info("Iniciando busca das variáveis a serem excluídas. ");				
				List<VariavelTemporaria> variaveisExcluir = variavelTemporariaRepository.variaveisTemporariasParaExclusao();
				logInfo = "Variaveis consultadas. Quantidade: " + variaveisExcluir.size();
				LOG.info(logInfo);
				logExclusao += logInfo + "\n";
				removerVariaveisTemporarias(currentDate, variaveisExcluir, quantidadeRegistrosExclusao);
				
				LOG.info("Iniciando busca dos dados recebidos a serem excluídos. ");
				List<DadosRecebidos> dadosRecebidos = dadosRecebidosRepository.dadosRecebidosParaExclusao();
				logInfo = "Dados Recebidos consultados. Quantidade: " + dadosRecebidos.size();
				LOG.info(logInfo);
				logExclusao += logInfo + "\n";
				removerDadosRecebidos(currentDate, dadosRecebidos, quantidadeRegistrosExclusao);

				// These two steps pass the day count straight to the repository and delete without
				// loading ids first, so they log no batches.
				removerLogExclusaoDados(minimoDias, currentDate);
			
				removerEventosRecebidos(minimoDias, currentDate);

				// Built after all deletions so logDadosExcluidos holds the text of the whole run,
				// including each step's counts.
				LogExclusaoDados logDados = LogExclusaoDados.builder()
						.crontab(crontab)
						.dataExecucao(LocalDateTime.now())
						.dias(minimoDias)
						.tipoDado(tipoDado)
						.logDadosExcluidos(logExclusao).build();
				inserirLogExclusaoDados(logDados);
			}
		}catch (Exception e) { 
			e.printStackTrace();
			LOG.error(MSG_ERRO_GENERICO, e);
		}
	}

	/**
	 * The repository returns the number of rows it deleted, which is appended to the log as the
	 * step's result.
	 */
	private void removerEventosRecebidos(int minimoDias, LocalDate currentDate) {
        String logInfo = String.format(MSG_INFO_DELETANDO_EVENTORECEBIDO, currentDate.toString());
        LOG.info(logInfo);
        logExclusao += logInfo + "\n";
        int qtdLogExclusaoDadosExcluidos = exclusaoDadosIntegracoesRepository.removerEventosRecebidos(minimoDias);
        logInfo = String.format(MSG_SUCESSO_GENERICO, qtdLogExclusaoDadosExcluidos);
        LOG.info(logInfo);
        logExclusao += logInfo + "\n";
	}

	/**
	 * Runs last in executar, so this row is written only after every deletion step has finished
	 * without an exception.
	 */
	private void inserirLogExclusaoDados(LogExclusaoDados logDados) {
		LOG.info("Inserindo log de execução do serviço de remoção de registros antigos.");
		exclusaoDadosIntegracoesRepository.inserirLogExclusaoDados(logDados);
		LOG.info("Log inserido com sucesso.");
	}

	/**
	 * Called in executar before inserirLogExclusaoDados, so the row for the current run is
	 * inserted only after this purge.
	 */
	private void removerLogExclusaoDados(final int minimoDias, LocalDate currentDate) {
		String logInfo = String.format(MSG_INFO_DELETANDO_LOGEXCLUSAODADOS, currentDate.toString());
		LOG.info(logInfo);
		logExclusao += logInfo + "\n";
		int qtdLogExclusaoDadosExcluidos = exclusaoDadosIntegracoesRepository.removerLogExclusaoDados(minimoDias);
		logInfo = String.format(MSG_SUCESSO_GENERICO, qtdLogExclusaoDadosExcluidos);
		LOG.info(logInfo);
		logExclusao += logInfo + "\n";
	}
	
	private void removerVariaveisTemporarias(LocalDate currentDate, List<VariavelTemporaria> variavelTemporarias, Long quantidadeParametro) {
        String logInfo = String.format(MSG_INFO_DELETANDO_VARIAVEISTEMP, currentDate.toString());
        LOG.info(logInfo);
        logExclusao += logInfo + "\n";
        
        // distinct keeps the first occurrence of each id in stream order, so an id shared by
        // several records is sent to the repository once.
        List<Long> idsVariaveisTemporarias = variavelTemporarias.stream()
        		.map(VariavelTemporaria::getId)
        		.distinct()
        		.collect(Collectors.toList());
        // For example 45000 distinct ids with a batch size of 20000 give three chunks of 20000,
        // 20000 and 5000 ids, and so three repository calls.
        List<List<Long>> listasIdsVariaveisTemporarias = quebraListaObjeto(idsVariaveisTemporarias,quantidadeParametro.intValue());
        
        // An empty id list yields no chunks, which is logged as nothing to remove instead of zero
        // steps.
        if (!listasIdsVariaveisTemporarias.isEmpty()) {
        	logInfo = "Quantidade de etapas: " + listasIdsVariaveisTemporarias.size();
        	LOG.info(logInfo);
        	logExclusao += logInfo + "\n";
        	
        	// One-based counter used only to label each batch in the log.
        	int etapaAtual = 1;
        	for (List<Long> lista : listasIdsVariaveisTemporarias) {
        		Long qtdVariaveisTempExcluidas = 0L;
        		logInfo = "Etapa atual: " + etapaAtual;
        		LOG.info(logInfo);
        		logExclusao += logInfo + "\n";
        		
        		// One repository call per chunk; its returned count is logged per step and is not
        		// summed.
        		qtdVariaveisTempExcluidas = exclusaoDadosIntegracoesRepository.removerVariaveisTempEmLote(lista,quantidadeParametro.intValue());
        		logInfo = String.format(MSG_SUCESSO_GENERICO, qtdVariaveisTempExcluidas);
        		LOG.info(logInfo);
        		logExclusao += logInfo + "\n";
        		
        		etapaAtual++;
        	}
        } else {
        	logInfo = "Não há registros a serem removidos.";
        	LOG.info(logInfo);
            logExclusao += logInfo + "\n";
        }
	}
	
	/**
	 * Splits the list into consecutive chunks of at most quantidadeParametro elements. The chunks
	 * are subList views backed by the input list, so that list must not change structurally while
	 * they are in use. Example: five ids with size 2 give [0,2), [2,4) and [4,5), and an empty
	 * list gives no chunks.
	 */
	private <T> List<List<T>> quebraListaObjeto(List<T> lista, int quantidadeParametro) {
        List<List<T>> listas = new ArrayList<>();
        for (int i = 0; i < lista.size(); i += quantidadeParametro) {
            // Math.min clips the last chunk to the list end when the size does not divide evenly.
            int fim = Math.min(i + quantidadeParametro, lista.size());
            listas.add(lista.subList(i, fim));
        }
        return listas;
    }
    
	private void removerDadosRecebidos(LocalDate currentDate, List<DadosRecebidos> dadosRecebidosExcluir, Long quantidadeParametro) {
        String logInfo = String.format(MSG_INFO_DELETANDO_DADOSRECEBIDOS, currentDate.toString());
        LOG.info(logInfo);
        logExclusao += logInfo + "\n";
        
        // Duplicate ids are collapsed before chunking, so a chunk never repeats an id.
        List<Long> idDadosRecebidosDistintos = dadosRecebidosExcluir.stream().map(DadosRecebidos::getId).distinct().collect(Collectors.toList());
        List<List<Long>> listasIdDadosRecebidosDistintos = quebraListaObjeto(idDadosRecebidosDistintos,quantidadeParametro.intValue());
        
        if (!listasIdDadosRecebidosDistintos.isEmpty()) {
        	logInfo = "Quantidade de etapas: " + listasIdDadosRecebidosDistintos.size();
        	LOG.info(logInfo);
        	logExclusao += logInfo + "\n";
        	
        	int etapaAtual = 1;
        	for (List<Long> lista : listasIdDadosRecebidosDistintos) {
        		Long qtdDadosRecebidosExcluida = 0L;
        		logInfo = "Etapa atual: " + etapaAtual;
        		LOG.info(logInfo);
                logExclusao += logInfo + "\n";
        		// Each chunk is deleted in its own repository call, and its count is logged before
        		// the next chunk starts.
        		qtdDadosRecebidosExcluida = exclusaoDadosIntegracoesRepository.removerDadosRecebidosEmLote(lista, quantidadeParametro.intValue());
        		logInfo = String.format(MSG_SUCESSO_GENERICO, qtdDadosRecebidosExcluida);
        		LOG.info(logInfo);
        		logExclusao += logInfo + "\n";
        		
        		etapaAtual++;
        	}
        } else {
        	logInfo = "Não há registros a serem removidos.";
        	LOG.info(logInfo);
            logExclusao += logInfo + "\n";
        }
	}

	private void removerIntegracaoCore(LocalDate currentDate, List<IntegracaoCore> integracoesExcluir, Long quantidadeParametro) {
        String logInfo = String.format(MSG_INFO_DELETANDO_INTEGRACOES, currentDate.toString());
        LOG.info(logInfo);
        logExclusao += logInfo + "\n";

        // Records with a null id are dropped before deduplication, so they never reach the batch
        // delete or the step count.
        List<Long> idIntegracaoCoreDistintos = integracoesExcluir.stream()
				.map(IntegracaoCore::getId)
				.filter(Objects::nonNull)
				.distinct()
				.collect(Collectors.toList());
       
        List<List<Long>> listasIdIntegracaoCoreDistintos =  quebraListaObjeto(idIntegracaoCoreDistintos, quantidadeParametro.intValue());

        if (!listasIdIntegracaoCoreDistintos.isEmpty()) {
        	logInfo = "Quantidade de etapas: " + listasIdIntegracaoCoreDistintos.size();
        	LOG.info(logInfo);
        	logExclusao += logInfo + "\n";
        	
        	int etapaAtual = 1;
			for (List<Long> lista : listasIdIntegracaoCoreDistintos) {
        		Long qtdIntegracaoCoreExcluida = 0L;
        		logInfo = "Etapa atual: " + etapaAtual;
        		LOG.info(logInfo);
                logExclusao += logInfo + "\n";
        		// The chunk's ids and the batch size go to the repository, which returns the count
        		// logged for this step.
        		qtdIntegracaoCoreExcluida = exclusaoDadosIntegracoesRepository.removerIntegracaoCoreEmLote(lista, quantidadeParametro.intValue());
        		logInfo = String.format(MSG_SUCESSO_GENERICO, qtdIntegracaoCoreExcluida);
        		LOG.info(logInfo);
        		logExclusao += logInfo + "\n";
        		
        		etapaAtual++;
        	}
        } else {
        	logInfo = "Não há registros a serem removidos.";
        	LOG.info(logInfo);
            logExclusao += logInfo + "\n";
        }
    }

}
