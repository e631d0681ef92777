/*
 * Maps one row into a GestaoTempo for buscarGestaoTempos, including the parent IDGESTAORECURSO,
 * which the details mapper leaves out. TEMPODECORRIDO is read with getLong, so a null elapsed
 * value arrives as 0 rather than null.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoTempo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class GestaoTempoRowMapper implements RowMapper<GestaoTempo> {

    @Override
    public GestaoTempo mapRow(ResultSet rs, int rowNum) throws SQLException {

        return GestaoTempo.builder()
                .id(rs.getLong("ID"))
                .idGestaoRecurso(rs.getLong("IDGESTAORECURSO"))
                .descricao(rs.getString("DESCRICAO"))
                .nomeThread(rs.getString("NOMETHREAD"))
                .tempoDecorrido(rs.getLong("TEMPODECORRIDO"))
                .build();
    }
}
