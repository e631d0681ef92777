/*
 * Contract for a named transformation that offers a single-value form and a form taking the JSON
 * map plus a list of positional parameters.
 */
package br.com.welmeren.integracao.jolt.custom.functions;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface JoltCustomFunction {

	Object execute(Object value);
	
	Object execute(Map<String, Object> jsonValue, List<Object> parametros);

	String getFunctionName();
	
	default <T> Optional<T> getValueParameterByIndex(int index, List<Object> parametros){
		try {
			// Any failure, such as an index out of range or a null list, yields an empty Optional.
			return Optional.ofNullable((T)parametros.get(index));
		} catch (Exception e) {}
		
		return Optional.empty();
	}
}
