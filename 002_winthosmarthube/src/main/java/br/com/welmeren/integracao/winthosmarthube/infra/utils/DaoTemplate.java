/*
 * Wraps a DataSource in Spring's named-parameter and plain JDBC templates and adds helpers that
 * load SQL text from ".sql" files through SqlTemplateUtils and run it with a parameter map. The
 * file-based methods pass the same params to the loader and to the query, then delegate to list,
 * query or update. pagedList and count wrap a caller's SQL in a WITH TMP common table expression,
 * paging with Oracle's ROWNUM and counting the full result.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.sql.DataSource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class DaoTemplate {

	private NamedParameterJdbcTemplate namedTemplate;
	private JdbcTemplate jdbcTemplate;

	public DaoTemplate(DataSource dataSource) {
		this.namedTemplate = new NamedParameterJdbcTemplate(dataSource);
		// The true flag makes JdbcTemplate initialize its exception translator lazily, on first
		// use.
		this.jdbcTemplate = new JdbcTemplate(dataSource, true);
	}

	public Map<String, Object> params() {
		// A new mutable map on every call, with initial capacity 2, for building named parameters.
		return new WeakHashMap<>(2);
	}

	public Map<String, Object> params(String key, Object value) {
		final Map<String, Object> params = params();
		params.put(key, value);
		return params;
	}

	public <T> List<T> list(String sql, Map<String, Object> params, RowMapper<T> mapper) {
		return getNamedTemplate().query(sql, params, mapper);
	}

	public <T> T query(String sql, Map<String, Object> params, RowMapper<T> mapper) {
		// queryForObject throws unless the query returns exactly one row.
		return getNamedTemplate().queryForObject(sql, params, mapper);
	}

	public <T> T queryFile(String sqlFile, Map<String, Object> params, RowMapper<T> mapper) {
		return query(getSqlFile(sqlFile, params), params, mapper);
	}

	public <T> T queryFile(String sqlFile, RowMapper<T> mapper) {
		return query(getSqlFile(sqlFile, Collections.emptyMap()), Collections.emptyMap(), mapper);
	}

	public <T> T queryFileObject(String sqlFile, Map<String, Object> params, Class<T> type) {
		String scriptFile = getSqlFile(sqlFile, params);
		return getNamedTemplate().queryForObject(scriptFile, params, type);
	}

	public <T> T queryFileObject(String sqlFile, Class<T> type) {
		String scriptSql = getSqlFile(sqlFile, Collections.emptyMap());
		return getNamedTemplate().queryForObject(scriptSql, Collections.emptyMap(), type);
	}

	public <T> List<T> listFile(String sqlFile, RowMapper<T> mapper) {
		return list(getSqlFile(sqlFile, Collections.emptyMap()), Collections.emptyMap(), mapper);
	}

	public void executeFile(String sqlFile, Map<String, Object> params) {
		getNamedTemplate().update(getSqlFile(sqlFile, params), params);
	}

	public void executeFile(String sqlFile) {
		executeFile(sqlFile, Collections.emptyMap());
	}

	public String getSqlFile(String fileName, Map<String, Object> params) {
		// getClass() is the runtime class, so a subclass passes itself to
		// SqlTemplateUtils.parseFile.
		return loadFile(getClass(), fileName, params);
	}

	public String getSqlFile(String fileName) {
		return loadFile(getClass(), fileName, Collections.emptyMap());
	}

	public static String getSqlFile(Class<?> clazz, String fileName, Map<String, Object> params) {
		return loadFile(clazz, fileName, params);
	}

	public static String getSqlFile(Class<?> clazz, String fileName) {
		return loadFile(clazz, fileName, Collections.emptyMap());
	}

	public static String loadFile(Class<?> clazz, String fileName, Map<String, Object> params) {
		// ".sql" is appended only when missing: "consulta" becomes "consulta.sql", and
		// "consulta.sql" is left unchanged.
		String fileNameSql = StringUtils.appendIfMissing(fileName, ".sql");
		return SqlTemplateUtils.parseFile(clazz, fileNameSql, params);
	}

	public NamedParameterJdbcTemplate getNamedTemplate() {
		return namedTemplate;
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	/**
	 * Pages are 1-based: page 2 with pageSize 10 gives OFFSET_MIM 11 and OFFSET_MAX 20. The
	 * caller's map gets both keys added, and count runs on the unwrapped SQL with those same
	 * params.
	 */
	public <T> Page<T> pagedList(String sql, int page, int pageSize, Map<String, Object> params, RowMapper<T> rowMapper) {
		int offSetMin = (page * pageSize) - pageSize + 1;
		if (params == null) {
			params = new HashMap<>();
		}
		params.put("OFFSET_MIM", offSetMin);
		params.put("OFFSET_MAX", (page * pageSize));
		String sqlPaginacao = "WITH TMP AS (" + sql
				+ ") SELECT * FROM (   SELECT ROWNUM AS RNUM, a.* FROM (TMP) a WHERE ROWNUM <= :OFFSET_MAX) WHERE RNUM >= :OFFSET_MIM";
		List<T> result = namedTemplate.query(sqlPaginacao, params, rowMapper);
		int totalItens = count(sql, params);
		if (result.isEmpty()) {
			// An empty slice, for example a page past the end, returns Page.empty and drops the
			// total already counted.
			return Page.empty();
		}
		// PageRequest is zero-based, hence page - 1.
		return new PageImpl<>(result, PageRequest.of(page - 1, pageSize, Sort.unsorted()), totalItens);
	}

	public int count(String sql, Map<String, Object> params) {
		String sqlCount = "WITH TMP AS (" + sql + ") SELECT COUNT(1) FROM TMP";
		return namedTemplate.queryForObject(sqlCount, params, Integer.class);
	}
}
