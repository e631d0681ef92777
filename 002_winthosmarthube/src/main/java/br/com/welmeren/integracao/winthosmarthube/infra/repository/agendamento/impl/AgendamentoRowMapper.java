/*
 * Maps one schedule row to an Agendamento, reading ID, AGENDAMENTOSEGUNDOS and DELAYINICIAL by
 * column name, so the query must select those labels.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.agendamento.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.Agendamento;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AgendamentoRowMapper implements RowMapper<Agendamento> {

    /**
     * rowNum is not read; a NULL ID also comes back as 0, from getLong.
     */
    @Override
    public Agendamento mapRow(ResultSet rs, int rowNum) throws SQLException {
        // getDouble turns SQL NULL into 0, which the scheduler replaces by its default period.
        return Agendamento.builder()
                .id(rs.getLong("ID"))
                .agendamentoSegundos(rs.getDouble("AGENDAMENTOSEGUNDOS"))
                .delayInicial(rs.getDouble("DELAYINICIAL"))
                .build();
    }
}
