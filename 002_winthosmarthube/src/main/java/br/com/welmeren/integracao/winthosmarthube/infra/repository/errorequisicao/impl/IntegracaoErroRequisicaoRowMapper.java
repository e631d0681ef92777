/*
 * Copies the five columns selected by IntegracaoErroRequisicaoRepositoryImpl into an
 * IntegracaoErroRequisicao. It creates an empty instance through the builder and fills it with
 * setters. Because getLong and getInt return 0 for SQL NULL, a missing route id or HTTP status
 * comes back as 0, not null.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.errorequisicao.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao.IntegracaoErroRequisicao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class IntegracaoErroRequisicaoRowMapper implements RowMapper<IntegracaoErroRequisicao> {

    @Override
    public IntegracaoErroRequisicao mapRow(final ResultSet rs, final int rowNum) throws SQLException {
        IntegracaoErroRequisicao integracaoErroRequisicao = IntegracaoErroRequisicao.builder().build();
        integracaoErroRequisicao.setId(rs.getLong("ID"));
        integracaoErroRequisicao.setLayoutErroTransformado(rs.getString("LAYOUTERROTRANSFORMADO"));
        integracaoErroRequisicao.setIdRotaErro(rs.getLong("IDROTAERRO"));
        integracaoErroRequisicao.setIdRotaExec(rs.getLong("IDROTAEXEC"));
        integracaoErroRequisicao.setHttpStatus(rs.getInt("HTTPSTATUS"));

        return integracaoErroRequisicao;
    }
}
