/*
 * Maps one variable row into a VariaveisAPI for every query in VariaveisAPIRepositoryImpl. Column
 * labels are written in lower case, and JDBC matches them case-insensitively against the
 * upper-case columns those queries select.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.RowMapperUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class VariaveisAPIRowMapper implements RowMapper<VariaveisAPI> {

	@Override
	public VariaveisAPI mapRow(ResultSet rs, int rowNum) throws SQLException {
		VariaveisAPI variaveisAPI = new VariaveisAPI();
		variaveisAPI.setId(rs.getLong("id"));
		variaveisAPI.setChave(rs.getString("chave"));
		variaveisAPI.setValor(rs.getString("valor"));
		variaveisAPI.setTipoChave(rs.getString("tipochave"));
		variaveisAPI.setTipoValor(rs.getString("tipovalor"));
		variaveisAPI.setIdRotaServico(rs.getLong("idrotaservico"));
		// The filial id is set only when the row carries that column, which the online key lookup
		// does not select. A SQL NULL there still arrives as 0 from getLong.
		if (RowMapperUtil.hasColumn("idempresafilial", rs)) {
			variaveisAPI.setIdEmpresaFilial(rs.getLong("idempresafilial"));
		}
		return variaveisAPI;
	}

}
