/*
 * Turns one row of PCINTEGRACAODADOSEMPRESA into an EmpresaApi. Flag columns go through
 * DbBooleanParser and the timestamp through DbLocalDateTimeParser, so the row needs every column
 * read here, which the repository's SELECT * supplies.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbLocalDateTimeParser;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

@Component
public class EmpresaAPIRowMapper implements RowMapper<EmpresaApi> {

	@Override
	public EmpresaApi mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		final EmpresaApi empresaApi = new EmpresaApi();
		
		empresaApi.setId(rs.getLong("id"));
		empresaApi.setNome(rs.getString("NOME"));
		empresaApi.setUrlbase(rs.getString("URLBASE"));
		empresaApi.setTokencliente(rs.getString("TOKENCLIENTE"));
		empresaApi.setWta(DbBooleanParser.from(rs.getString("WTA")));
		empresaApi.setDataSolicitacaoToken(DbLocalDateTimeParser.from(rs.getTimestamp("DTSOLICITACAOTOKEN")));
		// getLong returns 0 for a NULL column, so a row with no stored expiry yields 0 rather than
		// null.
		empresaApi.setTokenTempoExpiracao(rs.getLong("TOKENTEMPOEXPIRACAO"));
		empresaApi.setMultiFilial(DbBooleanParser.from(rs.getString("MULTIFILIAL")));
		
		return empresaApi;
	}
}
