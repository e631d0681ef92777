/*
 * Maps one row into a GestaoRecurso for buscarGestaoRecurso. It reads NOMESERVICO, which the
 * repository's insert map does not supply, and skips IDROTASERVICO, which the insert does supply.
 * The ids and the two quantity counts come back as 0 when their column is SQL NULL, because
 * getLong and getInt turn NULL into zero.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoRecurso;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class GestaoRecursoRowMapper implements RowMapper<GestaoRecurso> {

    @Override
    public GestaoRecurso mapRow(ResultSet rs, int rowNum) throws SQLException {

        return GestaoRecurso.builder()
                .id(rs.getLong("ID"))
                .idGestaoFluxo(rs.getLong("IDGESTAOFLUXO"))
                .statusExecucao(rs.getInt("STATUSEXECUCAO"))
                .dataInicial(rs.getString("DATAINICIAL"))
                .dataFinal(rs.getString("DATAFINAL"))
                .nomeServico(rs.getString("NOMESERVICO"))
                .quantidadeEnvio(rs.getInt("QUANTIDADEENVIO"))
                .quantidadeBusca(rs.getInt("QUANTIDADEBUSCA"))
                .nomeRecurso(rs.getString("NOMERECURSO"))
                .build();
    }
}
