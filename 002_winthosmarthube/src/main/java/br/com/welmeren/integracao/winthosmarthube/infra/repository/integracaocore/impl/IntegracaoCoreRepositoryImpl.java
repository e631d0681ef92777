/*
 * Reads and writes rows of the PCINTEGRACAOCORE integration table through Spring JDBC, using
 * NamedParameterJdbcTemplate for :NAME binds and JdbcTemplate where values are bound by position.
 * Write paths change status, attempt counters, sync date and request ids either in one statement
 * or in chunks of 500, and several of them pick the newest row for an external id through MAX(ID).
 * Read paths build SQL inline, from shared column fragments that end in WHERE 1=1, or from SQL
 * resource files loaded through the inherited getSqlFile with the parameter map. Most writers log
 * and rethrow failures wrapped in Excecao, while several readers log and return an empty list or
 * page instead, so an empty result can also mean a failed query.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Reprocessar;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoExclusaoDados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosReinicioReprocessamento;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.JdbcConnectionSimulator;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring repository bean over PCINTEGRACAOCORE; it extends DaoTemplate, whose inherited helpers
 * params, getSqlFile, list, pagedList and getNamedTemplate are used beside the injected templates.
 */
@Repository
public class IntegracaoCoreRepositoryImpl extends DaoTemplate implements IntegracaoCoreRepository {
    private static final Logger log = LoggerFactory.getLogger(IntegracaoCoreRepositoryImpl.class);
    /**
     * Used for statements with :NAME markers, including the IN (:IDS) lists that Spring expands
     * into one marker per element.
     */
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    /**
     * Used where values are bound by position: both inserts and the batch update with a
     * hand-written PreparedStatement setter.
     */
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private JdbcConnectionSimulator jdbcConnectionSimulator;
    /**
     * Shared mapper that turns result rows into IntegracaoCore; the column lists built by
     * getColunas, getColunasIntegracao and buscarIntegracoesIndFluxoExclusao all feed it.
     */
    private IntegracaoCoreRowMapper integracaoCoreRowMapper;

