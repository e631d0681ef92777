package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads a SQL template from the classpath (for example "sql/gestaoFluxo-buscar.sql") and keeps or
 * drops its optional blocks for the params given. A block "&#47;*IF KEY*&#47; ... &#47;*END*&#47;"
 * is kept when the map holds KEY with a value that is not null, false, an empty string (Oracle
 * reads '' as NULL) or an empty collection; "&#47;*IF !KEY*&#47;" is kept otherwise. Blocks may
 * nest. Values are never written into the text: they stay :KEY binds for the named-parameter
 * template.
 */
public final class SqlTemplateUtils {

	private static final Pattern TAG = Pattern.compile("/\\*\\s*(?:IF\\s+(!?)(\\w+)|(END))\\s*\\*/");
	/**
	 * Keyed by file name only, so the first class's loader serves every later call with that name.
	 * It holds the raw template, so params never carry over between calls.
	 */
	private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

	private SqlTemplateUtils() {
	}

	public static String parseFile(Class<?> clazz, String fileName, Map<String, Object> params) {
		String template = CACHE.computeIfAbsent(fileName, name -> read(clazz, name));
		Map<String, Object> values = params == null ? Collections.emptyMap() : params;
		StringBuilder sql = new StringBuilder();
		// Each open block pushes whether its text is kept; text is written only when all are.
		Deque<Boolean> blocks = new ArrayDeque<>();
		boolean keep = true;
		int from = 0;
		Matcher tag = TAG.matcher(template);
		while (tag.find()) {
			// Text before each tag is written only when every enclosing block keeps it. The tag
			// itself is never written.
			if (keep) {
				sql.append(template, from, tag.start());
			}
			if (tag.group(3) != null) {
				if (blocks.isEmpty()) {
					throw new IllegalStateException("/*END*/ sem /*IF*/ em " + fileName);
				}
				blocks.pop();
			} else {
				// Compares "is set" with "is negated": IF KEY keeps the block when KEY is set, and
				// IF !KEY keeps it when KEY is not.
				blocks.push(isSet(values.get(tag.group(2))) != "!".equals(tag.group(1)));
			}
			// A block inside a dropped block is dropped whatever its own test gives.
			keep = !blocks.contains(Boolean.FALSE);
			from = tag.end();
		}
		if (!blocks.isEmpty()) {
			throw new IllegalStateException("/*IF*/ sem /*END*/ em " + fileName);
		}
		// Appends the text after the last tag. trim also removes blank lines that dropped blocks
		// leave at either end.
		return sql.append(template.substring(from)).toString().trim();
	}

	private static boolean isSet(Object value) {
		return value != null && !Boolean.FALSE.equals(value) && !"".equals(value)
				&& !(value instanceof Collection && ((Collection<?>) value).isEmpty());
	}

	private static String read(Class<?> clazz, String fileName) {
		try (InputStream in = clazz.getClassLoader().getResourceAsStream(fileName)) {
			if (in == null) {
				throw new IllegalArgumentException("Arquivo SQL não encontrado no classpath: " + fileName);
			}
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
