/*
 * Converts a date-time string from an input pattern to an output pattern through LocalDateTime.
 * Parameters are read by position: the date, then the output pattern, then the input pattern. A
 * missing pattern falls back to a default.
 */
package br.com.welmeren.integracao.jolt.custom.functions.impl;

import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunctionEnable;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Optional;

@JoltCustomFunctionEnable
public class JoltDateFormat implements JoltCustomFunction {
	
	@Override
	public Object execute(Object value) {
		if(value instanceof String) {
			return formatDate((String)value, Optional.empty(), Optional.empty());
		}
		
		return value;
	}
	
	@Override
	public String getFunctionName() {
		return "=dateFormat";
	}
	
	@Override
	public Object execute(Map<String, Object> jsonValue, List<Object> parametros) {
		// A first parameter that is not a String throws ClassCastException here, before formatDate
		// runs.
		String date = (String) getValueParameterByIndex(0, parametros).orElse(null);
		Optional<String> toFormat = getValueParameterByIndex(1, parametros);
		Optional<String> fromFormat = getValueParameterByIndex(2, parametros);

		return formatDate(date, toFormat, fromFormat);
	}
	
	/**
	 * The output pattern comes before the input pattern, which is the reverse of how they are
	 * usually described.
	 */
	public String formatDate(String dateStr, Optional<String> opToFormat, Optional<String> opFromFormat) {
		
		// Missing input gives an empty string, which is different from the null returned on a
		// parse failure.
		if(dateStr == null || dateStr.isEmpty()) {
			return "";
		}
		
		// The default input pattern needs exactly six fraction digits, so a value ending in ".123"
		// fails to parse and returns null.
		try {
			//Padrão de formato para saída no formato de integração
			String toFormat = opToFormat.orElse("yyyy-MM-dd HH:mm:ss");
			//Padrão de especificação da data quando não for explicito na integração
			String fromFormat = opFromFormat.orElse("yyyy-MM-dd'T'HH:mm:ss.SSSSSS");
			
			//Converte no formato esperado
			LocalDateTime dateTime = LocalDateTime.parse(dateStr, DateTimeFormatter.ofPattern(fromFormat));
			return dateTime.format(DateTimeFormatter.ofPattern(toFormat));
			
		} catch (Exception e) {
			// This covers an unparsable date, an invalid pattern, and a date with no time fields.
			return null;
		}
	}
	
}
