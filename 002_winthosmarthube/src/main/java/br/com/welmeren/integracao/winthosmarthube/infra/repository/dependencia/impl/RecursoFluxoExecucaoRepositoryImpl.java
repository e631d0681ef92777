/*
 * Stores and lists the IntegracaoDadosClasse rows, running every statement through the
 * NamedParameterJdbcTemplate while handing the JdbcTemplate's DataSource to the DaoTemplate base
 * class. Registration runs one anonymous PL/SQL block that writes the class row, makes sure a
 * shared method row with ID 1 exists, and links the two. Renaming updates only the class row.
 * Insert and update turn any exception into false, and only the insert logs it, whereas the
 * listing lets exceptions propagate.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDadosClasse;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dependencia.RecursoFluxoExecuxaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class RecursoFluxoExecucaoRepositoryImpl extends DaoTemplate implements RecursoFluxoExecuxaoRepository {
    private static final Logger LOG = LoggerFactory.getLogger(RecursoFluxoExecucaoRepositoryImpl.class);
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Autowired
    public RecursoFluxoExecucaoRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate,
                                              JdbcTemplate jdbcTemplate) {
        // Only the DataSource of the injected JdbcTemplate is passed on to DaoTemplate; the
        // template itself is not kept in this class.
        super(jdbcTemplate.getDataSource());
        this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
    }

    @Override
    public boolean inserirRecursoNaTabela(IntegracaoDadosClasse recursoFluxoExecucao) {
        try {

            SqlParameterSource sqlParameterSource = new MapSqlParameterSource()
                                                            .addValue("ID", recursoFluxoExecucao.getId())
                                                            .addValue("NOME", recursoFluxoExecucao.getNome())
                                                            .addValue("DESCRICAO", recursoFluxoExecucao.getDescricao());

            StringBuilder sql = new StringBuilder();
            sql.append("  DECLARE                                                                                                            ");
            sql.append("    VCONT NUMBER;                                                                                                    ");
            sql.append("    vID   number;                                                                                                    ");
            sql.append("  BEGIN                                                                                                              ");
            // The bound ID is copied into vID once, so the same value feeds the class row, the
            // link row's own ID and its class reference.
            sql.append("    vID := :ID;                                                                                                      ");
            sql.append("    INSERT INTO PCINTEGRACAODADOSCLASSE (ID, NOME, DESCRICAO) VALUES (vID, :NOME, :DESCRICAO);                       ");
            sql.append("                                                                                                                     ");
            // Method row 1 ('EXECUTAR') is created only by a registration that finds it absent.
            // Later calls reuse it, so every class is linked to that same method.
            sql.append("    SELECT COUNT(1) INTO VCONT FROM PCINTEGRACAODADOSMETODO WHERE ID = 1;                                            ");
            sql.append("    IF (VCONT = 0) THEN                                                                                              ");
            sql.append("      INSERT INTO PCINTEGRACAODADOSMETODO (ID, NOME, DESCRICAO) VALUES (1, 'EXECUTAR', '');                          ");
            sql.append("    END IF;                                                                                                          ");
            sql.append("                                                                                                                     ");
            // The link row reuses the class ID as its own ID and points at method 1, giving each
            // registered class one link per call.
            sql.append("    INSERT INTO PCINTEGRACAOCLASSEMETODO (ID, IDINTEGRACAODADOSCLASSE, IDINTEGRACAODADOSMETODO) VALUES (vID, vID, 1);");
            sql.append("  END;                                                                                                               ");
            // The whole block is sent as one statement. The count returned by update is ignored,
            // so true only means no exception was thrown.
            namedParameterJdbcTemplate.update(sql.toString(), sqlParameterSource);
            return true;
        } catch (Exception e) {
            // Only the message text is logged, not the stack trace. A failure in any of the three
            // inserts ends here with false.
            LOG.error(e.getLocalizedMessage() + " - " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean atualizarRecursoNaTabela(IntegracaoDadosClasse recursoFluxoExecucao){
        try {
            SqlParameterSource sqlParameterSource = new MapSqlParameterSource()
                                                            .addValue("ID", recursoFluxoExecucao.getId())
                                                            .addValue("NOME", recursoFluxoExecucao.getNome())
                                                            .addValue("DESCRICAO", recursoFluxoExecucao.getDescricao());

            String sql = "UPDATE PCINTEGRACAODADOSCLASSE SET NOME = :NOME, DESCRICAO = :DESCRICAO WHERE ID = :ID";

            // update returns the affected row count, which is discarded. An ID with no matching
            // row still yields true, and only exceptions yield false, without being logged.
            namedParameterJdbcTemplate.update(sql, sqlParameterSource);
        } catch (Exception e){
            return false;
        }
        return true;
    }

    @Override
    public List<IntegracaoDadosClasse> retornarRecursoCadastrado() {
        String sql = "SELECT ID, NOME, DESCRICAO FROM PCINTEGRACAODADOSCLASSE";
        // There is no try block here, so database errors reach the caller. An empty table gives an
        // empty list, and a null ID column is read as 0 by getInt.
        return namedParameterJdbcTemplate.query(sql,
                                    (rs, rowNum) ->
                                            IntegracaoDadosClasse.builder()
                                                                .id(rs.getInt("ID"))
                                                                .nome(rs.getString("NOME"))
                                                                .descricao(rs.getString("DESCRICAO"))
                                                                .build());
    }
}
