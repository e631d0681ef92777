/*
 * Reads integration variables from PCINTEGRACAOVARIAVEIS and PCINTEGRACAOVARIAVEISONLINE through
 * NamedParameterJdbcTemplate, mapping every row with the shared VariaveisAPIRowMapper. Rows with
 * IDROTASERVICO = 0 form the global set. The other queries narrow the rows by route, filial id or
 * filial code. The online queries only see variables linked to a PCINTEGRACAOFLUXOONLINE row of
 * the given flow and route with STATUSEXECUCAO 2, and single-key lookups return Optional while
 * list lookups return a list.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis.VariaveisAPIRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * {@link Repository} de {@link VariaveisAPI}
 *
 */
@Repository
public class VariaveisAPIRepositoryImpl implements VariaveisAPIRepository {

	@Autowired
	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	@Autowired
	private VariaveisAPIRowMapper variaveisAPIRowMapper;

	@Transactional
	@Override
	public List<VariaveisAPI> consultaVariaveisApiGlobais() {
		// Only rows whose IDROTASERVICO is 0 are returned, and a table with none of them yields an
		// empty list.
		List<VariaveisAPI> lista = namedParameterJdbcTemplate
				.query("SELECT S.* FROM PCINTEGRACAOVARIAVEIS S WHERE S.IDROTASERVICO = 0", variaveisAPIRowMapper);
		return lista;
	}

	@Transactional
	@Override
	public Optional<VariaveisAPI> consultaVariaveisApiGlobais(String chave) {
		try {
			Map<String, Object> parameters = new WeakHashMap<>();
			parameters.put("CHAVE", chave);

			// ROWNUM = 1 keeps at most one row, so a duplicated key does not make queryForObject
			// fail on result size. Zero rows make it throw EmptyResultDataAccessException, which
			// the catch turns into Optional.empty().
			VariaveisAPI variavel = namedParameterJdbcTemplate.queryForObject(
					"SELECT S.* FROM PCINTEGRACAOVARIAVEIS S WHERE S.IDROTASERVICO = 0 AND CHAVE = :CHAVE AND ROWNUM = 1", parameters,
					variaveisAPIRowMapper);
			return Optional.ofNullable(variavel);
		} catch (EmptyResultDataAccessException e) {
			return Optional.empty();
		}
	}

	@Transactional
	@Override
	public List<VariaveisAPI> consultaVariaveisApi(Long idRotaServico) {
		// The route id is matched exactly, so globals (route 0) are included only when
		// idRotaServico is itself 0. A null idRotaServico binds as NULL, and = NULL matches no
		// row.
		SqlParameterSource parameters = new MapSqlParameterSource("IDROTASERVICO", idRotaServico);
		List<VariaveisAPI> lista = namedParameterJdbcTemplate
				.query("SELECT S.* FROM PCINTEGRACAOVARIAVEIS S WHERE S.IDROTASERVICO = :IDROTASERVICO", parameters, variaveisAPIRowMapper);
		return lista;
	}

	@Transactional
	@Override
	public List<VariaveisAPI> consultaVariaveisEmpresaFilial(Long idRotaServico, Long idEmpresaFilial) {
		Map<String, Object> parameters = new WeakHashMap<>();
		parameters.put("IDROTASERVICO", idRotaServico);
		parameters.put("IDEMPRESAFILIAL", idEmpresaFilial);

		// Both filters are equality tests, so a null filial id returns nothing rather than the
		// variables of all filiais.
		List<VariaveisAPI> lista = namedParameterJdbcTemplate.query(
				"SELECT S.* FROM PCINTEGRACAOVARIAVEIS S WHERE S.IDROTASERVICO = :IDROTASERVICO AND S.IDEMPRESAFILIAL = :IDEMPRESAFILIAL", parameters,
				variaveisAPIRowMapper);
		return lista;
	}

