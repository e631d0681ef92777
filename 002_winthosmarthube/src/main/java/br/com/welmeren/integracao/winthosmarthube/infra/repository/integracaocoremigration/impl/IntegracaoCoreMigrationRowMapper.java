/*
 * Maps one PCINTEGRACAOCOREMIGRATION row to an IntegracaoCoreMigration, converting both timestamps
 * with DbLocalDateTimeParser and passing the other columns as read.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocoremigration.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.integracaocoremigration.IntegracaoCoreMigration;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class IntegracaoCoreMigrationRowMapper implements RowMapper<IntegracaoCoreMigration> {

    @Override
    public IntegracaoCoreMigration mapRow(ResultSet rs, int rowNum) throws SQLException {
        IntegracaoCoreMigration u = new IntegracaoCoreMigration();
        u.setDescricaoErro(rs.getString("DESCRICAOERRO"));
        u.setDtAtualizacao(DbLocalDateTimeParser.from(rs.getTimestamp("DTATUALIZACAO")));
        u.setDtCriacao(DbLocalDateTimeParser.from(rs.getTimestamp("DTCRIACAO")));
        u.setNome(rs.getString("NOME"));
        // SUCESSO is handed over as the stored text (S or N when written by the repository) and
        // converted by the entity's setter.
        u.setSucesso(rs.getString("SUCESSO"));
        // getInt returns 0 for SQL NULL, so a NULL attempt count reads as 0.
        u.setTentativas(rs.getInt("TENTATIVAS"));
        return u;
    }
}
