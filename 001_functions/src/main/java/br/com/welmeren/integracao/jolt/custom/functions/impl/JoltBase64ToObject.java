/*
 * Decodes a Base64 string as UTF-8 text and parses it as a JSON object into a LinkedHashMap, which
 * keeps key order. Input that is not a string comes back unchanged. A decode or parse failure also
 * returns the original input.
 */
package br.com.welmeren.integracao.jolt.custom.functions.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunctionEnable;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
@JoltCustomFunctionEnable
public class JoltBase64ToObject implements JoltCustomFunction{

	@Override
	public Object execute(Object value) {
		try {
			if(!(value instanceof String)) {
				return value;
			}
			
			String json = decode((String)value);
			
			ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(json, LinkedHashMap.class);
		} catch (Exception e) {
			return value;
		}
	}
	
	@Override
	public Object execute(Map<String, Object> jsonValue, List<Object> parametros) {
		// Only the first parameter is used. An empty list throws here, because this call is
		// outside the try block in the single-value form.
		return execute(parametros.get(0));
	}
	
	@Override
	public String getFunctionName() {
		return "=base64ToObject";
	}
	
	private String decode(String base64) {
		// The basic decoder throws IllegalArgumentException on characters outside the standard
		// alphabet; the caller catches it.
		byte[] decoded = Base64.getDecoder().decode(base64);
		return new String(decoded, StandardCharsets.UTF_8);
	}
}