	@Transactional
	@Override
	public List<VariaveisAPI> consultaVariaveisEmpresaCodFilial(Long idRotaServico, String codFilial) {
		Map<String, Object> parameters = new WeakHashMap<>();
		parameters.put("IDROTASERVICO", idRotaServico);
		parameters.put("CODEMPRESAFILIAL", codFilial);

		// The join on S.IDEMPRESAFILIAL = EF.ID lets the caller filter by filial code instead of
		// filial id. Variables with no filial, or whose filial id has no row in
		// PCINTEGRACAOEMPRESAFILIAL, are dropped.
		List<VariaveisAPI> lista = namedParameterJdbcTemplate.query(
				"SELECT S.* FROM PCINTEGRACAOVARIAVEIS S, PCINTEGRACAOEMPRESAFILIAL EF " +
						" WHERE S.IDEMPRESAFILIAL =  EF.ID " +
						" AND  S.IDROTASERVICO = :IDROTASERVICO AND EF.CODEMPRESAFILIAL = :CODEMPRESAFILIAL ", parameters,
				variaveisAPIRowMapper);
		return lista;
	}

	@Transactional
	@Override
	public Optional<VariaveisAPI> consultaVariaveisApi(long idRotaServico, String chave) {
		try {
			Map<String, Object> parameters = new WeakHashMap<>();
			parameters.put("IDROTASERVICO", idRotaServico);
			parameters.put("CHAVE", chave);
			// This uses the same single-row pattern as the global-key lookup, but is scoped to the
			// given route.
			VariaveisAPI variavel = namedParameterJdbcTemplate.queryForObject(
					"SELECT S.* FROM PCINTEGRACAOVARIAVEIS S WHERE S.IDROTASERVICO = :IDROTASERVICO AND CHAVE = :CHAVE AND ROWNUM = 1", parameters,
					variaveisAPIRowMapper);
			return Optional.ofNullable(variavel);
		} catch (EmptyResultDataAccessException e) {
			return Optional.empty();
		}
	}

	@Transactional
	@Override
	public Optional<VariaveisAPI> consultaVariavelFluxoOnlinePorChave(Long idRotaServico, Integer idFluxo, String chave) {
		try {
			Map<String, Object> parameters = new WeakHashMap<>();
			parameters.put("IDROTASERVICO", idRotaServico);
			parameters.put("IDFLUXO", idFluxo);
			parameters.put("CHAVE", chave);

			// A literal 0 is selected as ID and IDEMPRESAFILIAL is not selected, so the result
			// always has id 0 and the mapper's column check leaves its filial id unset. The
			// subquery accepts any flow row of this flow and route with STATUSEXECUCAO 2, and
			// ROWNUM = 1 picks one match if several rows hold the key.
			VariaveisAPI variavel = namedParameterJdbcTemplate.queryForObject(
					"SELECT 0 ID, CHAVE, TIPOCHAVE, TIPOVALOR, IDROTASERVICO, VALOR FROM PCINTEGRACAOVARIAVEISONLINE " +
							"WHERE IDFLUXOONLINE IN (SELECT ID FROM PCINTEGRACAOFLUXOONLINE F " +
							"WHERE F.IDFLUXO = :IDFLUXO AND F.IDROTASERVICO = :IDROTASERVICO AND STATUSEXECUCAO = 2"
							+ ") AND CHAVE = :CHAVE AND ROWNUM = 1",
					parameters, variaveisAPIRowMapper);
			return Optional.ofNullable(variavel);
		} catch (EmptyResultDataAccessException e) {
			return Optional.empty();
		}
	}

	@Transactional
	@Override
	public List<VariaveisAPI> consultaVariaveisFluxoOnline(Long idRotaServico, Integer idFluxo, Long idEmpresaFilial) {
		try {
			Map<String, Object> parameters = new WeakHashMap<>();
			parameters.put("IDROTASERVICO", idRotaServico);
			parameters.put("IDFLUXO", idFluxo);
			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT 0 ID, CHAVE, TIPOCHAVE, TIPOVALOR, IDROTASERVICO, VALOR, IDEMPRESAFILIAL  FROM PCINTEGRACAOVARIAVEISONLINE ");
			sql.append(" WHERE IDFLUXOONLINE IN (SELECT ID FROM PCINTEGRACAOFLUXOONLINE F ");
			sql.append(" WHERE F.IDFLUXO = :IDFLUXO AND F.IDROTASERVICO = :IDROTASERVICO AND STATUSEXECUCAO = 2 )");
			// Null and 0 both mean no filial filter. With idEmpresaFilial 5, AND IDEMPRESAFILIAL =
			// :IDEMPRESAFILIAL is appended and bound to 5, while with 0 the variables of all
			// filiais come back. The parameter is added only together with its clause.
			if (idEmpresaFilial != null && idEmpresaFilial != 0) {
				sql.append(" AND IDEMPRESAFILIAL = :IDEMPRESAFILIAL ");
				parameters.put("IDEMPRESAFILIAL", idEmpresaFilial);
			}
			return namedParameterJdbcTemplate.query(sql.toString(), parameters, variaveisAPIRowMapper);
		} catch (EmptyResultDataAccessException e) {
			return new ArrayList<>();
		}
	}

