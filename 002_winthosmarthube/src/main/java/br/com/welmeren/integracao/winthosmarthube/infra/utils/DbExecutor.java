/*
 * Builds and runs a PL/SQL anonymous block that calls a stored procedure through a JdbcTemplate.
 * executeProcedure sorts the input and output maps by name and renders the variable declarations,
 * bind assignments, named-argument call and output copies from them. It then passes the text to
 * executeBlocoAnonimo, which builds the matching JDBC parameter list and runs it. The block's
 * :name placeholders and that parameter list follow the same order: inputs by key, then outputs by
 * key.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;

public class DbExecutor {

	private JdbcTemplate template;
	private static final Logger LOG = LoggerFactory.getLogger(DbExecutor.class);

	public DbExecutor(JdbcTemplate template) {
		this.template = template;
	}

	/**
	 * Runs a prepared block. Input parameters are typed from their values by DbProcedureType.from,
	 * so a null value or an unsupported class throws before any call is made. Output parameters
	 * are registered by name. Returns the map JdbcTemplate.call builds, keyed by output name. Only
	 * the two caught data-access exceptions are wrapped with the block text; any other exception
	 * passes through unchanged.
	 */
	public Map<String, Object> executeBlocoAnonimo(final String blocoAnonimo, Map<String, Object> parametrosEntrada,
			Map<String, DbProcedureType> parametrosSaida) throws Exception {

		// Copying into TreeMaps fixes the order by key. The input SqlParameters carry only a type
		// and no name, so their position has to line up with the :key placeholders, which
		// generateParamsInit and generateParamsResult write in this same key order.
		SortedMap<String, Object> entrada = new TreeMap<>(parametrosEntrada);
		SortedMap<String, DbProcedureType> saida = new TreeMap<>(parametrosSaida);

		List<SqlParameter> listSqlParameter = new LinkedList<>();
		listSqlParameter.addAll(entrada.entrySet().stream()
				.map(set -> new SqlParameter(DbProcedureType.from(set.getValue()).getSqlType()))
				.collect(Collectors.toList()));

		listSqlParameter.addAll(saida.entrySet().stream()
				.map(set -> new SqlOutParameter(set.getKey(), set.getValue().getSqlType()))
				.collect(Collectors.toList()));

		try {
			return template.call(new Call(blocoAnonimo, entrada, saida), listSqlParameter);
		} catch (EmptyResultDataAccessException ex) {
			throw new Exception("N\u00c3\u00a3o foi poss\u00c3\u0192\u00c2\u00advel executar o bloco anonimo: " + blocoAnonimo, ex);
		} catch (DataIntegrityViolationException ex) {
			String msg = "Dados nÃ£o encontrados para executar o bloco anonimo:  " + blocoAnonimo;
			throw new Exception(msg, ex);
		}
	}

	/**
	 * When comitar is true, a commit runs after the call inside the same block. Null inputs get no
	 * variable and no bind; they are passed to the procedure as a literal null.
	 */
	public Map<String, Object> executeProcedure(String procedure, Map<String, Object> parametrosEntrada,
			Map<String, DbProcedureType> parametrosSaida, boolean comitar) {

		SortedMap<String, Object> entrada = new TreeMap<>(parametrosEntrada);
		SortedMap<String, DbProcedureType> saida = new TreeMap<>(parametrosSaida);

		// Declarations list the non-null inputs first and then every output, each group in key
		// order.
		String params = generateParams(entrada) + generateParamsOut(saida);
		String paramsInit = generateParamsInit(entrada);

		LinkedList<String> paramsValues = new LinkedList<>();
		// Arguments are listed as non-null inputs, then null inputs, then outputs. Because the
		// call uses named notation, this order does not have to match the procedure's own
		// parameter order.
		paramsValues.addAll(generateParamsValues(entrada.entrySet().stream().filter(parametro -> parametro.getValue() != null)
				.map(Map.Entry::getKey).collect(Collectors.toList())));
		paramsValues.addAll(generateParamsNullValues(entrada.entrySet().stream().filter(parametro -> parametro.getValue() == null)
				.map(Map.Entry::getKey).collect(Collectors.toList()) ));

		paramsValues.addAll(generateParamsValues(saida.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList())));
		String paramsResult = generateParamsResult(saida.entrySet().stream().map(Map.Entry::getKey).collect(Collectors.toList()));

		// Removendo os nulls do Map, pois não pode ter null na Call
		Map<String, Object> entradaNoNulls = entrada.entrySet().stream().filter(parametro -> parametro.getValue() != null)
				.collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
		

		// For procedure P with inputs {B="x", A=5, C=null}, output {R=NUMERIC} and comitar true,
		// the block becomes: DECLARE V_A NUMERIC; V_B VARCHAR2(1 CHAR); V_R NUMERIC; BEGIN V_A :=
		// :A; V_B := :B; P(A => V_A, B => V_B, C => null, R => V_R); commit; :R := V_R; END;
		final String metaBlocoAnonimo = "DECLARE\n__PARAMS__\nBEGIN\n__PARAMS_INIT__\n" +
				String.format("  " + procedure + "(__PARAMS_VALUES__\n  ); %s \n", comitar?"\n commit; ":"") +
				"__PARAMS_RESULT__\nEND;";

		// If there are no parameters at all, the reduce yields an empty string and the call
		// renders as P( );.
		final String blocoAnonimo = metaBlocoAnonimo.replace("__PARAMS__", params)
				.replace("__PARAMS_INIT__", paramsInit)
				.replace("__PARAMS_VALUES__", paramsValues.stream().reduce((a, b) -> a + "," + b).orElse(""))
				.replace("__PARAMS_RESULT__", paramsResult);
		// On failure the stack trace is printed and the error is rethrown as an unchecked
		// exception, so callers never receive input values in place of output values.
		try {
			// entradaNoNulls holds exactly the keys that received a V_x := :x line.
			// executeBlocoAnonimo sorts it again, so the binds keep the same order as those lines.
			return executeBlocoAnonimo(blocoAnonimo, entradaNoNulls, saida);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * Declares one V_ variable for each non-null input, typed from its value. String values are
	 * trimmed and written back into the entry of the sorted map, so the entradaNoNulls copy built
	 * afterwards holds the trimmed text.
	 */
	private String generateParams(Map<String, Object> items) {
		StringBuilder retorno = new StringBuilder();
		items.entrySet().stream().filter(parametro -> parametro.getValue() != null).forEach(parametro -> {
			Object value = parametro.getValue();
			DbProcedureType type = DbProcedureType.from(value);
			if (type == DbProcedureType.VARCHAR2)
				parametro.setValue(String.valueOf(value).trim());

			// Strings are declared with their length in characters, e.g. "abc" gives
			// VARCHAR2(3 CHAR); an empty string gets VARCHAR2(1 CHAR).
			String typeString = type.toString() +
					(type == DbProcedureType.VARCHAR2 ? "(" + Math.max(1, String.valueOf(value).length()) + " CHAR)" : "");
			String param = "V_" + parametro.getKey() + " " + typeString + ";";
			retorno.append("  ").append(param).append("\n");
		});
		return retorno.toString();
	}

	/**
	 * Declares every output, with no null filter. VARCHAR2 outputs are sized at 4000; DATE and
	 * NUMERIC are left unsized.
	 */
	private String generateParamsOut(Map<String, DbProcedureType> items) {
		StringBuilder retorno = new StringBuilder();
		items.forEach((key, value) -> {
			String typeString = value.toString() + (value == DbProcedureType.VARCHAR2 ? "(4000)" : "");
			retorno.append("  V_").append(key).append(" ").append(typeString).append(";\n");
		});
		return retorno.toString();
	}

	/**
	 * Each non-null input's bind value is copied into its V_ variable, in key order, before the
	 * procedure call.
	 */
	private String generateParamsInit(Map<String, Object> items) {
		StringBuilder retorno = new StringBuilder();
		items.entrySet().stream().filter(parametro -> parametro.getValue() != null).forEach(parametro -> retorno.append("  V_")
				.append(parametro.getKey()).append(" := :").append(parametro.getKey()).append(";\n"));
		return retorno.toString();
	}

	/**
	 * Named-notation arguments, e.g. "A" becomes A => V_A; used for non-null inputs and for
	 * outputs.
	 */
	private List<String> generateParamsValues(List<String> items) {
		return items.stream().map(parametro -> "\n    " + parametro + " => V_" + parametro + "").collect(Collectors.toList());
	}

	/**
	 * Null inputs are passed as a literal null, so they need no declared variable and no bind
	 * parameter.
	 */
	private List<String> generateParamsNullValues(List<String> items) {
		return items.stream().map(parametro -> "\n    " + parametro + " => null").collect(Collectors.toList());
	}

	/**
	 * After the call, each output variable is copied into its :key bind, in the key order the
	 * SqlOutParameters were registered in.
	 */
	private String generateParamsResult(List<String> items) {
		StringBuilder retorno = new StringBuilder();
		items.forEach(parametro -> retorno.append("  :").append(parametro).append(" := V_").append(parametro)
				.append(";\n"));
		return retorno.toString();
	}
}
