/*
 * Builds a GestaoFluxo from one row for buscarGestaoFluxoCarga, reading nine columns whose labels
 * must match what the query returns. Dates stay strings. A null ID, STATUSEXECUCAO or CONTADOR
 * reads as 0 through getLong and getInt, so a null CONTADOR looks the same as 0, the value the
 * repository's trimming deletes.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class GestaoFluxoRowMapper implements RowMapper<GestaoFluxo> {

    @Override
    public GestaoFluxo mapRow(ResultSet rs, int rowNum) throws SQLException {

        return GestaoFluxo.builder()
                .id(rs.getLong("ID"))
                .idFluxo(rs.getString("IDFLUXO"))
                .descricaoFluxo(rs.getString("DESCRICAOFLUXO"))
                .statusExecucao(rs.getInt("STATUSEXECUCAO"))
                .dataInicial(rs.getString("DATAINICIAL"))
                .dataFinal(rs.getString("DATAFINAL"))
                .contador(rs.getInt("CONTADOR"))
                .erro(rs.getString("ERRO"))
                .recursoFalha(rs.getString("RECURSOFALHA"))
                .build();
    }
}
