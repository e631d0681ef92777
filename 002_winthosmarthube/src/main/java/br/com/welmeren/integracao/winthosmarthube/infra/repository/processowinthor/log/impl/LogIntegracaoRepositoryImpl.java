/*
 * Writes integration log entries as rows of PCINTEGRACAOEXEC through a NamedParameterJdbcTemplate.
 * gravar binds the entry's fields as named parameters and lets the database supply the action
 * timestamp. Any failure reaches the caller as an Excecao.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.processowinthor.log.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.LogIntegracao;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.processowinthor.log.LogIntegracaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class LogIntegracaoRepositoryImpl implements LogIntegracaoRepository {

    private static final Logger log = LoggerFactory.getLogger(LogIntegracaoRepositoryImpl.class);

    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
    private JdbcTemplate jdbcTemplate;

    @Autowired
    public LogIntegracaoRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
            JdbcTemplate jdbcTemplate) {
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
        this.jdbcTemplate = jdbcTemplate;
    }

    /**
     * Inserts exactly one row per call. Any exception thrown inside the try, including a
     * NullPointerException from a null logIntegracao, is printed and then rethrown wrapped in
     * Excecao with a fixed message plus the original one.
     */
    @Override
    public void gravar(LogIntegracao logIntegracao) {
        try {
            // Only the description is preprocessed: it goes through Util.tratarNulo and then
            // Util.corrigeTamanhoTexto with a 255 limit before binding. Version, status and
            // payload are bound exactly as the getters return them.
            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("INTEGRACAO", logIntegracao.getRotinaIntegracao())
                    .addValue("VERSAO", logIntegracao.getVersao())
                    .addValue("DESCRICAO", Util.corrigeTamanhoTexto(Util.tratarNulo(logIntegracao.getDescricao()), 255))
                    .addValue("STATUS", logIntegracao.getStatus())
                    .addValue("PAYLOAD", logIntegracao.getPlayload());

            // DATAACAO comes from SYSDATE, so the recorded time is the database server's clock,
            // not the application's.
            String sql = " INSERT INTO PCINTEGRACAOEXEC " +
                    " (DATAACAO, INTEGRACAO, VERSAO, DESCRICAO, STATUS, PAYLOAD)" +
                    "VALUES " +
                    " (SYSDATE, :INTEGRACAO, :VERSAO, :DESCRICAO, :STATUS, :PAYLOAD)";
            namedParameterJdbcTemplate.update(sql, parameters);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw new Excecao(e, "Erro ao gravar PCINTEGRACAOEXEC", e.getMessage());
        }
    }
}
