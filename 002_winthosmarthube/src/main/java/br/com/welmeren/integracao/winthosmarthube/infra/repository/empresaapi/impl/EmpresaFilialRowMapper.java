/*
 * Builds an EmpresaFilial from one row of PCINTEGRACAOEMPRESAFILIAL using its builder, converting
 * the ATIVO flag and the three timestamp columns through the shared parsers. The columns it reads
 * include ACCESSTOKEN, REFRESHTOKEN and ACCESSTOKENEXPIRESINT, which atualizarTokenClienteFilial
 * writes.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class EmpresaFilialRowMapper implements RowMapper<EmpresaFilial> {

	@Override
	public EmpresaFilial mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		final EmpresaFilial empresaFilial = EmpresaFilial.builder()
				.id(rs.getLong("ID"))
				.nome(rs.getString("NOME"))
				.codEmpresaFilial(rs.getString("CODEMPRESAFILIAL"))
				.codFilialExterno(rs.getString("CODFILIALEXTERNO"))
				.ativo(DbBooleanParser.from(rs.getString("ATIVO")))
				.urlbase(rs.getString("URLBASE"))
				.refreshToken(rs.getString("REFRESHTOKEN"))
				.acessToken(rs.getString("ACCESSTOKEN"))
				.dataSolicitacaoToken(DbLocalDateTimeParser.from(rs.getTimestamp("DTSOLICITACAOTOKEN")))
				.tempoExpiracaoAcessToken(rs.getLong("ACCESSTOKENEXPIRESINT"))
				.dataCriacao(DbLocalDateTimeParser.from(rs.getTimestamp("DTCRIACAO")))
				.dataAtualizacao(DbLocalDateTimeParser.from(rs.getTimestamp("DTATUALIZACAO")))
				.build();
		
		return empresaFilial;
	}
}
