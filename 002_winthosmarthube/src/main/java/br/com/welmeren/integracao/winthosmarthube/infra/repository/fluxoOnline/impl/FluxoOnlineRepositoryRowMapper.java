/*
 * Builds a FluxoOnline from the current result row by reading each column by name and passing it
 * to the entity's builder.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoOnline.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.FluxoOnline;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class FluxoOnlineRepositoryRowMapper implements RowMapper<FluxoOnline> {

    @Override
    public FluxoOnline mapRow(ResultSet rs, int rowNum) throws SQLException {

        // ResultSet.getInt returns 0 for SQL NULL, so a NULL iddependente or idempresafilial
        // reaches the entity as 0, not null.
        return FluxoOnline.builder()
                .id(rs.getInt("id"))
                .ordemExecucao(rs.getInt("ordemexecucao"))
                .idRotaServico(rs.getInt("idrotaservico"))
                .idIntegracaoClasseMetodo(rs.getInt("idintegracaoclassemetodo"))
                .idFluxo(rs.getInt("idfluxo"))
                .idDependente(rs.getInt("iddependente"))
                .statusExecucao(rs.getInt("statusexecucao"))
                .idEmpresaFilial(rs.getInt("idempresafilial"))
                .build();
    }
}
