/*
 * Marks received integration events as processed in one UPDATE, setting PROCESSADO to 'S' for
 * every row whose CODIGOPROCESSO appears in a comma-separated input string.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.evento.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.repository.evento.EventoRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

import java.util.Arrays;
import java.util.stream.Collectors;

@Repository
public class EventoRepositoryImpl implements EventoRepository {
    
    @Autowired
    private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

    @Override
    public void atualizaEvento(String valores) {
        
        // The comma-separated string is split into a list, so the IN list matches each
        // CODIGOPROCESSO item individually.
        SqlParameterSource parameters = new MapSqlParameterSource().addValue("CODIGOSPROCESSOS",
            Arrays.stream(valores.split(",")).map(String::trim).collect(Collectors.toList()));

        // Named-parameter expansion turns the bound list into one placeholder per item, so "12,
        // 15" becomes IN (?, ?) with "12" and "15" bound as strings; a row that is already 'S' is
        // simply set again.
        String sql = "UPDATE PCINTEGRACAOEVENTORECEBIDO SET PROCESSADO = 'S' "
            + " WHERE CODIGOPROCESSO IN (:CODIGOSPROCESSOS) ";

        namedParameterJdbcTemplate.update(sql, parameters);
    }

}
