/*
 * Reads and updates rows of PCINTEGRACAOROTASERVICO through a NamedParameterJdbcTemplate and maps
 * result rows to RotaServicoAPI with the injected RotaServicoRepositoryRowMapper. Most selects
 * take their column list from getColunas, so they share the same fourteen columns; the two
 * getRotasEncerrarVariaveisTemporaria queries select IRS.* plus request ids from
 * PCINTEGRACAOVARIAVEISTEMP instead. Single-row lookups handle a missing row differently: some let
 * queryForObject's exception propagate, some return null and one returns an empty Optional. The
 * two writes log failures instead of rethrowing them.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DaoTemplate;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.stereotype.Repository;

@Repository
public class RotaServicoRepositoryImpl extends DaoTemplate implements RotaServicoRepository {
	private static final Logger log = LoggerFactory.getLogger(RotaServicoRepositoryImpl.class);

	private NamedParameterJdbcTemplate namedParameterJdbcTemplate;

	private RotaServicoRepositoryRowMapper rotaServicoRepositoryRowMapper;

	@Autowired
	public RotaServicoRepositoryImpl(NamedParameterJdbcTemplate namedParameterJdbcTemplate, JdbcTemplate jdbcTemplate,
			RotaServicoRepositoryRowMapper rotaServicoRepositoryRowMapper) {
		// Only the DataSource of jdbcTemplate is handed to DaoTemplate; the template itself is not
		// kept, and all queries here go through namedParameterJdbcTemplate.
		super(jdbcTemplate.getDataSource());
		this.namedParameterJdbcTemplate = namedParameterJdbcTemplate;
		this.rotaServicoRepositoryRowMapper = rotaServicoRepositoryRowMapper;
	}

	/**
	 * Returns routes joined with their open temporary-variable rows for the one dependent route
	 * that PCINTEGRACAOFLUXOEXECUCAO lists for this flow and route. Rows with a null ENCERRADO
	 * count as open, rows without IDREQUISICAO are skipped, and the newest
	 * PCINTEGRACAOVARIAVEISTEMP rows come first.
	 */
	@Override
	public List<RotaServicoAPI> getRotasEncerrarVariaveisTemporaria(int idFluxo, long idRotaServidoDependente) {
		SqlParameterSource parameters = new MapSqlParameterSource("IDFLUXO", idFluxo)
				.addValue("IDROTASERVICO", idRotaServidoDependente);
		// Because of rownum = 1 in the subquery, the IN list holds at most one IDDEPENDENTE even
		// when several flow-execution rows match the flow and route.
		String sql = "SELECT PCINTEGRACAOVARIAVEISTEMP.IDREQUISICAO,PCINTEGRACAOVARIAVEISTEMP.IDREQUISICAOENVIO, IRS.*\r\n"
				+ "  FROM PCINTEGRACAOROTASERVICO IRS, PCINTEGRACAOVARIAVEISTEMP\r\n"
				+ "  WHERE IRS.ID = PCINTEGRACAOVARIAVEISTEMP.IDROTASERVICO\r\n"
				+ "   AND IRS.ID IN (SELECT IDDEPENDENTE\r\n"
				+ "                    FROM PCINTEGRACAOFLUXOEXECUCAO\r\n"
				+ "                   WHERE IDFLUXO = :IDFLUXO\r\n"
				+ "                     and IDROTASERVICO = :IDROTASERVICO\r\n"
				+ "                     and rownum = 1)\r\n" + "   AND NVL(ENCERRADO, 'N') = 'N'\r\n"
				+ "   AND PCINTEGRACAOVARIAVEISTEMP.IDREQUISICAO IS NOT NULL\r\n"
				+ "   ORDER BY PCINTEGRACAOVARIAVEISTEMP.ID DESC";

		List<RotaServicoAPI> result = namedParameterJdbcTemplate.query(sql.toString(), parameters,
				rotaServicoRepositoryRowMapper);
		return result;
	}

	/**
	 * Takes every route that appears as a dependent anywhere in PCINTEGRACAOFLUXOEXECUCAO.
	 * DISTINCT keeps a route that is a dependent in several flows from multiplying the joined
	 * rows. The query keeps open temporary-variable rows that have a request id, and drops those
	 * whose request already has a PCINTEGRACAOCORE row with STATUS = 1.
	 */
	@Override
	public List<RotaServicoAPI> getRotasEncerrarVariaveisTemporaria() {
		String sql = "SELECT  PCINTEGRACAOVARIAVEISTEMP.IDREQUISICAO, IRS.*\r\n"
				+ "  FROM PCINTEGRACAOROTASERVICO IRS,\r\n"
				+ "       PCINTEGRACAOVARIAVEISTEMP\r\n"
				+ "       , (SELECT DISTINCT IDDEPENDENTE FROM PCINTEGRACAOFLUXOEXECUCAO) FLUXO\r\n"
				+ " WHERE IRS.ID = PCINTEGRACAOVARIAVEISTEMP.IDROTASERVICO\r\n"
				+ "   AND IRS.ID = FLUXO.IDDEPENDENTE\r\n" + "   AND NVL(ENCERRADO, 'N') = 'N'\r\n"
				+ "   AND NOT EXISTS\r\n" + " (SELECT *\r\n"
				+ "          FROM PCINTEGRACAOCORE SUBIC\r\n"
				+ "         WHERE SUBIC.IDREQUISICAO = PCINTEGRACAOVARIAVEISTEMP.IDREQUISICAO\r\n"
				+ "           AND STATUS = 1)\r\n" + "   AND PCINTEGRACAOVARIAVEISTEMP.IDREQUISICAO IS NOT NULL ";
		List<RotaServicoAPI> result = namedParameterJdbcTemplate.query(sql.toString(),
				rotaServicoRepositoryRowMapper);
		return result;
	}

	/**
	 * Lists active routes that are neither authenticator nor refresh-token routes, ordered by
	 * IDEMPRESAAPI. getTipoProcesso must not be null, because getCodigo is called on it before the
	 * NENHUM check.
	 */
	@Override
	public List<RotaServicoAPI> consultar(RotaServicoAPI rotaServicoAPI) {

		SqlParameterSource parameters = new MapSqlParameterSource("TIPOPROCESSO", rotaServicoAPI.getTipoProcesso().getCodigo())
				.addValue("ORDEMEXECUCAO", rotaServicoAPI.getOrdemExecucao())
				.addValue("PROCESSOWINTHOR", rotaServicoAPI.getProcessoWinthor());

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(this.getColunas());
		sql.append(" FROM PCINTEGRACAOROTASERVICO ");
		// NVL turns null flags into 'N', so a null ATIVO counts as inactive and a null
		// AUTENTICADOR or REFRESHTOKEN counts as an ordinary route.
		sql.append(" WHERE NVL(ATIVO, 'N') = 'S' ");
		sql.append(" AND NVL(AUTENTICADOR, 'N') <> 'S'");
		sql.append(" AND NVL(REFRESHTOKEN, 'N') <> 'S'");

		// TipoProcesso.NENHUM removes the type condition, so routes of every process type are
		// returned.
		if (rotaServicoAPI.getTipoProcesso() != TipoProcesso.NENHUM) {
			sql.append(" AND TIPOPROCESSO = :TIPOPROCESSO");
		}

		sql.append(" ORDER BY IDEMPRESAAPI");
		List<RotaServicoAPI> result = namedParameterJdbcTemplate.query(sql.toString(), parameters,
				rotaServicoRepositoryRowMapper);
		return result;
	}

	/**
	 * Uses the same flag filters as the overload above, but always applies the process type and
	 * also requires an active PCINTEGRACAOFLUXOEXECUCAO row. The inner join yields one result per
	 * active flow-execution row, so a route referenced by two such rows appears twice.
	 */
	@Override
	public List<RotaServicoAPI> consultar(TipoProcesso tipoProcesso) {
		SqlParameterSource parameters = new MapSqlParameterSource("TIPOPROCESSO", tipoProcesso.getCodigo());

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(this.getColunas());
		sql.append(" FROM PCINTEGRACAOROTASERVICO JOIN PCINTEGRACAOFLUXOEXECUCAO F ON F.IDROTASERVICO = PCINTEGRACAOROTASERVICO.ID");
		// Columns are qualified with the table name because F also has an ATIVO column; getColunas
		// is qualified for the same reason.
		sql.append(" WHERE NVL(PCINTEGRACAOROTASERVICO.ATIVO, 'N') = 'S' ");
		sql.append(" AND NVL(PCINTEGRACAOROTASERVICO.AUTENTICADOR, 'N') <> 'S'");
		sql.append(" AND NVL(PCINTEGRACAOROTASERVICO.REFRESHTOKEN, 'N') <> 'S'");
		sql.append(" AND PCINTEGRACAOROTASERVICO.TIPOPROCESSO = :TIPOPROCESSO");
		sql.append(" AND NVL(F.ATIVO,'N') = 'S'");
		sql.append(" ORDER BY PCINTEGRACAOROTASERVICO.IDEMPRESAAPI");

		List<RotaServicoAPI> result = namedParameterJdbcTemplate.query(sql.toString(), parameters,
				rotaServicoRepositoryRowMapper);
		return result;
	}

	/**
	 * Lists active non-authenticator, non-refresh routes whose company row in
	 * PCINTEGRACAODADOSEMPRESA has WTA = 'S'. An empty parameter source is passed because the SQL
	 * has no placeholders.
	 */
	@Override
	public List<RotaServicoAPI> retornarRotasWinthor() {
		SqlParameterSource parameters = new MapSqlParameterSource();

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(this.getColunas());
		sql.append(" FROM PCINTEGRACAOROTASERVICO, PCINTEGRACAODADOSEMPRESA  A");
		sql.append(" WHERE PCINTEGRACAOROTASERVICO.IDEMPRESAAPI = A.ID ");
		sql.append(" AND NVL(ATIVO, 'N') = 'S' ");
		sql.append(" AND NVL(AUTENTICADOR, 'N') <> 'S'");
		sql.append(" AND NVL(REFRESHTOKEN, 'N') <> 'S'");
		sql.append(" AND NVL(A.WTA, 'N') = 'S'");
		sql.append(" ORDER BY PCINTEGRACAOROTASERVICO.IDEMPRESAAPI");

		List<RotaServicoAPI> result = namedParameterJdbcTemplate.query(sql.toString(), parameters,
				rotaServicoRepositoryRowMapper);
		return result;
	}

	/**
	 * Delegates with a null company id. The two-argument overload adds the company clause only
	 * when Util.tratarValorNulo of that id is above zero.
	 */
	@Override
	public RotaServicoAPI consultar(Long idRotaServico) { 
		return consultar(null,idRotaServico);
	}
	/**
	 * queryForObject expects exactly one row. No match throws EmptyResultDataAccessException,
	 * which is not caught here, and more than one match throws
	 * IncorrectResultSizeDataAccessException.
	 */
	@Override
	public RotaServicoAPI consultar(Long idEmpresaApi, Long idRotaServico) {
		MapSqlParameterSource listaParams = new MapSqlParameterSource("idEmpresaApi", idEmpresaApi);
		listaParams.addValue("id", idRotaServico);

		SqlParameterSource parameters = listaParams;

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(this.getColunas());
		sql.append(" FROM PCINTEGRACAOROTASERVICO ");
		sql.append(" WHERE id = :id ");

		// When the clause is added, consultar(3L, 7L) returns route 7 only if its IDEMPRESAAPI is
		// 3; otherwise there is no row and the empty-result exception is thrown.
		if (Util.tratarValorNulo(idEmpresaApi) > 0) {
			sql.append(" and idEmpresaApi = :idEmpresaApi ");
		}

		return namedParameterJdbcTemplate.queryForObject(sql.toString(), parameters,
				rotaServicoRepositoryRowMapper);
	}

	/**
	 * Fetches the one active authenticator route of a company. With none,
	 * EmptyResultDataAccessException reaches the caller; with two or more active authenticators,
	 * queryForObject fails on the result size.
	 */
	@Override
	public RotaServicoAPI consultarRotaAutenticacao(Long idEmpresaApi) {

		SqlParameterSource parameters = new MapSqlParameterSource().addValue("IDEMPRESAAPI", idEmpresaApi);

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT");
		sql.append(this.getColunas());
		sql.append(" FROM PCINTEGRACAOROTASERVICO ");
		sql.append(" WHERE IDEMPRESAAPI = :IDEMPRESAAPI ");
		sql.append(" and NVL(AUTENTICADOR, 'N') = 'S'");
		sql.append(" and NVL(ATIVO, 'N') = 'S'");

		RotaServicoAPI rotaServicoAPI = namedParameterJdbcTemplate.queryForObject(sql.toString(),
				parameters, rotaServicoRepositoryRowMapper);

		return rotaServicoAPI;
	}

	/**
	 * Unlike the authentication lookup, this one does not require ATIVO = 'S'. Every failure,
	 * whether no row, several rows or a database error, is logged and turned into null, so callers
	 * must check for null.
	 */
	@Override
	public RotaServicoAPI consultarRotaRefreshToken(Long idEmpresaApi) {
		try {
			SqlParameterSource parameters = new MapSqlParameterSource().addValue("IDEMPRESAAPI", idEmpresaApi);

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append(this.getColunas());
			sql.append(" FROM PCINTEGRACAOROTASERVICO");
			sql.append(" WHERE IDEMPRESAAPI = :IDEMPRESAAPI");
			sql.append(" and NVL(REFRESHTOKEN, 'N') = 'S'");

			RotaServicoAPI rotaServicoAPI = namedParameterJdbcTemplate.queryForObject(sql.toString(),
					parameters, rotaServicoRepositoryRowMapper);

			return rotaServicoAPI;
		} catch (Exception e) {
			log.error("Erro ao consultarRotaRefreshToken: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Finds a route that PCINTEGRACAOFLUXOEXECUCAO ties to the given flow and class method. ROWNUM
	 * = 1 keeps queryForObject from failing when several routes match. The empty case becomes
	 * Optional.empty(), while other data-access errors still propagate.
	 */
	@Override
	public Optional<RotaServicoAPI> consultar(long idFluxo, long idClasseMetodo) {
		try {
			final Map<String, Object> param = params("IDFLUXO", idFluxo);
			param.put("IDINTEGRACAOCLASSEMETODO", idClasseMetodo);

			StringBuilder sql = new StringBuilder();
			sql.append(" SELECT ");
			sql.append(getColunas());
			sql.append("\n FROM PCINTEGRACAOROTASERVICO");
			// WHERE 1=1 lets every following condition be appended with a leading AND.
			sql.append("\n WHERE 1=1");
			sql.append("\n AND EXISTS (");
			sql.append("\n   SELECT * FROM PCINTEGRACAOFLUXOEXECUCAO WHERE ");
			sql.append("\n      IDFLUXO = :IDFLUXO ");
			sql.append("\n      AND IDINTEGRACAOCLASSEMETODO = :IDINTEGRACAOCLASSEMETODO ");
			sql.append("\n      AND PCINTEGRACAOFLUXOEXECUCAO.IDROTASERVICO = PCINTEGRACAOROTASERVICO.ID)");
			sql.append("\n  AND ROWNUM = 1");

			RotaServicoAPI rotaServicoAPI = namedParameterJdbcTemplate.queryForObject(sql.toString(),
					param, rotaServicoRepositoryRowMapper);
			return Optional.ofNullable(rotaServicoAPI);
		} catch (EmptyResultDataAccessException e) {
			return Optional.empty();
		}

	}

	/**
	 * From an integration-core record, resolves the dependent route configured in
	 * PCINTEGRACAOFLUXOEXECUCAO for that record's route. The record's STATUS must be 1 or 4, and
	 * the record's route, its flow row and the dependent route must all be active.
	 */
	@Override
	public RotaServicoAPI consultarRotasServicoWinthor(IntegracaoCore integracaoCore) {
		try {
			SqlParameterSource parameters = new MapSqlParameterSource().addValue("IDINTEGRACAOCORE",
					integracaoCore.getId());

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT ");
			sql.append(this.getColunas());
			sql.append("   FROM PCINTEGRACAOROTASERVICO");
			sql.append("  WHERE ID IN");
			sql.append("         (SELECT F.IDDEPENDENTE");
			sql.append("                         FROM PCINTEGRACAOCORE I, PCINTEGRACAOROTASERVICO R, PCINTEGRACAOFLUXOEXECUCAO f");
			sql.append("                        WHERE I.IDROTASERVICO = R.ID");
			sql.append("                          AND F.IDROTASERVICO = R.ID");
			sql.append("                          AND I.STATUS in(1, 4)");
			sql.append("                          AND NVL(R.ATIVO, 'N') = 'S'");
			sql.append("                          AND NVL(F.ATIVO, 'N') = 'S'");
			sql.append("                          AND I.ID = :IDINTEGRACAOCORE)");
			sql.append("            AND NVL(ATIVO, 'N') = 'S'");

			// If the subquery yields two or more active dependents, queryForObject throws on the
			// result size, and the generic catch below turns that into null as well.
			RotaServicoAPI rotaServicoAPI = namedParameterJdbcTemplate.queryForObject(sql.toString(),
					parameters, rotaServicoRepositoryRowMapper);

			return rotaServicoAPI;
		} catch (EmptyResultDataAccessException e) {
			// A missing route and any other error both return null; only the logged message
			// differs.
			log.error("Rota Servico Winthor n\u00e3o encontrada - " + e.getMessage());
			return null;
		} catch (Exception e) {
			log.error("Erro ao consultarRotasServicoWinthor: " + e.getMessage());
			return null;
		}	

	}

	/**
	 * Counts authenticator routes for the company without checking ATIVO, so an inactive
	 * authenticator still gives true. COUNT always returns one row, so zero matches give false
	 * instead of an exception.
	 */
	@Override
	public boolean ehAutenticador(Long idEmpresaApi) {
		SqlParameterSource parameters = new MapSqlParameterSource("IDEMPRESAAPI", idEmpresaApi);
		String sql = "SELECT COUNT(1) AUTENTICA FROM PCINTEGRACAOROTASERVICO " + " WHERE IDEMPRESAAPI = :IDEMPRESAAPI"
				+ " and NVL(AUTENTICADOR, 'N') = 'S'";

		Long retorno = namedParameterJdbcTemplate.queryForObject(sql, parameters, Long.class);
		return retorno > 0;
	}

	@Override
	public void atualizarDataSincronismoRota(Long id) {
		// Bloqueia a linha da rota (aguardando até 20s) antes de atualizar DATASINCRONISMO
		StringBuilder sql = new StringBuilder();
		// The fragments are joined without line breaks, so each one that needs it begins with
		// spaces to keep tokens apart. The row is locked first and only then does the local
		// UPDATEDATA procedure run. If the lock is not obtained within 20 seconds, or no row has
		// that id, WHEN OTHERS writes the error to DBMS_OUTPUT and issues ROLLBACK instead of
		// raising, so the Java call returns normally with no date change.
		sql.append("DECLARE").append("  VI NUMBER(1);").append("  PROCEDURE UPDATEDATA IS ").append("  BEGIN")
				.append("    UPDATE PCINTEGRACAOROTASERVICO SET DATASINCRONISMO = SYSDATE WHERE ID = :ID ;")
				.append("  END;").append("BEGIN").append("  BEGIN")
				.append("   SELECT 1 INTO VI FROM PCINTEGRACAOROTASERVICO  WHERE ID = :ID FOR UPDATE WAIT 20;")
				.append("    UPDATEDATA();").append("  EXCEPTION").append("    WHEN OTHERS THEN")
				.append("      DBMS_OUTPUT.PUT_LINE('Erro n\u00e3o esperado, rollback realizado. Erro: ' || SQLERRM);")
				.append("      ROLLBACK;").append("  END;").append("END;");

		// The single ID entry binds both :ID occurrences in the block.
		SqlParameterSource parameters = new MapSqlParameterSource("ID", id);
		try {
			// Errors raised outside the PL/SQL handler, such as connection failures, are logged by
			// the catches below and not rethrown, so callers cannot tell whether the date was
			// written.
			namedParameterJdbcTemplate.update(sql.toString(), parameters);
		} catch (org.springframework.dao.DataAccessException e) {
			log.error("Erro de DataAccessException ao atualizarDataSincronismoRota: " + e.getMessage());
		} catch (Exception e) {
			log.error("Erro ao atualizarDataSincronismoRota: " + e.getMessage());

		}
	}

	/**
	 * Overwrites OBSERVACAO for one route. An id with no row updates nothing, and any exception is
	 * logged and swallowed.
	 */
	@Override
	public void atualizarObservacaoRota(String observacao, long idRotaServico) {
		try {
			SqlParameterSource parameters = new MapSqlParameterSource("OBSERVACAO", observacao)
					.addValue("IDROTASERVICO", idRotaServico);

			String sql = "update PCINTEGRACAOROTASERVICO set OBSERVACAO = :OBSERVACAO WHERE ID = :IDROTASERVICO";
			namedParameterJdbcTemplate.update(sql, parameters);
		} catch (Exception e) {
			log.error("Erro ao OBSERVACAO: " + e.getMessage());

		}

	}

	/**
	 * Builds the shared select list. It starts with a space so it can follow "SELECT" directly and
	 * has no trailing comma, so " FROM" can be appended next. AUTENTICADOR, REFRESHTOKEN and
	 * MANTERCAMPOSNULOS are wrapped in NVL(..., 'N') and re-aliased to their own names, so the
	 * mapper reads 'N' where the stored value is null.
	 */
	private StringBuilder getColunas() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.ID,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.IDEMPRESAAPI,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.SERVICO,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.LAYOUTTRANSFORMACAO,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.ARQUITETURA,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.ATIVO,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.TIPOPROCESSO,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.LAYOUTCOMUNICACAO,");
		stringBuilder.append(" NVL(PCINTEGRACAOROTASERVICO.AUTENTICADOR, 'N') AUTENTICADOR,");
		stringBuilder.append(" NVL(PCINTEGRACAOROTASERVICO.REFRESHTOKEN, 'N') REFRESHTOKEN,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.DATASINCRONISMO,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.SOMENTEATUALIZARINTEGRACAOCORE,");
		stringBuilder.append(" PCINTEGRACAOROTASERVICO.GRAVARDADOSRECEBIDOS,");
		stringBuilder.append(" NVL(PCINTEGRACAOROTASERVICO.MANTERCAMPOSNULOS, 'N') MANTERCAMPOSNULOS");
		return stringBuilder;
	}

}