    /**
     * Constructor injection of the two templates and the mapper; the field-injected member above
     * is set by Spring after construction, so it is not available inside this constructor.
     */
    @Autowired
    public IntegracaoCoreRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate, JdbcTemplate jdbcTemplate, IntegracaoCoreRowMapper integracaoCoreRowMapper) {
        // DaoTemplate is built on the same DataSource as the injected JdbcTemplate, so its helpers
        // and the templates here reach the same database.
        super(jdbcTemplate.getDataSource());
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.jdbcTemplate = jdbcTemplate;
        this.integracaoCoreRowMapper = integracaoCoreRowMapper;
    }

    /**
     * Updates just the newest row for the external id: the subquery picks MAX(ID) among rows whose
     * IDEXTERNO matches with LIKE, so % and _ in idExternoAnt act as wildcards and can widen the
     * match. TENTATIVAS counts up from null as zero, so a row with null attempts ends at 1 and one
     * with 4 ends at 5. If nothing matches, MAX yields null, the WHERE matches no row and the call
     * returns without error.
     */
    @Override
    public void atualizarStatusPeloIdExterno(final String idExternoAnt, final Long status) {
        try {
            final String sql = "UPDATE PCINTEGRACAOCORE " +
                    " SET STATUS = :STATUS, " +
                    " TENTATIVAS = NVL(TENTATIVAS, 0 ) + 1, " +
                    " DATASINCRONISMO = SYSDATE " +
                    " WHERE ID = (SELECT MAX(ID) FROM PCINTEGRACAOCORE WHERE IDEXTERNO LIKE :IDEXTERNO) ";
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDEXTERNO", idExternoAnt)
                    .addValue("STATUS", status);
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }

    }

    /**
     * Unlike the two-argument overload, this sets TENTATIVAS to the given value instead of adding
     * one, and matches IDEXTERNO by exact equality, so every row carrying that external id is
     * updated, not only the newest.
     */
    @Override
    public void atualizarStatusPeloIdExterno(final String idExterno, final long status, final int tentativas, final String observacao) {
        try {
            final String sql =
                    "UPDATE PCINTEGRACAOCORE " +
                            " SET STATUS = :STATUS, " +
                            " TENTATIVAS = :TENTATIVAS, " +
                            " DATASINCRONISMO = SYSDATE, " +
                            " OBSERVACAO  = NVL(OBSERVACAO, :OBSERVACAO) " +
                            " WHERE IDEXTERNO = :IDEXTERNO";
            // OBSERVACAO goes through NVL in the SQL, so an existing text is kept and the new one
            // lands only where the column is null: a row holding 'erro A' keeps it when 'erro B'
            // is passed.
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDEXTERNO", idExterno)
                    .addValue("STATUS", status)
                    .addValue("TENTATIVAS", tentativas)
                    .addValue("OBSERVACAO", observacao);
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Single-row update driven by a SQL resource file; the same map is handed to getSqlFile and to
     * update, so the file's markers must use these key names. Unlike atualizarEmLote it also
     * carries REPROCESSAR.
     */
    @Override
    public void atualizar(final IntegracaoCore integracaoCore) {
        try {
            // params() comes from DaoTemplate and gives the map filled below.
            final Map<String, Object> parameters = params();
            parameters.put("ID", integracaoCore.getId());
            parameters.put("STATUS", integracaoCore.getStatus());
            parameters.put("IDWINTHOR", integracaoCore.getIdWinthor());
            parameters.put("OBSERVACAO", integracaoCore.getObservacao());
            parameters.put("DADOSTRANSFORMADOS", integracaoCore.getDadosTransformados());
            parameters.put("DADOSDEPENDENTES", integracaoCore.getDadosDependentes());
            parameters.put("IDREQUISICAO", integracaoCore.getIdRequisicao());
            parameters.put("IDROTASERVICOENVIO", integracaoCore.getIdRotaServicoEnvio());
            parameters.put("IDREQUISICAOENVIO", integracaoCore.getIdRequisicaoEnvio());
            parameters.put("VARIAVEIS", integracaoCore.getListaVariaveis());
            parameters.put("REPROCESSAR", integracaoCore.getReprocessar());

            final String sql = getSqlFile("sql/integracaoCore-Atualizar.sql", parameters);

            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    @Transactional
    @Override
    public void atualizarEnvioEmLoteSemObs(final List<IntegracaoCore> lista) {
        atualizarEnvioEmLoteInterno(lista, false);
    }

    /**
     * Same batch as the method above, but OBSERVACAO is also written, overwritten with each item's
     * value.
     */
    @Transactional
    @Override
    public void atualizarEnvioEmLote(final List<IntegracaoCore> lista) {
        atualizarEnvioEmLoteInterno(lista, true);
    }

    /**
     * Builds one positional UPDATE and runs it over the list in chunks of 500 through
     * JdbcTemplate.batchUpdate. Each row gains one attempt and a fresh DATASINCRONISMO. The setter
     * must bind values in exactly the order of the ? markers, and that order depends on
     * comObservacao.
     */
    private void atualizarEnvioEmLoteInterno(final List<IntegracaoCore> lista, final boolean comObservacao) {
        final int BATCH_SIZE = 500;
        final AtomicInteger totalAtualizados = new AtomicInteger();

        final StringBuilder sb = new StringBuilder();
        sb.append("UPDATE PCINTEGRACAOCORE\n")
                .append("   SET TENTATIVAS = NVL(TENTATIVAS, 0) + 1,\n")
                .append("       DATASINCRONISMO = SYSDATE,\n")
                .append("       STATUS = ?,\n")
                .append("       IDWINTHOR = ?,\n")
                .append("       IDREQUISICAO = ?,\n")
                .append("       IDROTASERVICOENVIO = ?,\n")
                .append("       IDREQUISICAOENVIO = ?,\n");
        // With comObservacao true the statement has eight markers: STATUS, IDWINTHOR,
        // IDREQUISICAO, IDROTASERVICOENVIO, IDREQUISICAOENVIO, OBSERVACAO, VARIAVEIS, ID. With
        // false it has seven, VARIAVEIS moves to marker 6 and ID to 7.
        if (comObservacao) {
            sb.append("       OBSERVACAO =  ?,\n"); // só vai como '?' aqui
        }
        sb.append("       VARIAVEIS = ?\n")
                .append(" WHERE ID = ?");

        final String sql = sb.toString();

        try {
            // The running counter i keeps the setter in step with both SQL shapes; adding a column
            // to the SET list means adding a bind at the same position here. The 500 argument
            // splits a list of 1200 into chunks of 500, 500 and 200.
            jdbcTemplate.batchUpdate(sql, lista, BATCH_SIZE, (ps, ic) -> {
                int i = 1;
                ps.setLong(i++, ic.getStatus());
                ps.setLong(i++, ic.getIdWinthor());
                ps.setObject(i++, ic.getIdRequisicao());
                ps.setLong(i++, ic.getIdRotaServicoEnvio());
                ps.setObject(i++, ic.getIdRequisicaoEnvio());
                if (comObservacao) {
                    ps.setString(i++, ic.getObservacao());
                }
                ps.setString(i++, ic.getListaVariaveis());
                // i is not incremented after this last bind; ID is marker 8 with observation and 7
                // without.
                ps.setLong(i, ic.getId()); // último parâmetro do WHERE
            });
            // Reached only after every chunk ran without exception, so the logged figure is the
            // size of the list submitted, not a count of rows the database reported as changed.
            totalAtualizados.set(lista.size());
            log.info("Atualizados em lote {} registros.", totalAtualizados.get());
        } catch (Exception e) {
            log.error("Erro ao atualizar em lote após {} registros.", totalAtualizados.get(), e);
            throw new Excecao("Erro ao atualizar em lote", e.getMessage());
        }
    }

    /**
     * Named-parameter batch that also rewrites OBSERVACAO, DADOSTRANSFORMADOS and
     * DADOSDEPENDENTES, chunking by hand. A chunk is sent whenever count reaches a multiple of
     * 500, and the leftovers after the loop go in one last call: 1200 items go out as 500, 500 and
     * 200. An empty list sends nothing.
     */
    @Transactional
    @Override
    public void atualizarEmLote(final List<IntegracaoCore> listaIntegracaoCore) {
        try {
            final String sql = getUpdate();
            final int BATCH_SIZE = 500;
            // Holds the maps for the chunk being built; emptied after each send so no row is sent
            // twice.
            final List<Map<String, Object>> batchParameters = new ArrayList<>();
            int count = 0;

            for (final IntegracaoCore integracaoCore : listaIntegracaoCore) {
                final Map<String, Object> parameters = new HashMap<>();
                parameters.put("ID", integracaoCore.getId());
                parameters.put("STATUS", integracaoCore.getStatus());
                parameters.put("IDWINTHOR", integracaoCore.getIdWinthor());
                parameters.put("OBSERVACAO", integracaoCore.getObservacao());
                parameters.put("DADOSTRANSFORMADOS", integracaoCore.getDadosTransformados());
                parameters.put("DADOSDEPENDENTES", integracaoCore.getDadosDependentes());
                parameters.put("IDREQUISICAO", integracaoCore.getIdRequisicao());
                parameters.put("IDROTASERVICOENVIO", integracaoCore.getIdRotaServicoEnvio());
                parameters.put("IDREQUISICAOENVIO", integracaoCore.getIdRequisicaoEnvio());
                parameters.put("VARIAVEIS", integracaoCore.getListaVariaveis());

                batchParameters.add(parameters);
                count++;

                if (count % BATCH_SIZE == 0) {
                    // The raw Map array selects the batchUpdate overload that takes one parameter
                    // map per statement; result has one entry per statement in the chunk, so the
                    // log reports statements sent.
                    final int[] result = this.namedParameterJdbcTemplate.batchUpdate(sql, batchParameters.toArray(new Map[0]));
                    log.info("Atualizados em lote {} registros.", result.length);
                    batchParameters.clear(); // Limpar a lista após o processamento do lote
                }
            }

            // Executar o batchUpdate para os registros restantes
            if (!batchParameters.isEmpty()) {
                // Sends the remainder below 500; with exactly 1000 items the loop already sent
                // both chunks and this branch is skipped.
                final int[] result = this.namedParameterJdbcTemplate.batchUpdate(sql, batchParameters.toArray(new Map[0]));
                log.info("Atualizados em lote {} registros.", result.length);
            }
        } catch (Exception e) {
            log.error("Erro ao atualizar em lote: {}", e.getMessage(), e);
            throw new Excecao("Erro ao atualizar em lote: " + e.getMessage());
        }
    }

    /**
     * The :NAME markers must match the map keys built in atualizarEmLote; REPROCESSAR is not among
     * them, so this batch leaves that column as it is.
     */
    private String getUpdate() {
        final String sql = "UPDATE PCINTEGRACAOCORE \r\n" + //
                "   SET TENTATIVAS = NVL(TENTATIVAS, 0) + 1,\r\n" + //
                "       DATASINCRONISMO = SYSDATE,\r\n" + //
                "       STATUS = :STATUS,\r\n" + //
                "       IDWINTHOR = :IDWINTHOR,\r\n" + //
                "       OBSERVACAO = :OBSERVACAO,\r\n" + //
                "       DADOSTRANSFORMADOS = :DADOSTRANSFORMADOS,\r\n" + //
                "       DADOSDEPENDENTES = :DADOSDEPENDENTES,\r\n" + //
                "       IDREQUISICAO = :IDREQUISICAO,\r\n" + //
                "       IDROTASERVICOENVIO = :IDROTASERVICOENVIO,\r\n" + //
                "       IDREQUISICAOENVIO = :IDREQUISICAOENVIO,\r\n" + //
                "       VARIAVEIS = :VARIAVEIS\r\n" + //
                " WHERE ID = :ID";
        return sql;
    }

    @Override
    public void atualizarObservacaoLote(final List<IntegracaoCore> listaIntegracaoCore) {
        try {
            final String sql = getUpdateObservacao();
            final int BATCH_SIZE = 500;
            final List<Map<String, Object>> batchParameters = new ArrayList<>();
            int count = 0;

            for (final IntegracaoCore integracaoCore : listaIntegracaoCore) {
                final Map<String, Object> parameters = new HashMap<>();
                parameters.put("ID", integracaoCore.getId());
                parameters.put("OBSERVACAO", integracaoCore.getObservacao());
                parameters.put("STATUS", integracaoCore.getStatus());
                batchParameters.add(parameters);
                count++;
                if (count % BATCH_SIZE == 0) {
                    final int[] result = this.namedParameterJdbcTemplate.batchUpdate(sql, batchParameters.toArray(new Map[0]));
                    log.info("Atualizados em lote {} registros.", result.length);
                    batchParameters.clear(); // Limpar a lista após o processamento do lote
                }
            }

            // Executar o batchUpdate para os registros restantes
            if (!batchParameters.isEmpty()) {
                final int[] result = this.namedParameterJdbcTemplate.batchUpdate(sql, batchParameters.toArray(new Map[0]));
                log.info("Atualizados em lote {} registros.", result.length);
            }
        } catch (Exception e) {
            log.error("Erro ao atualizar em lote: {}", e.getMessage(), e);
            throw new Excecao("Erro ao atualizar em lote: " + e.getMessage());
        }

    }

    /**
     * Reads the keys ID, OBSERVACAO and STATUS that atualizarObservacaoLote puts in each map.
     */
    private String getUpdateObservacao() {
        final String sql = "update PCINTEGRACAOCORE \r" + //
                "SET OBSERVACAO = :OBSERVACAO, \r" + //
                "STATUS = :STATUS \r\n" + //
                " where id = :ID ";
        return sql;
    }

    /**
     * Single-row form of the observation update; its SQL lives in a resource file and receives ID,
     * OBSERVACAO and STATUS.
     */
    @Override
    public void atualizarObservacao(final IntegracaoCore integracaoCore) {
        try {
            final Map<String, Object> parameters = params();
            parameters.put("ID", integracaoCore.getId());
            parameters.put("OBSERVACAO", integracaoCore.getObservacao());
            parameters.put("STATUS", integracaoCore.getStatus());

            final String sql = getSqlFile("sql/integracaoCore-AtualizarObservacao.sql", parameters);
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Sets status and observation on all rows whose ID is in the list, in one statement;
     * OBSERVACAO is overwritten here, unlike the NVL in the four-argument status update. Spring
     * expands the list into one marker per id, and Oracle accepts at most 1000 entries in a single
     * IN list.
     */
    @Override
    public void atualizarStatusPeloId(final List<Long> ids, final long status, final String observacao) {
        try {
            final String sql =
                    "UPDATE PCINTEGRACAOCORE " +
                            " SET STATUS = :STATUS, " +
                            " OBSERVACAO  = :OBSERVACAO " +
                            " WHERE ID in (:IDS)";
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDS", ids)
                    .addValue("STATUS", status)
                    .addValue("OBSERVACAO", observacao);
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * One statement that stamps the same send-request id on every listed row, with the same
     * IN-list expansion as atualizarStatusPeloId.
     */
    @Override
    public void atualizarIdRequisicaoEnvioPeloIdIntegracao(final List<Long> ids, final String idRequisicaoEnvio) {
        try {
            final String sql =
                    "UPDATE PCINTEGRACAOCORE " +
                            " SET IDREQUISICAOENVIO = :IDREQUISICAOENVIO " +
                            " WHERE ID in (:IDS)";
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDS", ids)
                    .addValue("IDREQUISICAOENVIO", idRequisicaoEnvio);
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Same shape as the method above, for IDREQUISICAO.
     */
    @Override
    public void atualizarIdRequisicaoPeloIdIntegracao(final List<Long> ids, final String idRequisicao) {
        try {
            final String sql =
                    "UPDATE PCINTEGRACAOCORE " +
                            " SET IDREQUISICAO = :IDREQUISICAO " +
                            " WHERE ID in (:IDS)";
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDS", ids)
                    .addValue("IDREQUISICAO", idRequisicao);
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Returns the subset of idsExternos already stored for the route, each mapped to itself, so
     * callers can test with containsKey. The input is cut into slices of 999 to stay under
     * Oracle's 1000-entry IN limit: 2500 ids become slices 0–998, 999–1997 and 1998–2499. A slice
     * whose query fails is logged and skipped, so its ids are simply absent from the map.
     */
    @Transactional
    @Override
    public Map<String, String> idExternoJaExisteHasMap(final List<String> idsExternos, final Long idRotaServico) {
        Map<String, String> resultado = new HashMap<>();

        // i advances by the slice size; an empty input skips the loop and returns an empty map.
        for (int i = 0; i < idsExternos.size(); i += 999) {
            // Math.min trims the last slice; subList is a view over the caller's list, so that
            // list must not change structurally while this runs.
            List<String> subLista = idsExternos.subList(i, Math.min(i + 999, idsExternos.size()));
            try {
                String sql = "SELECT idexterno FROM PCINTEGRACAOCORE " +
                        "WHERE idrotaservico = :idrotaservico " +
                        "AND idexterno IN (:idExterno)";

                MapSqlParameterSource parameters = new MapSqlParameterSource()
                        .addValue("idrotaservico", idRotaServico)
                        .addValue("idExterno", subLista);

                List<String> encontrados = this.namedParameterJdbcTemplate.query(
                        sql,
                        parameters,
                        (rs, rowNum) -> rs.getString("idexterno")
                );

                // Adiciona os encontrados no mapa
                encontrados.forEach(id -> resultado.put(id, id));

            } catch (Exception e) {
                log.error("Erro ao buscar IDs existentes: {}", e.getMessage(), e);
            }
        }

        return resultado;
    }

    /**
     * Inserts one row with positional arguments. They fill the :NAME markers of getInsert strictly
     * in order, from STATUS to CODEMPRESAFILIAL, so the argument list and the VALUES list must be
     * reordered together.
     */
    @Override
    public void inserir(final IntegracaoCore integracaoCoreMov) {
        try {
            final String sql = getInsert();
            jdbcTemplate.update(sql, integracaoCoreMov.getStatus(),
                    integracaoCoreMov.getTipoDocumento(),
                    integracaoCoreMov.getIdWinthor(),
                    integracaoCoreMov.getIdDadosRecebido(),
                    integracaoCoreMov.getIdRotaServico(),
                    integracaoCoreMov.getDadosTransformados(),
                    integracaoCoreMov.getIdProcessoWinthor(),
                    integracaoCoreMov.getIdExterno(),
                    integracaoCoreMov.getIdRequisicao(),
                    integracaoCoreMov.getDadosDependentes(),
                    integracaoCoreMov.getIdInterno(),
                    integracaoCoreMov.getIdRequisicaoEnvio(),
                    integracaoCoreMov.getIdFluxo(),
                    integracaoCoreMov.getListaVariaveis(),
                    integracaoCoreMov.getCodEmpresaFilial());
        } catch (Exception e) {
            // Failures are logged and rethrown, so the caller can tell the row was not inserted.
            log.error(e.getMessage() + " - " + integracaoCoreMov.toString());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Batch insert in chunks of 500, binding the same fifteen markers by index in the order of
     * getInsert's VALUES list; ID and DATACRIACAO come from the sequence and SYSDATE and take no
     * bind.
     */
    @Override
    @Transactional
    public void inserir(final List<IntegracaoCore> listaIntegracoes) {
        try {

            String sql = getInsert();
            this.jdbcTemplate.batchUpdate(sql,
                    listaIntegracoes,
                    500,
                    (PreparedStatement ps, IntegracaoCore integracaoCore) -> {
                        // Indexes 1 to 15 follow the VALUES list: 1 STATUS, 5 IDROTASERVICO, 8
                        // IDEXTERNO, 13 IDFLUXO, 15 CODEMPRESAFILIAL. setLong takes a primitive
                        // long, so a null from a boxed numeric getter fails the batch.
                        ps.setLong(1, integracaoCore.getStatus());
                        ps.setString(2, integracaoCore.getTipoDocumento());
                        ps.setLong(3, integracaoCore.getIdWinthor());
                        ps.setLong(4, integracaoCore.getIdDadosRecebido());
                        ps.setLong(5, integracaoCore.getIdRotaServico());
                        ps.setString(6, integracaoCore.getDadosTransformados());
                        ps.setLong(7, integracaoCore.getIdProcessoWinthor());
                        ps.setString(8, integracaoCore.getIdExterno());
                        ps.setString(9, integracaoCore.getIdRequisicao());
                        ps.setString(10, integracaoCore.getDadosDependentes());
                        ps.setString(11, integracaoCore.getIdInterno());
                        ps.setString(12, integracaoCore.getIdRequisicaoEnvio());
                        // getIdFluxo must be non-null, as intValue is called on it before the
                        // value is widened back for setLong.
                        ps.setLong(13, integracaoCore.getIdFluxo().intValue());
                        ps.setString(14, integracaoCore.getListaVariaveis());
                        ps.setString(15, integracaoCore.getCodEmpresaFilial());
                    });

        } catch (Exception e) {
            // The exception is rethrown, so @Transactional can roll back batches that already
            // ran. The whole list is written to the log.
            log.error(e.getMessage() + " - " + listaIntegracoes.toString());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Seventeen columns and fifteen markers: ID comes from the DFSEQ_PCINTEGRACAOCORE sequence and
     * DATACRIACAO from SYSDATE. Both inserir methods bind the markers by position, so their order
     * here is the contract those methods follow.
     */
    private String getInsert() {
        final String sql = "INSERT INTO PCINTEGRACAOCORE\r\n" + //
                "  (ID,   STATUS,\r\n" + //
                "   TIPODOCUMENTO,\r\n" + //
                "   IDWINTHOR,\r\n" + //
                "   DATACRIACAO,\r\n" + //
                "   IDDADOSRECEBIDO,\r\n" + //
                "   IDROTASERVICO,\r\n" + //
                "   DADOSTRANSFORMADOS,\r\n" + //
                "   IDPROCESSOWINTHOR,\r\n" + //
                "   IDEXTERNO,\r\n" + //
                "   IDREQUISICAO,\r\n" + //
                "   DADOSDEPENDENTES,\r\n" + //
                "   IDINTERNO,\r\n" + //
                "   IDREQUISICAOENVIO,\r\n" + //
                "   IDFLUXO,\r\n" + //
                "   VARIAVEIS,  CODEMPRESAFILIAL)\r\n" + //
                "  VALUES\r\n" + //
                "  ( DFSEQ_PCINTEGRACAOCORE.NEXTVAL, \r\n" + //
                "   :STATUS,\r\n" + //
                "   :TIPODOCUMENTO,\r\n" + //
                "   :IDWINTHOR,\r\n" + //
                "   sysdate,\r\n" + //
                "   :IDDADOSRECEBIDO,\r\n" + //
                "   :IDROTASERVICO,\r\n" + //
                "   :DADOSTRANSFORMADOS,\r\n" + //
                "   :IDPROCESSOWINTHOR,\r\n" + //
                "   :IDEXTERNO, \r\n" + //
                "   :IDREQUISICAO, \r\n" + //
                "   :DADOSDEPENDENTES, \r\n" + //
                "   :IDINTERNO, \r\n" + //
                "   :IDREQUISICAOENVIO, \r\n" + //
                "   :IDFLUXO, \r\n" + //
                "   :VARIAVEIS, \r\n" + //
                "   :CODEMPRESAFILIAL)";
        return sql;
    }

    /**
     * Counts rows sharing the request id. A null idRequisicao matches nothing, since equality with
     * null is never true in SQL, and gives 0. Any failure is printed to standard output and also
     * yields 0.
     */
    @Override
    public int quantidadeRequisicaoPorId(final String idRequisicao) {
        try {
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDREQUISICAO", idRequisicao);
            final String sql = "SELECT count(1) cont FROM PCINTEGRACAOCORE where IDREQUISICAO = :IDREQUISICAO and IDREQUISICAO is not null";
            final Integer result = this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Integer.class);
            return result;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return 0;
        }
    }

    /**
     * IDEXTERNO is matched with LIKE, so wildcard characters in idExterno widen the match. A query
     * failure is logged and answered with true, so callers treat the id as already present.
     */
    @Override
    public boolean idExternoJaExiste(final String idExterno) {
        try {
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("idExterno", idExterno);
            final String sql = "SELECT count(1) cont FROM PCINTEGRACAOCORE where idexterno like :idExterno and idexterno is not null";
            final Integer result = this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Integer.class);
            return result > 0;
        } catch (Exception e) {
            log.error(e.getMessage());
            return true;
        }
    }

    /**
     * Picks up to 100 rejected rows of the route that qualify for another attempt, lowest ID
     * first. A row qualifies when it has an internal id, was created within the last seven days,
     * and either was never synchronized or has attempts below the limit for its age band; rows
     * followed by a later processed row with the same IDINTERNO are left out.
     */
    @Override
    public List<IntegracaoCore> consultarIntegracaoParaReprocessamento(final Long idRotaServico) {
        try {
            // Attempt limits come from the static ParametrosReinicioReprocessamento settings, read
            // on every call.
            Integer tentativasPrimeiraHora = ParametrosReinicioReprocessamento.getApp_reprocessamento_tentativas_primeira_hora();
            Integer maximoTentativasDemaisHorarios = ParametrosReinicioReprocessamento.getApp_reprocessamento_maximo_tentativas_demais_horarios();
            // Appended into the SQL text as a literal, not bound: the query compares DATACRIACAO
            // against SYSDATE - 7.
            int quantidadeMaximaDias = 7;

            // Garantir que não ultrapasse 20, independente do valor configurado
            if (maximoTentativasDemaisHorarios > 20) {
                maximoTentativasDemaisHorarios = 20;
            }

            // Status codes are bound from the Status enum, so the SQL text carries no literal
            // codes.
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDROTASERVICO", idRotaServico)
                    .addValue("TENTATIVAS_PRIMEIRA_HORA", tentativasPrimeiraHora)
                    .addValue("TENTATIVAS_DEMAIS_HORARIOS", maximoTentativasDemaisHorarios)
                    .addValue("STATUS_REJEITADO", Status.REJEITADO.getCodigo())
                    .addValue("STATUS_PROCESSADO", Status.PROCESSADO.getCodigo());

            final StringBuilder stringBuilder = new StringBuilder();

            // Subconsulta ordenada, limitada a 100 registros pelo ROWNUM externo
            stringBuilder.append(" SELECT * FROM ( ");
            stringBuilder.append("   SELECT ");
            stringBuilder.append("     pc.ID, ");
            stringBuilder.append("     pc.STATUS, ");
            stringBuilder.append("     pc.TIPODOCUMENTO, ");
            stringBuilder.append("     pc.IDWINTHOR, ");
            stringBuilder.append("     pc.DATACRIACAO, ");
            stringBuilder.append("     pc.IDROTASERVICO, ");
            stringBuilder.append("     pc.IDROTASERVICOENVIO, ");
            stringBuilder.append("     pc.IDREQUISICAOENVIO, ");
            stringBuilder.append("     pc.IDREQUISICAO, ");
            stringBuilder.append("     pc.OBSERVACAO, ");
            stringBuilder.append("     pc.IDEXTERNO, ");
            stringBuilder.append("     pc.REPROCESSAR, ");
            stringBuilder.append("     pc.DADOSDEPENDENTES ");
            stringBuilder.append("   FROM PCINTEGRACAOCORE pc ");
            stringBuilder.append("   WHERE pc.STATUS = :STATUS_REJEITADO ");
            stringBuilder.append("     AND pc.IDROTASERVICO = :IDROTASERVICO ");
            stringBuilder.append("     AND pc.IDINTERNO IS NOT NULL ");

            // Considera apenas registros criados nos últimos dias
            stringBuilder.append("     AND pc.DATACRIACAO > SYSDATE - ").append(quantidadeMaximaDias).append(" ");

            stringBuilder.append("     AND ( ");

            // Nunca sincronizado, ou primeira hora com o limite de tentativas da primeira hora
            stringBuilder.append("           pc.DATASINCRONISMO IS NULL ");
            stringBuilder.append("           OR ( ");
            // BETWEEN 0 AND limit minus one: a first-hour limit of 3 admits rows with 0, 1 or 2
            // attempts, so a row drops out of this branch after its third try.
            stringBuilder.append("                pc.TENTATIVAS BETWEEN 0 AND (:TENTATIVAS_PRIMEIRA_HORA - 1) ");
            // Oracle date arithmetic is in days, so 1/24 is one hour: this branch covers rows
            // created during the last hour, the next one older rows.
            stringBuilder.append("                AND pc.DATACRIACAO >= SYSDATE - (1/24) ");
            stringBuilder.append("              ) ");

            // Demais horários (após 1 hora): limite de tentativas dos demais horários (máximo 20)
            stringBuilder.append("           OR ( ");
            // Uses the capped limit: a configured 25 becomes 20, admitting rows older than one
            // hour with 0 to 19 attempts.
            stringBuilder.append("                pc.TENTATIVAS BETWEEN 0 AND (:TENTATIVAS_DEMAIS_HORARIOS - 1) ");
            stringBuilder.append("                AND pc.DATACRIACAO < SYSDATE - (1/24) ");
            stringBuilder.append("              ) ");
            stringBuilder.append("         ) ");

            // Ignora se já existe registro processado mais recente com o mesmo IDINTERNO
            stringBuilder.append("     AND NOT EXISTS ( ");
            stringBuilder.append("           SELECT 1 ");
            stringBuilder.append("           FROM PCINTEGRACAOCORE pc2 ");
            // Matching on IDINTERNO links retries of the same internal record; the outer filter
            // already excludes rows whose IDINTERNO is null.
            stringBuilder.append("           WHERE pc2.IDINTERNO = pc.IDINTERNO ");
            stringBuilder.append("             AND pc2.STATUS = :STATUS_PROCESSADO ");
            stringBuilder.append("             AND pc2.DATACRIACAO > pc.DATACRIACAO ");
            stringBuilder.append("         ) ");

            // Oracle assigns ROWNUM before ORDER BY at the same query level, so the sort sits in
            // the inner query and the outer WHERE then keeps the first 100 in ID order.
            stringBuilder.append("   ORDER BY pc.ID ");
            stringBuilder.append(" ) ");
            stringBuilder.append(" WHERE ROWNUM <= 100 ");

            final List<IntegracaoCore> lista = this.namedParameterJdbcTemplate.query(stringBuilder.toString(), parameters, this.integracaoCoreRowMapper);
            return lista;
        } catch(Exception e) {
            // Any failure inside the try, including the settings reads, is swallowed without
            // logging and returned as an empty list, the same result as when nothing is due.
            return new ArrayList<>();
        }

    }

    /**
     * Counts rows of the route in the RECEBIDO status. COUNT always returns one row, so the result
     * is a number even when nothing matches; database errors propagate, since there is no catch
     * here.
     */
    @Override
    public Integer consultarQuantidadeIntegracoesEmReprocessamento(final Long idRotaServico) {
        final SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("IDROTASERVICO", idRotaServico)
                .addValue("STATUS", Status.RECEBIDO.getCodigo());

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" SELECT COUNT(1) ");
        stringBuilder.append("  FROM PCINTEGRACAOCORE ");
        stringBuilder.append(" WHERE IDROTASERVICO = :IDROTASERVICO ");
        stringBuilder.append("   AND STATUS = :STATUS ");

        final Integer quantidade = this.namedParameterJdbcTemplate.queryForObject(stringBuilder.toString(), parameters, Integer.class);
        return quantidade;
    }

    /**
     * Lists the route's rows with the given status and REPROCESSAR code.
     * getColunasIntegracao(false) ends in WHERE 1=1, which lets each filter start with AND.
     * Failures are logged and return an empty list.
     */
    @Override
    public List<IntegracaoCore> consultar(final Long idRotaIdExterno, final Long status, final String reprocessar) {
        try {
            final SqlParameterSource parameters = new MapSqlParameterSource("IDROTASERVICO", idRotaIdExterno)
                    .addValue("STATUS", status)
                    .addValue("REPROCESSAR", reprocessar);

            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("SELECT");
            stringBuilder.append(getColunasIntegracao(false));
            stringBuilder.append(" AND PCINTEGRACAOCORE.IDROTASERVICO = :IDROTASERVICO");
            stringBuilder.append(" AND PCINTEGRACAOCORE.STATUS = :STATUS");
            stringBuilder.append(" AND PCINTEGRACAOCORE.REPROCESSAR = :REPROCESSAR");
            final List<IntegracaoCore> lista = this.namedParameterJdbcTemplate.query(stringBuilder.toString(), parameters, this.integracaoCoreRowMapper);
            return lista;
        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Loads one row joined to its received data. Spring's queryForObject throws
     * EmptyResultDataAccessException when no row has the id, and no catch here turns that into
     * null.
     */
    @Override
    public IntegracaoCore consultar(final Long id) {
        final SqlParameterSource parameters = new MapSqlParameterSource("ID", id);
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT");
        // getColunas brings the FROM with the received-data table and the (+) outer join, so a row
        // with no received data still returns, with DADOSRECEBIDOS null.
        stringBuilder.append(getColunas());
        stringBuilder.append(" AND PCINTEGRACAOCORE.ID = :ID");
        return this.namedParameterJdbcTemplate.queryForObject(stringBuilder.toString(), parameters, this.integracaoCoreRowMapper);
    }

    /**
     * Delegates with no company-branch filter.
     */
    @Override
    public List<IntegracaoCore> consultar(final IntegracaoCore integracaoCore) {
        return consultar(integracaoCore, null);
    }

    /**
     * Builds the filter map and hands it to the consultar SQL file. CODEMPRESAFILIAL enters the
     * map only for a non-empty value, while IDROTAPRECEDENTE is always present with a null value.
     * On failure the message and the map are logged and an empty list returned.
     */
    @Override
    public List<IntegracaoCore> consultar(final IntegracaoCore integracaoCore, String codEmpresaFilial) {
        final Map<String, Object> parameters = getParametrosConsulta(integracaoCore);
        parameters.put("USA_DADOS_RECEBIDO", "S");
        parameters.put("IDROTAPRECEDENTE", null);
        if(codEmpresaFilial != null && !codEmpresaFilial.isEmpty()){
            parameters.put("CODEMPRESAFILIAL", codEmpresaFilial);
        }

        try {
            final String sql = getSqlFile("sql/integracaoCore-consultar.sql", parameters);
            return list(sql, parameters, integracaoCoreRowMapper);
        } catch (Exception e) {
            log.error(e.getMessage().concat(parameters.toString()));
            return new ArrayList<>();
        }
    }

    /**
     * Delegates with no company-branch filter.
     */
    @Override
    public List<IntegracaoCore> listarIntegracoesPeloIdDependente(final long idfluxo, final long idRotaServico) {
        return listarIntegracoesPeloIdDependente(idfluxo, idRotaServico, null);
    }

    /**
     * Lists status-1 rows from the routes registered as dependents of the given route in the
     * flow's execution table. A null or empty codEmpresaFilial adds neither the map key nor the
     * AND clause, so the two go together. Errors are logged and give an empty list.
     */
    @Override
    public List<IntegracaoCore> listarIntegracoesPeloIdDependente(final long idfluxo, final long idRotaServico, String codEmpresaFilial) {
        try {
            Map<String, Object> parameters = params();
            parameters.put("IDFLUXO", idfluxo);
            parameters.put("IDROTASERVICO", idRotaServico);

            if(codEmpresaFilial != null && !codEmpresaFilial.isEmpty()){
                parameters.put("CODEMPRESAFILIAL", codEmpresaFilial);
            }

            final StringBuilder sqlStringBuilder = new StringBuilder();

            sqlStringBuilder.append("SELECT ");
            sqlStringBuilder.append(getColunasIntegracao(false));
            sqlStringBuilder.append(" AND PCINTEGRACAOCORE.IDROTASERVICO IN (SELECT IDDEPENDENTE ");
            sqlStringBuilder.append(" FROM PCINTEGRACAOFLUXOEXECUCAO");
            sqlStringBuilder.append(" WHERE IDFLUXO = :IDFLUXO");
            sqlStringBuilder.append(" AND IDROTASERVICO = :IDROTASERVICO)");
            // REPROCESSAR <> 'E' also drops rows whose REPROCESSAR is null, since a comparison
            // with null is never true in SQL.
            sqlStringBuilder.append(" AND REPROCESSAR <> 'E'");
            sqlStringBuilder.append(" AND STATUS IN (1)");
            if(codEmpresaFilial != null && !codEmpresaFilial.isEmpty()){
                sqlStringBuilder.append(" AND CODEMPRESAFILIAL = :CODEMPRESAFILIAL ");
            }

            List<IntegracaoCore> result =  list(sqlStringBuilder.toString(), parameters, this.integracaoCoreRowMapper);
            return result;

        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Rows of one route sharing a send-request id; errors are logged and give an empty list.
     */
    @Override
    public List<IntegracaoCore> listarIntegracoesPeloIdRequisicaoEnvio(final String idRequisicaoEnvio, final long idRotaServico) {
        try {
            final SqlParameterSource parameters = new MapSqlParameterSource("IDREQUISICAOENVIO", idRequisicaoEnvio)
                    .addValue("IDROTASERVICO", idRotaServico);
            final StringBuilder sql = new StringBuilder();
            sql.append(" SELECT ");
            sql.append(getColunasIntegracao(false));
            sql.append(" AND PCINTEGRACAOCORE.IDREQUISICAOENVIO = :IDREQUISICAOENVIO");
            sql.append(" AND PCINTEGRACAOCORE.IDROTASERVICO = :IDROTASERVICO");

            List<IntegracaoCore> result = this.namedParameterJdbcTemplate.query(sql.toString(), parameters, this.integracaoCoreRowMapper);
            return result;

        } catch (Exception e) {
            log.error(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Delegates with usaDadosRecebido true and no company-branch filter.
     */
    @Override
    public Page<IntegracaoCore> consultar(final int page, final int pageSize, final IntegracaoCore integracaoCore, final int idFluxo, final Long idRotaEnvio) {
        return consultar(page, pageSize, integracaoCore, idFluxo, idRotaEnvio, true, null);
    }

    @Override
    public Page<IntegracaoCore> consultar(final int page, final int pageSize, final IntegracaoCore integracaoCore, final int idFluxo, final Long idRotaEnvio, boolean usaDadosRecebido) {
        return consultar(page, pageSize, integracaoCore, idFluxo, idRotaEnvio, false, null);
    }

    /**
     * Main paged query over the consultar SQL file. Filters come from getParametrosConsulta plus
     * optional flow, route and branch keys, with USA_DADOS_RECEBIDO bound as S or N. Any failure,
     * including a lookup error in getIdRotaPrecedente, is logged with the map and yields an empty
     * page.
     */
    @Override
    public Page<IntegracaoCore> consultar(final int page, final int pageSize, final IntegracaoCore integracaoCore, final int idFluxo, final Long idRotaEnvio, boolean usaDadosRecebido, final String codEmpresaFilial) {
        Map<String, Object> parameters = getParametrosConsulta(integracaoCore);
        try {
            // Flow and send-route filters are added only when both are non-zero after null
            // handling. getIdRotaPrecedente below runs only when those filters are set.
            if (Util.tratarValorNulo(Integer.valueOf(idFluxo)) != 0
                    && Util.tratarValorNulo(idRotaEnvio) != 0L) {

                // When the condition above fails neither key is set, so the containsKey test below
                // binds IDROTAPRECEDENTE as null without a lookup.
                parameters.put("IDROTAENVIO", idRotaEnvio);
                parameters.put("IDFLUXO", idFluxo);
            }

            if(codEmpresaFilial != null && !codEmpresaFilial.isEmpty()){
                parameters.put("CODEMPRESAFILIAL", codEmpresaFilial);
            }

            parameters.put("USA_DADOS_RECEBIDO", usaDadosRecebido ? "S" : "N");

            // Se não existir rota de precedencia deve retornar null
            parameters.put("IDROTAPRECEDENTE", parameters.containsKey("IDFLUXO") ? getIdRotaPrecedente(idFluxo, idRotaEnvio) : null);

            // Bound as a two-element list, which NamedParameterJdbcTemplate expands into two
            // markers wherever the file uses :REPROCESSAR; the list-returning consultar puts no
            // REPROCESSAR key.
            parameters.put("REPROCESSAR", Arrays.asList(Reprocessar.NAO_INICIADO.getCodigo(), Reprocessar.FINALIZADO.getCodigo()));

            final String sql = getSqlFile("sql/integracaoCore-consultar.sql", parameters);
            return pagedList(sql, page, pageSize, parameters, this.integracaoCoreRowMapper);

        } catch (Exception e) {
            log.error(e.getMessage().concat(parameters.toString()));
            return new PageImpl<>(new ArrayList<>());

        }
    }

    /**
     * Paged query for one request id, restricted to rows from the last two days. Here
     * getIdRotaPrecedente runs unconditionally, so a flow and route with no dependent-route entry
     * make the lookup throw, which the catch turns into an empty page.
     */
    @Override
    public Page<IntegracaoCore> consultar(final int page, final int pageSize, final String idRequisicao, final int idFluxo, final Long idRotaEnvio, final String codEmpresaFilial) {
        Map<String, Object> parameters = new WeakHashMap<>();

        try {

            final Long idRotaPrecedente = getIdRotaPrecedente(idFluxo, idRotaEnvio);
            // A null idRotaPrecedente prints as null in this message.
            log.info(String.format("Fluxo: %d, ######## Consultando integrações Status Processado - page: %d, pageSize: %d, idRequisicao: %s, idRotaEnvio: %s, idRotaPrecedente: %d", idFluxo, page, pageSize, idRequisicao, idRotaEnvio, idRotaPrecedente));

            if(codEmpresaFilial != null && !codEmpresaFilial.isEmpty()){
                parameters.put("CODEMPRESAFILIAL", codEmpresaFilial);
            }

            parameters.put("IDROTAENVIO", idRotaEnvio);
            parameters.put("IDFLUXO", idFluxo);
            parameters.put("IDREQUISICAO", idRequisicao);
            parameters.put("USA_DADOS_RECEBIDO", "S");

            // Se não existir rota de precedencia deve retornar null
            parameters.put("IDROTAPRECEDENTE", idRotaPrecedente);

            // Consultar apenas dados dos últimos dois dias
            LocalDateTime dataInicial = LocalDateTime.now().minusDays(2);
            // The cutoff comes from the JVM clock in its default zone, not from the database
            // SYSDATE used elsewhere: called at 10:00, it binds 10:00 forty-eight hours earlier.
            parameters.put("DATAINICIAL", Timestamp.valueOf(dataInicial));

            final String sql = getSqlFile("sql/integracaoCore-consultar.sql", parameters);
            return pagedList(sql, page, pageSize, parameters, this.integracaoCoreRowMapper);

        } catch (Exception e) {
            log.error(e.getMessage().concat(parameters.toString()));
            return new PageImpl<>(new ArrayList<>());

        }
    }

    /**
     * Finds the precedent route of the route that depends on idRotaServico in the flow. NVL turns
     * a missing precedent into 0 and the return turns 0 or any negative into null, so a null
     * IDROTAPRECEDENTE ends as null and 57 stays 57. queryForObject throws when the subquery
     * yields no route row and also when it yields more than one.
     */
    private Long getIdRotaPrecedente(int idFluxo, Long idRotaServico) {
        final SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("IDFLUXO", idFluxo)
                .addValue("IDROTASERVICO", idRotaServico);

        final String sql = "SELECT NVL(IDROTAPRECEDENTE, 0)\r\n" + //
                "  FROM PCINTEGRACAOROTASERVICO\r\n" + //
                " WHERE ID IN (SELECT NVL(IDDEPENDENTE, 0)\r\n" + //
                "                FROM pcINTEGRACAOFLUXOEXECUCAO\r\n" + //
                "               WHERE IDFLUXO = :IDFLUXO\r\n" + //
                "                 AND IDROTASERVICO = :IDROTASERVICO)";

        final Long idRotaPrecedente = this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Long.class);
        log.info(String.format("Fluxo: %d; idRotaPrecedente: %d, idRotaServico: %d", idFluxo, idRotaPrecedente, idRotaServico));
        return idRotaPrecedente != null && idRotaPrecedente > 0 ? idRotaPrecedente : null;
    }

    /**
     * Builds the base filter map. ID, STATUS, TIPODOCUMENTO and IDEMPRESAAPI are put with whatever
     * the getters return, null included, while IDWINTHOR and IDROTASERVICO are put only when
     * non-null and non-zero, so 0 means no filter: IDROTASERVICO 0 leaves the key out, 15 adds it.
     */
    private Map<String, Object> getParametrosConsulta(final IntegracaoCore integracaoCore) {
        final Map<String, Object> parameters = params();
        parameters.put("ID", integracaoCore.getId());
        parameters.put("STATUS", integracaoCore.getStatus());
        parameters.put("TIPODOCUMENTO", integracaoCore.getTipoDocumento());
        parameters.put("IDEMPRESAAPI", integracaoCore.getIdEmpresaApi());
        if (integracaoCore.getIdWinthor() != null && integracaoCore.getIdWinthor() != 0) {
            parameters.put("IDWINTHOR", integracaoCore.getIdWinthor());
        }
        if (integracaoCore.getIdRotaServico() != null && integracaoCore.getIdRotaServico() != 0) {
            parameters.put("IDROTASERVICO", integracaoCore.getIdRotaServico());
        }
        return parameters;
    }

    /**
     * Column list for the single-row lookup, including FROM and WHERE: the (+) marks
     * PCINTEGRACAODADOSRECEBIDOS as the optional side of an Oracle outer join. Callers append
     * their filters starting with AND.
     */
    private StringBuilder getColunas() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" PCINTEGRACAOCORE.ID,");
        stringBuilder.append(" PCINTEGRACAOCORE.STATUS,");
        stringBuilder.append(" PCINTEGRACAOCORE.TIPODOCUMENTO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDWINTHOR,");
        stringBuilder.append(" PCINTEGRACAOCORE.DATACRIACAO,");
        stringBuilder.append(" PCINTEGRACAODADOSRECEBIDOS.DADOSRECEBIDOS,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDROTASERVICO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDROTASERVICOENVIO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDREQUISICAOENVIO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDREQUISICAO,");
        stringBuilder.append(" PCINTEGRACAOCORE.DADOSTRANSFORMADOS,");
        stringBuilder.append(" PCINTEGRACAOCORE.OBSERVACAO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDEXTERNO,");
        stringBuilder.append(" PCINTEGRACAOCORE.DADOSDEPENDENTES,");
        stringBuilder.append(" PCINTEGRACAOCORE.REPROCESSAR,");
        stringBuilder.append(" PCINTEGRACAOCORE.CODEMPRESAFILIAL");
        stringBuilder.append(" FROM PCINTEGRACAOCORE, PCINTEGRACAODADOSRECEBIDOS");
        stringBuilder.append(" WHERE PCINTEGRACAOCORE.IDDADOSRECEBIDO = PCINTEGRACAODADOSRECEBIDOS.ID(+) ");
        return stringBuilder;
    }

    /**
     * Column list plus FROM PCINTEGRACAOCORE with no joins. With tabelasJoin false it appends
     * WHERE 1=1 for AND-chained filters; with true it stops after FROM so the caller can add JOIN
     * clauses and its own WHERE. The Boolean is unboxed, so null is not accepted.
     */
    private StringBuilder getColunasIntegracao(final Boolean tabelasJoin) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" PCINTEGRACAOCORE.ID,");
        stringBuilder.append(" PCINTEGRACAOCORE.STATUS,");
        stringBuilder.append(" PCINTEGRACAOCORE.TIPODOCUMENTO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDWINTHOR,");
        stringBuilder.append(" PCINTEGRACAOCORE.DATACRIACAO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDROTASERVICO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDROTASERVICOENVIO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDREQUISICAOENVIO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDREQUISICAO,");
        stringBuilder.append(" PCINTEGRACAOCORE.OBSERVACAO,");
        stringBuilder.append(" PCINTEGRACAOCORE.IDEXTERNO,");
        stringBuilder.append(" PCINTEGRACAOCORE.REPROCESSAR,");
        stringBuilder.append(" PCINTEGRACAOCORE.DADOSDEPENDENTES,");
        stringBuilder.append(" PCINTEGRACAOCORE.CODEMPRESAFILIAL ");
        stringBuilder.append(" FROM PCINTEGRACAOCORE ");
        if (!tabelasJoin) {
            stringBuilder.append(" WHERE 1=1 ");
        }
        return stringBuilder;
    }

    /**
     * Selects rows eligible for purging after minDias days. The newest row per route among
     * statuses 2, 11, 12 and 13 is kept out, as are rows whose flow has an active per-flow purge
     * setting, which buscarIntegracoesIndFluxoExclusao covers. tipo filters by the company's WTA
     * flag and status by core status 2 or 3; any other value of either adds no filter. Errors
     * propagate.
     */
    @Override
    public List<IntegracaoCore> buscarIntegracoesExclusao(final int minDias, final TipoExclusaoDados tipo, final StatusExclusaoDados status) {

        final SqlParameterSource parameters = new MapSqlParameterSource().addValue("MINDIAS", minDias);

        final StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append(getColunasIntegracao(true));
        sql.append(" JOIN PCINTEGRACAOROTASERVICO R");
        sql.append(" ON R.ID = PCINTEGRACAOCORE.IDROTASERVICO ");
        sql.append(" JOIN PCINTEGRACAODADOSEMPRESA E ");
        sql.append(" ON E.ID = R.IDEMPRESAAPI ");
        sql.append(" WHERE 1=1 ");
        // TRUNC on both sides compares calendar days: with MINDIAS 30, a row from any hour of the
        // day 30 days ago qualifies, as do older ones.
        sql.append(" AND TRUNC(PCINTEGRACAOCORE.DATACRIACAO) <= TRUNC(SYSDATE - :MINDIAS) ");
        // Grouping by IDROTASERVICO keeps, for each route, its highest ID with one of those
        // statuses out of the result.
        sql.append(" AND PCINTEGRACAOCORE.ID NOT IN (select max(id) from pcintegracaocore where status in (2,11,12,13) group by idrotaservico)");
        // EXPURGODIAS > 0 with ATIVO = 'S' marks flows purged by their own rule.
        sql.append(" AND NOT EXISTS (SELECT 1 FROM PCINTEGRACAOFLUXOEXECUCAO PFE WHERE PFE.IDFLUXO = PCINTEGRACAOCORE.IDFLUXO AND PFE.EXPURGODIAS > 0 AND PFE.ATIVO = 'S')");



        // compareTo returning 0 is enum equality here.
        if (tipo.compareTo(TipoExclusaoDados.ENVIADOS) == 0) {
            sql.append(" AND NVL(E.WTA, 'N') = 'S'");
        }

        if (tipo.compareTo(TipoExclusaoDados.RECEBIDOS) == 0) {
            sql.append(" AND NVL(E.WTA, 'N') = 'N'");
        }

        if (status.compareTo(StatusExclusaoDados.SUCESSO) == 0) {
            sql.append(" AND PCINTEGRACAOCORE.STATUS = 2");
        }

        if (status.compareTo(StatusExclusaoDados.FALHA) == 0) {
            sql.append(" AND PCINTEGRACAOCORE.STATUS = 3");
        }

        final List<IntegracaoCore> lista = this.namedParameterJdbcTemplate.query(sql.toString(), parameters, this.integracaoCoreRowMapper);
        return lista;
    }

    /**
     * Ids of all rows of a route with the given status; there is no row limit and errors
     * propagate.
     */
    @Override
    public List<Long> retornarTodosIdsIntegracao(final Long idRotaIdExterno, final Long status) {
        final SqlParameterSource parameters = new MapSqlParameterSource("IDROTASERVICO", idRotaIdExterno)
                .addValue("STATUS", status);

        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT ID FROM PCINTEGRACAOCORE");
        stringBuilder.append(" WHERE IDROTASERVICO = :IDROTASERVICO");
        stringBuilder.append(" AND STATUS = :STATUS");

        List<Long> result = this.namedParameterJdbcTemplate.query(stringBuilder.toString(), parameters, (rs, rowNum) -> rs.getLong("id"));

        return result;
    }

    @Override
    public int quantidadeRequisicaoPorRota(final long idRotaServico) {
        final SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("IDROTASERVICO", idRotaServico);
        final String sql = "SELECT count(1) cont" +
                "   FROM PCINTEGRACAOCORE" +
                "  where IDREQUISICAO IN (SELECT S.IDREQUISICAO" +
                "                          FROM PCINTEGRACAOCORE S" +
                "                         where ID = :IDROTASERVICO" +
                "                           and IDREQUISICAO is not null)";
        return this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Integer.class);
    }

    @Override
    public void somenteAtualizarIntegracaoCoreList(List<IntegracaoCore> listaIntegracoes) {
        int BATCH_SIZE = 500;

        try {
            String sql =
                    "UPDATE PCINTEGRACAOCORE" +
                            " SET STATUS = 1," +
                            "     DADOSTRANSFORMADOS = :DADOSTRANSFORMADOS," +
                            "     DATASINCRONISMO = SYSDATE," +
                            "     IDINTERNO = :IDINTERNO," +
                            "     TIPODOCUMENTO = :TIPODOCUMENTO," +
                            "     IDREQUISICAO = :IDREQUISICAO," +
                            "     IDREQUISICAOENVIO = :IDREQUISICAOENVIO," +
                            "     IDDADOSRECEBIDO = :IDDADOSRECEBIDOS," +
                            "     OBSERVACAO = NULL" +
                            " WHERE ID = (" +
                            "SELECT  MAX(ID) FROM PCINTEGRACAOCORE WHERE IDEXTERNO = :IDEXTERNO" +
                            ")";

            // Preparar lista de parâmetros
            List<SqlParameterSource> batch = new ArrayList<>();
            int count = 0;

            for (IntegracaoCore integracao : listaIntegracoes) {
                // The key IDDADOSRECEBIDOS feeds the IDDADOSRECEBIDO column; the key must match
                // the marker in the SQL, not the column name.
                MapSqlParameterSource params = new MapSqlParameterSource()
                        .addValue("DADOSTRANSFORMADOS", integracao.getDadosTransformados())
                        .addValue("IDINTERNO", integracao.getIdInterno())
                        .addValue("TIPODOCUMENTO", integracao.getTipoDocumento())
                        .addValue("IDREQUISICAO", integracao.getIdRequisicao())
                        .addValue("IDREQUISICAOENVIO", integracao.getIdRequisicaoEnvio())
                        .addValue("IDEXTERNO", integracao.getIdExterno())
                        .addValue("IDDADOSRECEBIDOS", integracao.getIdDadosRecebido());

                batch.add(params);
                count++;

                // Executa o lote a cada BATCH_SIZE registros
                if (count % BATCH_SIZE == 0) {
                    // Sends each full chunk of 500 and clears the list so the next chunk starts
                    // empty and no row is sent twice.
                    namedParameterJdbcTemplate.batchUpdate(sql, batch.toArray(new SqlParameterSource[0]));
                    batch.clear();
                }
            }

            // Executar o restante
            if (!batch.isEmpty()) {
                namedParameterJdbcTemplate.batchUpdate(sql, batch.toArray(new SqlParameterSource[0]));
            }

        } catch (Exception e) {
            log.error("Erro ao atualizar batch de PCINTEGRACAOCORE: {}", e.getMessage(), e);
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Single-row form of somenteAtualizarIntegracaoCoreList: same columns and status 1, but the
     * newest row is found with LIKE, so wildcards in the external id widen the set MAX(ID) is
     * taken from. No match leaves the table unchanged without error.
     */
    @Override
    public void somenteAtualizarIntegracaoCore(final IntegracaoCore integracaoCore) {
        try {
            final SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("IDEXTERNO", integracaoCore.getIdExterno())
                    .addValue("DADOSTRANSFORMADOS", integracaoCore.getDadosTransformados())
                    .addValue("IDINTERNO", integracaoCore.getIdInterno())
                    .addValue("TIPODOCUMENTO", integracaoCore.getTipoDocumento())
                    .addValue("IDREQUISICAO", integracaoCore.getIdRequisicao())
                    .addValue("IDREQUISICAOENVIO", integracaoCore.getIdRequisicaoEnvio())
                    .addValue("IDDADOSRECEBIDOS", integracaoCore.getIdDadosRecebido());
            final String sql =
                    "UPDATE PCINTEGRACAOCORE " +
                            " SET STATUS = 1, " +
                            " DADOSTRANSFORMADOS = :DADOSTRANSFORMADOS, " +
                            " DATASINCRONISMO = SYSDATE, " +
                            " IDINTERNO = :IDINTERNO, " +
                            " TIPODOCUMENTO = :TIPODOCUMENTO, " +
                            " IDDADOSRECEBIDO = :IDDADOSRECEBIDOS," +
                            " IDREQUISICAO = :IDREQUISICAO," +
                            " IDREQUISICAOENVIO = :IDREQUISICAOENVIO, " +
                            " OBSERVACAO = NULL " +
                            " WHERE ID = (SELECT MAX(ID) FROM PCINTEGRACAOCORE WHERE IDEXTERNO LIKE :IDEXTERNO) ";
            this.namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Sets REPROCESSAR and STATUS on all listed rows in one statement; with no catch, database
     * errors reach the caller as Spring exceptions rather than Excecao.
     */
    @Override
    public void atualizaReprocessamento(List<Long> ids, String reprocessar, Long status) {
        final SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("REPROCESSAR", reprocessar)
                .addValue("IDSINTEGRACOES", ids)
                .addValue("STATUS", status);
        this.namedParameterJdbcTemplate.update("UPDATE PCINTEGRACAOCORE  SET REPROCESSAR = :REPROCESSAR ,STATUS = :STATUS WHERE ID IN (:IDSINTEGRACOES) ", parameters);
    }

    /**
     * True when the route has no rows yet, meaning a first load. COUNT always returns a row, and
     * the null guard treats a null result as zero.
     */
    @Override
    public boolean verificaCargaInicial(Long idRotaServico) {
        final SqlParameterSource parameters = new MapSqlParameterSource().addValue("IDROTASERVICO", idRotaServico);
        String sql = "SELECT count(1) cont" +
                "   FROM PCINTEGRACAOCORE" +
                "  where IDROTASERVICO = :IDROTASERVICO";
        Integer count = this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Integer.class);
        if(count == null){
            count = 0;
        }
        return count <= 0;
    }

    /**
     * ROWNUM = 1 stops at the first matching row with no ORDER BY, so with several rows for the id
     * the one returned is not fixed. No match makes queryForObject throw
     * EmptyResultDataAccessException; a null column returns null.
     */
    @Override
    public Long consultaIdDadosRecebidosPeloIdExterno(String idExetrno) {
        final SqlParameterSource parameters = new MapSqlParameterSource().addValue("IDEXTERNO", idExetrno);

       String sql ="SELECT iddadosrecebido" +
               "   FROM PCINTEGRACAOCORE" +
               "  where IDEXTERNO = :IDEXTERNO " +
               "AND ROWNUM = 1";
       Long idDadosRecebidos =  this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Long.class);
       return idDadosRecebidos;
    }

    /**
     * Creation time of the row with the highest ID. On an empty table the subquery yields null, no
     * row matches, queryForObject throws EmptyResultDataAccessException and the catch maps it to
     * Optional.empty(); other errors propagate.
     */
    @Override
    public Optional<Instant> buscarUltimoProcessamento() {
        String sql = "SELECT DATACRIACAO FROM PCINTEGRACAOCORE WHERE ID = (SELECT MAX(ID) FROM PCINTEGRACAOCORE)";
        try {
            Timestamp ts = this.namedParameterJdbcTemplate.queryForObject(
                    "SELECT DATACRIACAO FROM PCINTEGRACAOCORE WHERE ID = (SELECT MAX(ID) FROM PCINTEGRACAOCORE)",
                    Collections.emptyMap(),
                    Timestamp.class
            );
            if (ts == null) {
                return Optional.empty();
            }
            return Optional.of(ts.toInstant());
        } catch (EmptyResultDataAccessException ex) {
            return Optional.empty();
        }
    }

    /**
     * getNamedTemplate comes from DaoTemplate; queryForObject throws when no row has the id.
     */
    @Override
    public String consultaDadosTransformadosPorIdIntegracao(Long id) {
        final SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("ID", id);

        final String sql = "SELECT dadostransformados FROM PCINTEGRACAOCORE \n" +
                "  WHERE ID = :ID";
        return getNamedTemplate().queryForObject(sql, parameters, String.class);
    }

    /**
     * Selects up to 200000 rows whose flow has an active per-flow purge with EXPURGODIAS above
     * zero and whose age exceeds that setting, keeping out each route's newest row with status 2,
     * 11, 12 or 13. No parameters are bound.
     */
    @Override
    public List<IntegracaoCore> buscarIntegracoesIndFluxoExclusao() {
        final StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        // The NULL AS aliases keep the column names of getColunasIntegracao, plus IDFLUXO, while
        // only ID, DATACRIACAO, IDROTASERVICO and IDFLUXO carry data.
        sql.append("     PCINTEGRACAOCORE.ID, ");
        sql.append("     NULL AS STATUS, ");
        sql.append("     NULL AS TIPODOCUMENTO, ");
        sql.append("     NULL AS IDWINTHOR, ");
        sql.append("     PCINTEGRACAOCORE.DATACRIACAO, ");
        sql.append("     PCINTEGRACAOCORE.IDROTASERVICO, ");
        sql.append("     NULL AS IDROTASERVICOENVIO, ");
        sql.append("     NULL AS IDREQUISICAOENVIO, ");
        sql.append("     NULL AS IDREQUISICAO, ");
        sql.append("     NULL AS OBSERVACAO, ");
        sql.append("     NULL AS IDEXTERNO, ");
        sql.append("     NULL AS REPROCESSAR, ");
        sql.append("     NULL AS DADOSDEPENDENTES, ");
        sql.append("     NULL AS CODEMPRESAFILIAL, ");
        sql.append("     PCINTEGRACAOCORE.IDFLUXO ");
        sql.append("     FROM PCINTEGRACAOCORE ");
        sql.append("     WHERE ");

        // TRUNC(SYSDATE - EXPURGODIAS) + 1 is the midnight ending the day EXPURGODIAS days ago:
        // with 10, rows from any time on that day or earlier match.
        sql.append(" EXISTS (SELECT 1 FROM PCINTEGRACAOFLUXOEXECUCAO PFE WHERE PFE.IDFLUXO = PCINTEGRACAOCORE.IDFLUXO AND PFE.ATIVO = 'S' AND PFE.EXPURGODIAS > 0 AND PCINTEGRACAOCORE.DATACRIACAO < TRUNC(SYSDATE - PFE.EXPURGODIAS) + 1)");
        sql.append(" AND PCINTEGRACAOCORE.ID NOT IN (SELECT MAX(ID) FROM PCINTEGRACAOCORE WHERE STATUS IN (2,11,12,13) GROUP BY IDROTASERVICO)");
        // ROWNUM caps the rows returned without an ORDER BY, so which 200000 come back when more
        // qualify is not fixed.
        sql.append(" AND ROWNUM <= 200000 ");
        final List<IntegracaoCore> lista = this.namedParameterJdbcTemplate.query(sql.toString(), this.integracaoCoreRowMapper);
        return lista;
    }

    /**
     * COUNT always yields one row, so the unboxed int is defined even when nothing matches.
     */
    @Override
    public int contarRegistrosPorRotaEStatus(final Long idRotaServico, final Long status) {
        final SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("IDROTASERVICO", idRotaServico)
                .addValue("STATUS", status);
        String sql = "SELECT COUNT(1) FROM PCINTEGRACAOCORE WHERE IDROTASERVICO = :IDROTASERVICO AND STATUS = :STATUS";
        return this.namedParameterJdbcTemplate.queryForObject(sql, parameters, Integer.class);
    }
}
