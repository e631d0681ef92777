/*
 * Turns each row of PCINTEGRACAOVARIAVEISTEMP into a VariavelTemporaria by column name; the
 * repository passes it to every SELECT, so all queries share this one mapping.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class VariavelTemporariaMapper implements RowMapper<VariavelTemporaria> {

    @Override
    public VariavelTemporaria mapRow(ResultSet rs, int rowNum) throws SQLException {
        VariavelTemporaria variavel = new VariavelTemporaria();
        variavel.setChave(rs.getString("CHAVE"));
        variavel.setEncerrado(rs.getString("ENCERRADO"));
        // rs.getLong returns 0 for SQL NULL, so a missing ID here or IDROTASERVICO below arrives
        // as 0, not null.
        variavel.setId(rs.getLong("ID"));
        variavel.setIdRequisicao(rs.getString("IDREQUISICAO"));
        variavel.setValor(rs.getString("VALOR"));
        variavel.setIdRotaServico(rs.getLong("IDROTASERVICO"));
        variavel.setIdRequisicaoEnvio(rs.getString("IDREQUISICAOENVIO"));

        return variavel;
    }
  }
