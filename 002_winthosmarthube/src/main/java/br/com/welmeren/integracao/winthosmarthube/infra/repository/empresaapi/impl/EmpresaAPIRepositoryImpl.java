/*
 * Reads integration company records (PCINTEGRACAODADOSEMPRESA) and their branch records
 * (PCINTEGRACAOEMPRESAFILIAL) through Spring JDBC, and stores the tokens returned by an
 * authentication call back into those rows. Reads take an id or a filter object and map every row
 * with the two injected row mappers. Writes either bind positional parameters or build the UPDATE
 * text step by step, adding optional SET clauses before the WHERE clause. Each write runs in its
 * own new transaction.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.AuthToken;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class EmpresaAPIRepositoryImpl implements EmpresaAPIRepository {

	/**
	 * The named-parameter template serves every query and most updates; the plain JdbcTemplate is
	 * used only by the positional-parameter token update.
	 */
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;
	private JdbcTemplate jdbcTemplate;
	private EmpresaAPIRowMapper empresaAPIRowMapper;

	private EmpresaFilialRowMapper empresaFilialRowMapper;
	
	@Autowired
	public EmpresaAPIRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate, JdbcTemplate jdbcTemplate, EmpresaAPIRowMapper empresaAPIRowMapper, EmpresaFilialRowMapper empresaFilialRowMapper) {
		this.namedParameterJdbcTemplate=namedParameterJdbcTemplate;
		this.jdbcTemplate=jdbcTemplate;
		this.empresaAPIRowMapper = empresaAPIRowMapper;
		this.empresaFilialRowMapper=empresaFilialRowMapper;
	}
	
	@Override
	public List<EmpresaApi> consultar(long idEmpresaApi) {
		SqlParameterSource parameters = new MapSqlParameterSource("id", idEmpresaApi);		
		// Returns an empty list when no row has this id, so callers must check the list rather
		// than expect an exception.
		List<EmpresaApi> lista = this.namedParameterJdbcTemplate.query("SELECT * FROM PCINTEGRACAODADOSEMPRESA WHERE id = :id", parameters, empresaAPIRowMapper);
		return lista;
	}

	@Override
	public List<EmpresaFilial> consultarEmpresaFilial(long idEmpresaFilial) {
		SqlParameterSource parameters = new MapSqlParameterSource("ID", idEmpresaFilial);
		List<EmpresaFilial> lista = this.namedParameterJdbcTemplate.query("SELECT * FROM PCINTEGRACAOEMPRESAFILIAL WHERE ID = :ID ", parameters, this.empresaFilialRowMapper);
		return lista;
	}

	@Override
	public List<EmpresaFilial> consultarEmpresaFilialPorEmpresa(long idEmpresa) {
		SqlParameterSource parameters = new MapSqlParameterSource("IDEMPRESA", idEmpresa);
		// Only branches whose ATIVO is 'S' are returned, ordered by ID, so the first element is
		// the active branch with the lowest id.
		List<EmpresaFilial> lista = this.namedParameterJdbcTemplate.query("SELECT * FROM PCINTEGRACAOEMPRESAFILIAL WHERE IDEMPRESA = :IDEMPRESA AND ATIVO = 'S' ORDER BY ID", parameters, this.empresaFilialRowMapper);
		return lista;
	}

	@Override
	public EmpresaApi consultar(EmpresaApi empresaApi) {
		
		// WTA is always bound, but it is only referenced when the WTA filter below is appended.
		SqlParameterSource parameters = new MapSqlParameterSource("ID", empresaApi.getId())
				.addValue("WTA", DbBooleanParser.to(empresaApi.isWta()));

		StringBuilder sql = new StringBuilder();
		
		sql.append("SELECT * ");
		sql.append(" FROM PCINTEGRACAODADOSEMPRESA ");
		sql.append(" WHERE 1=1 ");
		
		// Each filter is optional: for example id 5 with wta false gives "WHERE 1=1 AND ID = :ID",
		// while id 0 with wta false gives no filter at all. The "1=1" lets every filter begin with
		// AND.
		if(Util.tratarValorNulo(empresaApi.getId()) > 0)
			sql.append(" AND ID = :ID");
		
		if(empresaApi.isWta())
			sql.append(" AND NVL(WTA, 'N') = :WTA");
		

		// queryForObject requires exactly one matching row; Spring throws when none or several
		// match, as happens when no filter was added and the table has more than one row.
		return this.namedParameterJdbcTemplate.queryForObject(sql.toString(), parameters, empresaAPIRowMapper);
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
	public void atualizarTokenCliente(String tokencliente,long idEmpresaApi) {
		try {
			// SYSDATE records the database server's time, not the application's, as the token
			// request time.
			this.jdbcTemplate.update("update PCINTEGRACAODADOSEMPRESA set tokencliente = ?, DTSOLICITACAOTOKEN=SYSDATE where ID= ?",
					new Object[] { tokencliente, idEmpresaApi });
		} catch (Exception e) {

			System.out.println(e.getMessage());
		}
	}


	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
	public void atualizarTokenCliente(AuthToken authToken, long idEmpresaApi) {
		try {

			StringBuilder sql = new StringBuilder();

			sql.append("UPDATE PCINTEGRACAODADOSEMPRESA ")
			.append("SET tokencliente = :ACCESSTOKEN, ")
			.append("DTSOLICITACAOTOKEN = SYSDATE ");

			MapSqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("ACCESSTOKEN", authToken.getAccessToken())
					.addValue("ID", idEmpresaApi);

			// A null refresh token leaves the stored REFRESHTOKEN unchanged instead of overwriting
			// it with NULL; the same holds for the expiry below.
			if (authToken.getRefreshToken() != null) {
				sql.append(" , REFRESHTOKEN = :REFRESHTOKEN ");
				parameters.addValue("REFRESHTOKEN", authToken.getRefreshToken());
			}
			if (authToken.getExpiresIn() != null) {
				sql.append(" , TOKENTEMPOEXPIRACAO = :TOKENTEMPOEXPIRACAO ");
				parameters.addValue("TOKENTEMPOEXPIRACAO", authToken.getExpiresIn());
			}

	
			// The WHERE clause must be appended last, after every optional SET clause.
			sql.append(" WHERE ID = :ID");

			this.namedParameterJdbcTemplate.update(sql.toString(), parameters);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	@Override
	@Transactional(propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class)
	public void atualizarTokenClienteFilial(AuthToken authToken, long idEmpresaFilial) {

		try {

			StringBuilder sql = new StringBuilder();

			sql.append("UPDATE PCINTEGRACAOEMPRESAFILIAL ")
					.append("SET ACCESSTOKEN = :ACCESSTOKEN, ")
					.append("DTSOLICITACAOTOKEN = SYSDATE ");

			MapSqlParameterSource parameters = new MapSqlParameterSource()
					.addValue("ACCESSTOKEN", authToken.getAccessToken())
					.addValue("ID", idEmpresaFilial);

			if (authToken.getRefreshToken() != null) {
				sql.append(" , REFRESHTOKEN = :REFRESHTOKEN ");
				parameters.addValue("REFRESHTOKEN", authToken.getRefreshToken());
			}
			if (authToken.getExpiresIn() != null) {
				// Branch rows keep the expiry in ACCESSTOKENEXPIRESINT, the column
				// EmpresaFilialRowMapper reads back as tempoExpiracaoAcessToken.
				sql.append(" , ACCESSTOKENEXPIRESINT = :ACCESSTOKENEXPIRESINT ");
				parameters.addValue("ACCESSTOKENEXPIRESINT", authToken.getExpiresIn());
			}

			sql.append(" WHERE ID = :ID");

			this.namedParameterJdbcTemplate.update(sql.toString(), parameters);

		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
