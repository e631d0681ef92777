/*
 * Builds and caches one instance of each class in a fixed list, and finds a function by matching
 * the start of a name. getFunctions fills the shared static cache from enabledFunctions. That
 * happens on first use and again whenever the cache is empty. enabledFunctions creates each listed
 * class by reflection and silently skips any class that fails.
 */
package br.com.welmeren.integracao.jolt.custom.functions;

import br.com.welmeren.integracao.jolt.custom.functions.impl.JoltBase64ToObject;
import br.com.welmeren.integracao.jolt.custom.functions.impl.JoltConcaternar;
import br.com.welmeren.integracao.jolt.custom.functions.impl.JoltDateFormat;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

public class JoltCustomFunctionHelper {

	private static List<JoltCustomFunction> functions;
	
	private static List<Class<?>> classFunctions = Arrays.asList( JoltBase64ToObject.class, JoltDateFormat.class , JoltConcaternar.class);
	
	public static List<JoltCustomFunction> enabledFunctions(){
	
		List<JoltCustomFunction> functions = new ArrayList<>();
		
		for (Class<?> bean : classFunctions) {
			try {
				Class<?> cl = Class.forName(bean.getName());
				// newInstance needs an accessible no-argument constructor; a class without one is
				// left out of the result.
				functions.add( (JoltCustomFunction) cl.newInstance() );
			} catch (Exception e) {}
		}

		return functions;
	}
	
	public static List<JoltCustomFunction> getFunctions(){
		// Because an empty cache is rebuilt, each call retries creation if every class failed
		// before.
		if( functions == null || functions.isEmpty()) {
			functions = enabledFunctions();
		}
		
		return functions;
	}

	public Optional<JoltCustomFunction> getFunctionByName(String name) {
		if( name == null )
			return Optional.empty();
		
		// Matching is a case-insensitive prefix test, so "=DATEFORMAT_x" selects the function
		// named "=dateFormat". When several names match, the first one in list order wins.
		return getFunctions().stream()
			.filter( f -> name.toLowerCase().startsWith(f.getFunctionName().toLowerCase()))
			.findFirst();
	}
}
