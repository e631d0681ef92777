/*
 * Reads IDDEPENDENTE from PCINTEGRACAOFLUXOEXECUCAO for a given flow and service route. The class
 * extends DaoTemplate using the JdbcTemplate's data source, but its query goes only through the
 * injected NamedParameterJdbcTemplate. Any failure is logged and returned as 0, whether no row
 * matches, several rows match or the database call fails.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoexecucao.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoexecucao.FluxoExecucaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class FluxoExecucaoRepositoryImpl extends DaoTemplate implements FluxoExecucaoRepository {
    private static final Logger log = LoggerFactory.getLogger(FluxoExecucaoRepositoryImpl.class);

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public FluxoExecucaoRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                       JdbcTemplate jdbcTemplate) {
        // DaoTemplate gets the same DataSource that backs the injected JdbcTemplate.
        super(jdbcTemplate.getDataSource());
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public Long getRotaDependente(long idFluxo, long idRotaServico) {
        try {
            // Parameter names must match the :IDFLUXO and :IDROTASERVICO placeholders.
            SqlParameterSource parameters = new MapSqlParameterSource("IDFLUXO", idFluxo)
                    .addValue("IDROTASERVICO", idRotaServico);

            String sql = "SELECT IDDEPENDENTE FROM PCINTEGRACAOFLUXOEXECUCAO WHERE IDFLUXO = :IDFLUXO AND IDROTASERVICO = :IDROTASERVICO";

            return namedParameterJdbcTemplate.queryForObject(sql, parameters,
                    new RowMapper<Long>() {
                        @Override
                        public Long mapRow(ResultSet rs, int rowNum) throws SQLException {
                            // getLong returns 0 for a NULL IDDEPENDENTE, the same value the catch
                            // block returns.
                            return rs.getLong("IDDEPENDENTE");
                        }
                    });

        } catch (Exception e) {
            // Only the exception message is logged; the stack trace is dropped.
            log.error("Erro consultarRotaDependente: " + e.getMessage());
            return 0L;
        }
    }
}
