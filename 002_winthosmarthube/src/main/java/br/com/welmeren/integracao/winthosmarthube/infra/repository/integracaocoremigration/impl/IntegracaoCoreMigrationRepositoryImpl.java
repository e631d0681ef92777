/*
 * Stores the outcome of named migrations in the table PCINTEGRACAOCOREMIGRATION through a
 * NamedParameterJdbcTemplate. migrationConfigurada checks the Oracle USER_OBJECTS view for that
 * table; the other three methods query or change the table, so it must already exist in the
 * connected schema. consultar returns a record by name, insert creates one with a single attempt,
 * and update records a later attempt by raising the attempt count. Write failures are logged and
 * rethrown as Excecao carrying only the original message, while a failed read becomes an empty
 * Optional.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocoremigration.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.integracaocoremigration.IntegracaoCoreMigration;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocoremigration.IntegracaoCoreMigrationRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class IntegracaoCoreMigrationRepositoryImpl implements IntegracaoCoreMigrationRepository {

    private static final Logger log = LoggerFactory.getLogger(IntegracaoCoreMigrationRepositoryImpl.class);

    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    private IntegracaoCoreMigrationRowMapper integracaoCoreMigrationRowMapper;

    @Override
    public boolean migrationConfigurada() {
        MapSqlParameterSource parameters = new MapSqlParameterSource();
        // USER_OBJECTS lists only objects owned by the connected user, so a table owned by another
        // schema is not counted.
        String sql = " SELECT COUNT(1) FROM USER_OBJECTS WHERE OBJECT_TYPE = 'TABLE' " +
                "AND OBJECT_NAME = 'PCINTEGRACAOCOREMIGRATION'";
        // COUNT always yields one row, so queryForObject returns a value here and the unboxing to
        // int does not receive null.
        int qtd = namedParameterJdbcTemplate
                .queryForObject(sql,
                        parameters, Integer.class);
        return qtd > 0 ;
    }

    @Override
    public Optional<IntegracaoCoreMigration> consultar(final String nome) {
        try {
            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("NOME", nome);
            String sql = "" +
                    "SELECT " + colunas() + " " +
                    "FROM PCINTEGRACAOCOREMIGRATION " +
                    "WHERE UPPER(NOME) = UPPER(:NOME)";
            IntegracaoCoreMigration migration = namedParameterJdbcTemplate
                    .queryForObject(sql,
                            parameters, integracaoCoreMigrationRowMapper);
            return Optional.ofNullable(migration);
        }catch(DataAccessException e){
            return Optional.empty();
        }
    }

    @Override
    public void update(IntegracaoCoreMigration migrationUpdate) {
        try {
            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("DESCRICAOERRO", migrationUpdate.getDescricaoErro())
                    .addValue("NOME", migrationUpdate.getNome())
                    .addValue("SUCESSO", migrationUpdate.isSucesso() ? "S" : "N");

            String update = "" +
                    "UPDATE PCINTEGRACAOCOREMIGRATION  " +
                    "SET DESCRICAOERRO = :DESCRICAOERRO,  " +
                    "TENTATIVAS = NVL(TENTATIVAS, 0 ) + 1,  " +
                    "DTATUALIZACAO = SYSDATE,  " +
                    "SUCESSO = :SUCESSO  " +
                    "WHERE NOME = :NOME ";
            // The number of affected rows is ignored, so an unknown name makes no change and
            // raises no error.
            namedParameterJdbcTemplate.update(update,parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            // Only the message is passed on, so the original exception's type and stack trace do
            // not reach the caller.
            throw new Excecao(e.getMessage());
        }
    }

    @Override
    public void insert(IntegracaoCoreMigration migrationUpdate) {
        try {
            SqlParameterSource parameters = new MapSqlParameterSource()
                    .addValue("DESCRICAOERRO", migrationUpdate.getDescricaoErro())
                    .addValue("NOME", migrationUpdate.getNome())
                    .addValue("SUCESSO", migrationUpdate.isSucesso() ? "S" : "N")
                    .addValue("TENTATIVAS", 1);

            // DTCRIACAO and DTATUALIZACAO are not in the column list, so this statement gives them
            // no value.
            String insert = "" +
                    "INSERT INTO PCINTEGRACAOCOREMIGRATION ( " +
                    "  DESCRICAOERRO, " +
                    "  NOME, " +
                    "  TENTATIVAS, " +
                    "  SUCESSO" +
                    ")" +
                    "VALUES ( " +
                    "  :DESCRICAOERRO, " +
                    "  :NOME, " +
                    "  :TENTATIVAS, " +
                    "  :SUCESSO" +
                    ")";
            namedParameterJdbcTemplate.update(insert,parameters);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new Excecao(e.getMessage());
        }
    }

    /**
     * Builds the comma-separated select list for consultar; IntegracaoCoreMigrationRowMapper reads
     * columns by name, so their order does not matter, but every column it reads must appear here.
     */
    private String colunas() {
        String[] colunasStr = {
                "DESCRICAOERRO",
                "DTATUALIZACAO",
                "DTCRIACAO",
                "NOME",
                "SUCESSO",
                "TENTATIVAS",

        };
        return String.join(",",colunasStr);
    }
}
