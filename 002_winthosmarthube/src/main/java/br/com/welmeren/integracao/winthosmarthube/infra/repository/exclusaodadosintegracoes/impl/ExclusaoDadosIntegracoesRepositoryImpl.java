/*
 * Deletes old integration data on an Oracle database and records each cleanup run. Three batched
 * methods each delete rows by id from one table (PCINTEGRACAOCORE, PCINTEGRACAODADOSRECEBIDOS,
 * PCINTEGRACAOVARIAVEISTEMP) through the base class's named template, each in its own new
 * transaction, and wrap any failure in Excecao. The age-based deletes, the log insert and the
 * last-run query use the plain JdbcTemplate, log errors and fall back to a default result instead
 * of throwing. The log table written here is the source that retornaUltimaDataExecucaoTaskExclusao
 * reads back and that removerLogExclusaoDados trims.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.exclusaodadosintegracoes.LogExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.exclusaodadosintegracoes.ExclusaoDadosIntegracoesRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl.IntegracaoCoreRowMapper;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class ExclusaoDadosIntegracoesRepositoryImpl extends DaoTemplate implements ExclusaoDadosIntegracoesRepository {

    private static final Logger log = LoggerFactory.getLogger(ExclusaoDadosIntegracoesRepositoryImpl.class);

    /**
     * Used by the single-statement methods; the batched deletes go through getNamedTemplate() from
     * DaoTemplate instead.
     */
    private JdbcTemplate jdbcTemplate;

    @Autowired
    public ExclusaoDadosIntegracoesRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
            JdbcTemplate jdbcTemplate, IntegracaoCoreRowMapper integracaoCoreRowMapper) {

        // The DaoTemplate base is built on the injected JdbcTemplate's DataSource, so both access
        // paths start from the same DataSource.
        super(jdbcTemplate.getDataSource());
        this.jdbcTemplate = jdbcTemplate;

    }

    /**
     * REQUIRES_NEW suspends any caller transaction, so each call commits or rolls back on its own,
     * independent of the caller.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Long removerIntegracaoCoreEmLote(List<Long> listaIdIntegracaoCore, int tamanhoBatch) {

        try {
            // Query de exclusão
            String sql = "DELETE FROM PCINTEGRACAOCORE WHERE ID = :ID";

            // Tamanho do batch
            int BATCH_SIZE = tamanhoBatch;

            // Lista para armazenar parâmetros do batch
            List<Map<String, Object>> batchParameters = new ArrayList<>();

            // count counts ids seen so far; when it reaches a multiple of the batch size the
            // pending parameters are sent and cleared, e.g. 2500 ids with size 1000 flush at 1000
            // and 2000, and the remaining 500 go after the loop, giving three batchUpdate calls
            // and a return of 2500.
            int count = 0;
            Long quantidadeExcluida = 0L;
            for (Long idIntegracaoCore : listaIdIntegracaoCore) {
                // Adiciona os parâmetros de cada registro no batch
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("ID", idIntegracaoCore);
                batchParameters.add(parameters);

                count++;

                // A batch size of zero makes the modulo throw ArithmeticException, which the catch
                // below turns into Excecao; an empty id list sends nothing and returns 0.
                if (count % BATCH_SIZE == 0) {
                    // Executa o batch update e captura o resultado
                    int[] result = getNamedTemplate().batchUpdate(sql, batchParameters.toArray(new Map[0]));
                    log.info("Registros removidos em lote: {} registros.", result.length);
                    // Adds result.length, the number of statements in the batch, not the sum of
                    // the per-statement row counts in the array.
                    quantidadeExcluida += result.length;
                    batchParameters.clear();
                }

            }

            // Executa o batch update e captura o resultado
            if (!batchParameters.isEmpty()) {
                // Sends the remainder left after the last full batch; skipped when the id count is
                // an exact multiple of the batch size.
                int[] result = getNamedTemplate().batchUpdate(sql, batchParameters.toArray(new Map[0]));
                log.info("Registros removidos em lote: {} registros.", result.length);
                quantidadeExcluida += result.length;

            }

            return quantidadeExcluida;

        } catch (Exception e) {
            // The full stack trace is kept only in this log line, since Excecao is built from the
            // message alone.
            log.error("Erro ao remover em lote: {}", e.getMessage(), e);
            throw new Excecao("Erro ao remover em lote: " + e.getMessage());
        }
    }

    /**
     * Same batching, counting and error handling as removerIntegracaoCoreEmLote, applied to
     * PCINTEGRACAODADOSRECEBIDOS in its own new transaction.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Long removerDadosRecebidosEmLote(List<Long> listaidDadosRecebidosExcluir, int tamanhoBatch) {

        try {
            // Query de exclusão
            String sql = "DELETE FROM PCINTEGRACAODADOSRECEBIDOS DR WHERE DR.ID = :ID ";

            // Tamanho do batch
            int BATCH_SIZE = tamanhoBatch;

            // Lista para armazenar parâmetros do batch
            List<Map<String, Object>> batchParameters = new ArrayList<>();

            int count = 0;
            Long quantidadeExcluida = 0L;
            for (Long idDadoRecebido : listaidDadosRecebidosExcluir) {
                // Adiciona os parâmetros de cada registro no batch
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("ID", idDadoRecebido);
                batchParameters.add(parameters);

                count++;

                if (count % BATCH_SIZE == 0) {
                    // Executa o batch update e captura o resultado
                    int[] result = getNamedTemplate().batchUpdate(sql, batchParameters.toArray(new Map[0]));
                    log.info("Registros removidos em lote: {} registros.", result.length);
                    quantidadeExcluida += result.length;
                    batchParameters.clear();
                }

            }

            // Executa o batch update e captura o resultado
            if (!batchParameters.isEmpty()) {
                int[] result = getNamedTemplate().batchUpdate(sql, batchParameters.toArray(new Map[0]));
                log.info("Registros removidos em lote: {} registros.", result.length);
                quantidadeExcluida += result.length;
            }

            return quantidadeExcluida;

        } catch (Exception e) {
            log.error("Erro ao remover em lote: {}", e.getMessage(), e);
            throw new Excecao("Erro ao remover em lote: " + e.getMessage());
        }
    }

    /**
     * Same batching, counting and error handling as removerIntegracaoCoreEmLote, applied to
     * PCINTEGRACAOVARIAVEISTEMP in its own new transaction.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public Long removerVariaveisTempEmLote(List<Long> listaIdVariaveisTemp, int tamanhoBatch) {

        try {
            // Query de exclusão
            String sql = "DELETE FROM PCINTEGRACAOVARIAVEISTEMP WHERE ID = :ID";

            // Tamanho do batch
            int BATCH_SIZE = tamanhoBatch;

            // Lista para armazenar parâmetros do batch
            List<Map<String, Object>> batchParameters = new ArrayList<>();

            int count = 0;
            Long quantidadeRegistros = 0L;
            for (Long idVariaveisTemp : listaIdVariaveisTemp) {
                // Adiciona os parâmetros de cada registro no batch
                Map<String, Object> parameters = new HashMap<>();
                parameters.put("ID", idVariaveisTemp);
                batchParameters.add(parameters);

                count++;

                if (count % BATCH_SIZE == 0) {
                    // Executa o batch update e captura o resultado
                    int[] result = getNamedTemplate().batchUpdate(sql, batchParameters.toArray(new Map[0]));
                    log.info("Registros removidos em lote: {} registros.", result.length);
                    quantidadeRegistros += result.length;
                    batchParameters.clear();
                }

            }

            // Executa o batch update e captura o resultado
            if (!batchParameters.isEmpty()) {
                int[] result = getNamedTemplate().batchUpdate(sql, batchParameters.toArray(new Map[0]));
                log.info("Registros removidos em lote: {} registros.", result.length);
                quantidadeRegistros += result.length;

            }

            return quantidadeRegistros;

        } catch (Exception e) {
            log.error("Erro ao remover em lote: {}", e.getMessage(), e);
            throw new Excecao("Erro ao remover em lote: " + e.getMessage());
        }
    }

    @Override
    public int removerLogExclusaoDados(int minimoDias) {
        try {
            // TRUNC(SYSDATE - ?) is midnight at the start of the day minimoDias days ago, so with
            // 30 every log row at or before that midnight is deleted, regardless of the current
            // time of day.
            String sql = "DELETE FROM PCINTEGRACAOLOGEXCLUSAODADOS WHERE DATA_EXECUCAO <= TRUNC(SYSDATE - ?)";

            int quantidade = jdbcTemplate.update(sql, minimoDias);
            return quantidade;
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        // Reached only when the delete failed; the error is logged and the caller sees 0 deleted
        // rows instead of an exception.
        return 0;
    }

    @Override
    public int removerEventosRecebidos(int minimoDias) {
        try {
            // Uses the same midnight cutoff as the log delete, but only removes events already
            // flagged PROCESSADO = 'S', so unprocessed events of any age are kept.
            String sql = "delete from pcintegracaoeventorecebido where dtcadastro <= TRUNC(SYSDATE - ?) and processado = 'S'";

            int quantidade = jdbcTemplate.update(sql, minimoDias);
            return quantidade;
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        return 0;
    }

    @Override
    public void inserirLogExclusaoDados(LogExclusaoDados logExclusaoDados) {

        try {

            // Inserir o log de exclusão no banco de dados
            String sql = getInsertLogExclusaoDados();

            // Arguments are bound by position in the order crontab, deleted-data log, days, data
            // type; DATA_EXECUCAO is filled by sysdate inside the SQL, not by the caller.
            jdbcTemplate.update(sql, logExclusaoDados.getCrontab(), logExclusaoDados.getLogDadosExcluidos(),
                    logExclusaoDados.getDias(), logExclusaoDados.getTipoDado().getTipo());

        } catch (Exception e) {
            // Failures are logged together with the entity's toString and not rethrown, so a
            // cleanup run is not interrupted by a failed log insert.
            log.error(e.getMessage() + " - " + logExclusaoDados.toString());
        }

    }

    private String getInsertLogExclusaoDados() {
        String sql = "INSERT INTO PCINTEGRACAOLOGEXCLUSAODADOS\r\n"
                + "  (CRONTAB,\r\n"
                + "    LOG_DADOSEXCLUIDOS,\r\n"
                + "    DATA_EXECUCAO,\r\n"
                + "    DIAS,\r\n"
                + "    TIPO_DADO)\r\n"
                + " VALUES\r\n"
                + "  ( :CRONTAB,\r\n"
                + "  :LOG_DADOSEXCLUIDOS,\r\n"
                + "  sysdate,\r\n"
                + "  :DIAS,\r\n"
                + "  :TIPO_DADO)";

        return sql;
    }

    /**
     * Returns the newest DATA_EXECUCAO from the cleanup log, the same column that
     * inserirLogExclusaoDados fills with sysdate.
     */
    @Override
    public LocalDateTime retornaUltimaDataExecucaoTaskExclusao() {

        try {
            String sql = "SELECT MAX(DATA_EXECUCAO) FROM PCINTEGRACAOLOGEXCLUSAODADOS";

            LocalDateTime ultimaDataExecucaoTask = jdbcTemplate.queryForObject(sql, LocalDateTime.class);

            // MAX over an empty table yields null, which is replaced by the current time so
            // callers never receive null.
            if (!Objects.isNull(ultimaDataExecucaoTask)) {
                return ultimaDataExecucaoTask;
            }

            return LocalDateTime.now();
        } catch (Exception e) {
            log.error(e.getMessage());
            // On a query failure the result is the current time minus 24 hours, unlike the
            // empty-table case, which returns the current time itself.
            return LocalDateTime.now().minusHours(24);
        }

    }
}
