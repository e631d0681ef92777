/*
 * Turns one query row into a GestaoDetalhes from seven columns, with dates kept as strings.
 * IDGESTAORECURSO is not read, so fetched details carry no parent id from the row. A null ID or
 * STATUSEXECUCAO arrives as 0, because ResultSet.getLong and getInt map SQL NULL to zero.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoDetalhes;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class GestaoDetalhesRowMapper implements RowMapper<GestaoDetalhes> {

    @Override
    public GestaoDetalhes mapRow(ResultSet rs, int rowNum) throws SQLException {

        return GestaoDetalhes.builder()
                .id(rs.getLong("ID"))
                .statusExecucao(rs.getInt("STATUSEXECUCAO"))
                .dataInicial(rs.getString("DATAINICIAL"))
                .dataFinal(rs.getString("DATAFINAL"))
                .descricao(rs.getString("DESCRICAO"))
                .nomeThread(rs.getString("NOMETHREAD"))
                .erro(rs.getString("ERRO"))
                .build();
    }
}