	@Transactional
    @Override
    public List<VariaveisAPI> consultaVariaveisFluxoOnlinePorCodFilial(Long idRotaServico, Integer idFluxo, String codEmpresaFilial) {
        try {
            // A code made only of blanks counts as absent. So "  " selects the query without the
            // filial join, while " 01 " selects the joined query and is bound trimmed as "01".
            boolean temFilial = codEmpresaFilial != null && !codEmpresaFilial.trim().isEmpty();

            String sqlBase =
                "SELECT 0 AS ID, v.CHAVE, v.TIPOCHAVE, v.TIPOVALOR, v.IDROTASERVICO, v.VALOR, v.IDEMPRESAFILIAL  " +
                "FROM PCINTEGRACAOVARIAVEISONLINE v " +
                "JOIN PCINTEGRACAOFLUXOONLINE f ON f.ID = v.IDFLUXOONLINE ";

            String whereBase =
                "WHERE f.IDFLUXO = :idFluxo AND f.IDROTASERVICO = :idRotaServico AND f.STATUSEXECUCAO = :statusExec ";
            String sqlSemFilial = "SELECT 0 AS ID, v.CHAVE, v.TIPOCHAVE, v.TIPOVALOR, v.IDROTASERVICO, v.VALOR, v.IDEMPRESAFILIAL  " +
                    "FROM PCINTEGRACAOVARIAVEISONLINE v " +
                    "JOIN PCINTEGRACAOFLUXOONLINE f ON f.ID = v.IDFLUXOONLINE " +
                    "WHERE f.IDFLUXO = :idFluxo AND f.IDROTASERVICO = :idRotaServico AND f.STATUSEXECUCAO = :statusExec ";

            // The extra inner join on PCINTEGRACAOEMPRESAFILIAL drops variables with no filial, so
            // when a code is given only variables of that filial are returned.
            String sqlComFilial = "SELECT 0 AS ID, v.CHAVE, v.TIPOCHAVE, v.TIPOVALOR, v.IDROTASERVICO, v.VALOR, v.IDEMPRESAFILIAL  " +
                    "FROM PCINTEGRACAOVARIAVEISONLINE v " +
                    "JOIN PCINTEGRACAOFLUXOONLINE f ON f.ID = v.IDFLUXOONLINE " +
                    "JOIN PCINTEGRACAOEMPRESAFILIAL ev ON ev.ID = v.IDEMPRESAFILIAL " +
                    "WHERE f.IDFLUXO = :idFluxo AND f.IDROTASERVICO = :idRotaServico AND f.STATUSEXECUCAO = :statusExec " +
                    "AND ev.CODEMPRESAFILIAL = :codFilial ";

            String sql = temFilial ? sqlComFilial : sqlSemFilial;

            // The status is bound here as parameter value 2, the same value the other online
            // queries write as a literal.
            MapSqlParameterSource params = new MapSqlParameterSource()
                .addValue("idRotaServico", idRotaServico)
                .addValue("idFluxo", idFluxo)
                .addValue("statusExec", 2);

            if (temFilial) {
                params.addValue("codFilial", codEmpresaFilial.trim());
            }

            return namedParameterJdbcTemplate.query(sql, params, variaveisAPIRowMapper);

        } catch (EmptyResultDataAccessException e) {
            return new ArrayList<>();
        }
    }

}
