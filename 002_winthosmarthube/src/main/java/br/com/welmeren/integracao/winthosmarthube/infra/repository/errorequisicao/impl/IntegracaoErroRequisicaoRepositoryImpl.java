/*
 * Finds rows of PCINTEGRACAOERROREQUISICAO matching whichever of ID, IDROTAERRO and IDROTAEXEC are
 * set on the example object. Each non-null field adds one AND condition, and the selected column
 * list comes from getColunas, so it has to cover every column IntegracaoErroRequisicaoRowMapper
 * reads.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.errorequisicao.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao.IntegracaoErroRequisicao;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.errorequisicao.IntegracaoErroRequisicaoRepository;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class IntegracaoErroRequisicaoRepositoryImpl implements IntegracaoErroRequisicaoRepository {

    @Autowired
    private IntegracaoErroRequisicaoRowMapper integracaoErroRequisicaoRowMapper;

    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public List<IntegracaoErroRequisicao> consultar(IntegracaoErroRequisicao integracaoErroRequisicao) {
        // All three values are bound even when null; only the ones with a condition appended are
        // used.
        SqlParameterSource parameters = new MapSqlParameterSource()
                .addValue("ID", integracaoErroRequisicao.getId())
                .addValue("IDROTAERRO", integracaoErroRequisicao.getIdRotaErro())
                .addValue("IDROTAEXEC", integracaoErroRequisicao.getIdRotaExec());
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT ");
        sql.append(getColunas());
        sql.append(" FROM PCINTEGRACAOERROREQUISICAO ");
        sql.append(" WHERE 1 = 1");
        // With every field null no condition is added and the query returns the whole table; with
        // only idRotaErro 7 it becomes "WHERE 1 = 1 AND IDROTAERRO = :IDROTAERRO".
        if (Objects.nonNull(integracaoErroRequisicao.getId())) {
            sql.append(" AND ID = :ID");
        }
        if (Objects.nonNull(integracaoErroRequisicao.getIdRotaErro())) {
            sql.append(" AND IDROTAERRO = :IDROTAERRO");
        }
        if (Objects.nonNull(integracaoErroRequisicao.getIdRotaExec())) {
            sql.append(" AND IDROTAEXEC = :IDROTAEXEC");
        }

        List<IntegracaoErroRequisicao> result = this.namedParameterJdbcTemplate.query(sql.toString(), parameters, integracaoErroRequisicaoRowMapper);
        return result;
    }

    /**
     * Joins the column names with ", " into "ID, LAYOUTERROTRANSFORMADO, IDROTAERRO, IDROTAEXEC,
     * HTTPSTATUS". Adding a field to the row mapper requires adding its column here too.
     */
    private String getColunas() {
        String[] colunas = {
                "ID",
                "LAYOUTERROTRANSFORMADO",
                "IDROTAERRO",
                "IDROTAEXEC",
                "HTTPSTATUS"
        };
        return String.join(", ", colunas);
    }
}
