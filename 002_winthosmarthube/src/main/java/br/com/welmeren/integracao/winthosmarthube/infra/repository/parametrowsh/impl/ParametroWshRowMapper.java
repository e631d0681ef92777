/*
 * Maps one parameter result row into a ParametroWsh by reading each column by name, so the query
 * that feeds it must select all thirteen columns used below.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class ParametroWshRowMapper implements RowMapper<ParametroWsh> {
    @Override
    public ParametroWsh mapRow(final ResultSet rs,
                               final int rowNum) throws SQLException {
        // Only NOME, NOMEALIAS, VALOR and DESCRICAO pass through Util.tratarValorNulo. TIPOVALOR,
        // GRUPO, ATIVO and READONLY are copied as read and may be null. getLong and getInt return
        // 0 for SQL NULL, so a null ID, ORDENACAO or TEMPORETORNAVALORDEFAULT reads as 0.
        // DbLocalDateTimeParser converts the timestamp and DbBooleanParser converts the flag
        // column.
        return ParametroWsh.builder()
                .id(rs.getLong("ID"))
                .nome(Util.tratarValorNulo(rs.getString("NOME")))
                .nomeAlias(Util.tratarValorNulo(rs.getString("NOMEALIAS")))
                .valor(Util.tratarValorNulo(rs.getString("VALOR")))
                .descricao(Util.tratarValorNulo(rs.getString("DESCRICAO")))
                .tipoValor(rs.getString("TIPOVALOR"))
                .grupo(rs.getString("GRUPO"))
                .ativo(rs.getString("ATIVO"))
                .readOnly(rs.getString("READONLY"))
                .dataUltimaAlteracao(DbLocalDateTimeParser.from(rs.getTimestamp("DATAULTIMAALTERACAO")))
                .retornaValorDefault(DbBooleanParser.from(rs.getString("RETORNAVALORDEFAULT")))
                .tempoRetornaValorDefault(rs.getInt("TEMPORETORNAVALORDEFAULT"))
                .ordenacao(rs.getInt("ORDENACAO"))
                .build();
    }
}
