/*
 * Maps a PCINTEGRACAODADOSRECEBIDOS row to DadosRecebidos with ID, IDROTASERVICO and DATACRIACAO,
 * leaving the payload unset.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.DadosRecebidos;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class DadosRecebidosRowMapper implements RowMapper<DadosRecebidos> {

	@Override
	public DadosRecebidos mapRow(ResultSet rs, int rowNum) throws SQLException {

		// getLong returns 0 for SQL NULL, so a null IDROTASERVICO becomes 0; DATACRIACAO is
		// converted by DbLocalDateTimeParser.
		return DadosRecebidos.builder()
				.id(rs.getLong("ID"))
				.idRotaServico(rs.getLong("IDROTASERVICO"))
				.dataCriacao(DbLocalDateTimeParser.from(rs.getTimestamp("DATACRIACAO")))
				.build();
			
	}
	
	

}
