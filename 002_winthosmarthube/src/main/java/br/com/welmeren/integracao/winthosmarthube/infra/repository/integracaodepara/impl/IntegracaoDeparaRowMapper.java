/*
 * Turns one result row into an IntegracaoDepara by passing each of its four text columns through
 * Util.tratarValorNulo. No id column is read.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDepara;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class IntegracaoDeparaRowMapper implements RowMapper<IntegracaoDepara> {
    @Override
    public IntegracaoDepara mapRow(final ResultSet rs,
                                     final int rowNum) throws SQLException {
        // The SQL that feeds this mapper must select CAMPO, TABELA, IDINTERNO and IDEXTERNO under
        // these names, or getString throws SQLException.
        return IntegracaoDepara.builder()
                .campo(Util.tratarValorNulo(rs.getString("CAMPO")))
                .tabela(Util.tratarValorNulo(rs.getString("TABELA")))
                .idinterno(Util.tratarValorNulo(rs.getString("IDINTERNO")))
                .idexterno(Util.tratarValorNulo(rs.getString("IDEXTERNO")))
                .build();
    }
}
