/*
 * Runs SQL supplied by the caller, either through NamedParameterJdbcTemplate or through the
 * DaoTemplate helpers, which share the JdbcTemplate's data source. The single-value overloads read
 * one String column. Two of them turn "no row" into "", while consultarIdIntegracaoCore and
 * consultarMultiParam let that exception reach the caller. The list overloads return one
 * column-name map per row and can first load the SQL text from a file with getSqlFile. executar
 * hands its work to DaoTemplate.executeFile.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.ExcecutorGenericoDeDMLRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class ExcecutorGenericoDeDMLRepositoryImpl extends DaoTemplate implements ExcecutorGenericoDeDMLRepository {
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private static final Logger log = LoggerFactory.getLogger(ExcecutorGenericoDeDMLRepositoryImpl.class);

    @Autowired
    public ExcecutorGenericoDeDMLRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                                   JdbcTemplate jdbcTemplate) {
        super(jdbcTemplate.getDataSource());
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public String consultar(String sql, Long idRotaServico, Long idCriarRotaTemporaria) {

        // Both names are always bound, so the SQL may reference either placeholder or both.
        SqlParameterSource params = new MapSqlParameterSource("IDROTASERVICO", idRotaServico)
                .addValue("IDROTACRIARVARIAVELTEMP", idCriarRotaTemporaria);

        try {
            // queryForObject with String.class needs exactly one row with one column. A missing
            // row is caught below; more than one row throws IncorrectResultSizeDataAccessException
            // to the caller.
            return namedParameterJdbcTemplate.queryForObject(sql, params,String.class);
        }catch(EmptyResultDataAccessException emptyResultDataAccessException){
            log.info("SQL: " + sql);
            log.info("Valores: idRotaServico: " + idRotaServico + "; idCriarRotaTemporaria: " + idCriarRotaTemporaria);
            log.info("A instrução SQL não retornou nenhum valor.");
            // An empty result is logged at info level with the SQL and values and comes back as ""
            // rather than null.
            return "";
        }
    }

    @Override
    public String consultar(String sql, String paramName, String paramValue) {

        SqlParameterSource params = new MapSqlParameterSource(paramName, paramValue);

        try {
            return namedParameterJdbcTemplate.queryForObject(sql, params,String.class);
        }catch(EmptyResultDataAccessException emptyResultDataAccessException){
            log.info("SQL: " + sql);
            log.info("A instrução SQL não retornou nenhum valor.");
            return "";
        }
    }

    @Override
    public String consultar(String sql, Long idRotaServico) {
        // IDROTACRIARVARIAVELTEMP is bound as null, so a statement that uses it compares against
        // NULL.
        return consultar(sql, idRotaServico, null);
    }

    @Override
    public String consultarIdIntegracaoCore(String sql, Long idIntegracaoCore) {
        SqlParameterSource params = new MapSqlParameterSource("IDINTEGRACAOCORE", idIntegracaoCore);
        // No catch here: a missing row throws EmptyResultDataAccessException to the caller.
        return namedParameterJdbcTemplate.queryForObject(sql, params,String.class);
    }

    @Override
    public List<Map<String, Object>> consultar(String sql) {
        // Empty parameter source, so the SQL must contain no named placeholders.
        SqlParameterSource params = new MapSqlParameterSource();
        return namedParameterJdbcTemplate.queryForList(sql, params);
    }

    /**
     * Not part of the interface; it returns one map per row, keyed by column label, through
     * DaoTemplate.list.
     */
    public List<Map<String, Object>> consultar(String sql, Map<String, Object> params) {
        return list(sql, params, new ColumnMapRowMapper());
    }

    @Override
    public List<Map<String, Object>> consultar(String sql, boolean pathFile) {
        // With pathFile true, the argument is a path whose SQL getSqlFile loads; that SQL then
        // runs with no parameters.
        return consultar(pathFile ? getSqlFile(sql) : sql);
    }

    @Override
    public List<Map<String, Object>> consultar(String sql, Map<String, Object> params, boolean pathFile) {
        if (pathFile) {
            // params goes to getSqlFile and is then also bound to the SQL that getSqlFile returns.
            return consultar(getSqlFile(sql, params), params);
        }
        // With pathFile false, the SQL runs as given, bound with params.
        return consultar(sql, params);
    }

    @Override
    public void executar(String sql, Map<String, Object> params){
        // No pathFile flag here; the string goes unchanged to executeFile together with params.
        executeFile(sql, params);
    }

    @Override
    public String consultarMultiParam(String sql, Map<String, Object> params){
        // The map is bound directly by name, and with no catch a missing row throws
        // EmptyResultDataAccessException.
        return namedParameterJdbcTemplate.queryForObject(sql, params,String.class);
    }
}
