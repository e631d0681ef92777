/*
 * Maps any row to a FluxoExecucao built with the builder's defaults; it reads no column from the
 * ResultSet.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.fluxoexecucao.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.FluxoExecucao;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class FluxoExecucaoRepositoryRowMapper implements RowMapper<FluxoExecucao> {

    @Override
    public FluxoExecucao mapRow(ResultSet rs, int rowNum) throws SQLException {
        return FluxoExecucao.builder().build();
    }
}
