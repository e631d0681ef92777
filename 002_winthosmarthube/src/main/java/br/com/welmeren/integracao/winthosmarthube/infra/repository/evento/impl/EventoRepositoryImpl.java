package br.com.welmeren.integracao.winthosmarthube.infra.repository.evento.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.repository.evento.EventoRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class EventoRepositoryImpl implements EventoRepository {
    
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public void atualizaEvento(String valores) {
        
        // The whole string is bound as a single value, so the IN list matches only a
        // CODIGOPROCESSO equal to that exact text, not each item of a comma-separated list.
        SqlParameterSource parameters = new MapSqlParameterSource().addValue("CODIGOSPROCESSOS",  valores);

        String sql = "UPDATE PCINTEGRACAOEVENTORECEBIDO SET PROCESSADO = 'S' "
            + " WHERE CODIGOPROCESSO IN (:CODIGOSPROCESSOS) ";

        // Unknown codes update nothing and raise no error; the row count is discarded.
        namedParameterJdbcTemplate.update(sql, parameters);
    }

}
