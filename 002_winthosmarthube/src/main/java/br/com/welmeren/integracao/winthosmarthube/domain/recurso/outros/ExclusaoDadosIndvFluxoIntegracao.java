/*
 * Deletes integration records in batches when the purge parameter is on. executar reads the flag
 * and the batch size, then loads the records to delete through the repository.
 * removerIntegracaoCore splits their ids into batches and deletes each batch in turn. Progress
 * messages are both logged and appended to logExclusao.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConfigProcessamento;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosExpurgo;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes.ExclusaoDadosIntegracoesRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl.IntegracaoCoreRepositoryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExclusaoDadosIndvFluxoIntegracao {

    private static final Logger LOG = LoggerFactory.getLogger(ExclusaoDadosIndvFluxoIntegracao.class);
    private static final String MSG_ERRO_GENERICO = "Erro ao remover dados antigos";
    private static final String MSG_SUCESSO_GENERICO = "Sucesso, quantidade de dados deletada: %d";

    /**
     * Collects progress lines, each followed by a newline. Errors go only to the logger.
     */
    private String logExclusao = "";

    @Autowired
    private ExclusaoDadosIntegracoesRepository exclusaoDadosIntegracoesRepository;

    @Autowired
    private IntegracaoCoreRepositoryImpl integracaoCoreRepositoryImpl;

    public void executar() {
        try {

            // With the flag off, nothing is queried or deleted.
            boolean excluir = ParametrosExpurgo.getApp_integracaocore_excluir();

            if (excluir) {

                Long quantidadeRegistrosExclusao = ParametrosConfigProcessamento
                        .getApp_quantidade_registros_limpeza_carga();

                // A missing batch size falls back to 20000 ids per batch.
                if (quantidadeRegistrosExclusao == null) {
                    quantidadeRegistrosExclusao = new Long(20000);
                }

                String logInfo = "Quantidade de registros a serem excluídos por transação: " + quantidadeRegistrosExclusao;
                LOG.info(logInfo);
                logExclusao += logInfo + "\n";

                logInfo = "Iniciando busca das integrações a serem excluídas. ";
                LOG.info(logInfo);
                logExclusao += logInfo + "\n";

                List<IntegracaoCore> integracoesExcluir = integracaoCoreRepositoryImpl
                        .buscarIntegracoesIndFluxoExclusao();

                logInfo = "Integrações consultadas. Quantidade: " + integracoesExcluir.size();
                LOG.info(logInfo);
                logExclusao += logInfo + "\n";

                removerIntegracaoCore(integracoesExcluir, quantidadeRegistrosExclusao);
            }

        } catch (Exception e) {
            // Any failure stops the purge and is only printed and logged. It is not rethrown to
            // the caller.
            e.printStackTrace();
            LOG.error(MSG_ERRO_GENERICO, e);
        }
    }

    /**
     * Splits the list into consecutive sublists of at most quantidadeParametro items. For example,
     * 45000 ids with a size of 20000 give sublists of 20000, 20000 and 5000. The sublists are
     * views of the input list.
     */
    private <T> List<List<T>> quebraListaObjeto(List<T> lista, int quantidadeParametro) {
        List<List<T>> listas = new ArrayList<>();
        for (int i = 0; i < lista.size(); i += quantidadeParametro) {
            int fim = Math.min(i + quantidadeParametro, lista.size());
            listas.add(lista.subList(i, fim));
        }
        return listas;
    }

    private void removerIntegracaoCore(List<IntegracaoCore> integracoesExcluir, Long quantidadeParametro) {

        // Null ids are dropped and duplicates removed, so each id appears in only one batch.
        List<Long> idIntegracaoCoreDistintos = new ArrayList<>(integracoesExcluir)
                .stream().map(IntegracaoCore::getId).filter(Objects::nonNull).distinct()
                .collect(Collectors.toList());

        List<List<Long>> listasIdIntegracaoCoreDistintos = quebraListaObjeto(idIntegracaoCoreDistintos,
                quantidadeParametro.intValue());

        // An empty input yields no batches, and the method only logs that there is nothing to
        // remove.
        if (!listasIdIntegracaoCoreDistintos.isEmpty()) {

            String logInfo = "Quantidade de etapas: " + listasIdIntegracaoCoreDistintos.size();
            LOG.info(logInfo);
            logExclusao += logInfo + "\n";

            int etapaAtual = 1;
            for (List<Long> lista : listasIdIntegracaoCoreDistintos) {
                Long qtdIntegracaoCoreExcluida = 0L;

                logInfo = "Etapa atual: " + etapaAtual;
                LOG.info(logInfo);
                logExclusao += logInfo + "\n";

                // The batch size is passed along with each batch. The count returned is logged for
                // each step, and steps are numbered from 1.
                qtdIntegracaoCoreExcluida = exclusaoDadosIntegracoesRepository.removerIntegracaoCoreEmLote(lista,
                        quantidadeParametro.intValue());

                logInfo = String.format(MSG_SUCESSO_GENERICO, qtdIntegracaoCoreExcluida);
                LOG.info(logInfo);
                logExclusao += logInfo + "\n";

                etapaAtual++;
            }
        } else {
            String logInfo = "Não há registros a serem removidos.";
            LOG.info(logInfo);
            logExclusao += logInfo + "\n";
        }
    }
}
