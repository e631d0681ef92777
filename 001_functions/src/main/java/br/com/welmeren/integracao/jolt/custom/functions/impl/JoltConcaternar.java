/*
 * Joins every parameter into one string. The single-value form returns its input unchanged.
 */
package br.com.welmeren.integracao.jolt.custom.functions.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunctionEnable;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
@JoltCustomFunctionEnable
public class JoltConcaternar implements JoltCustomFunction {

	@Override
	public Object execute(Object value) {
		return value;
	}
	
	@Override
	public Object execute(Map<String, Object> jsonValue, List<Object> parametros) {
		StringBuilder str = new StringBuilder();
		// Each value goes through String.valueOf, so ["a", 1, null] gives "a1null". An empty list
		// gives "".
		parametros.forEach(p -> str.append(p));
		return str.toString();
	}

	@Override
	public String getFunctionName() {
		return "=concaternar";
	}
}
