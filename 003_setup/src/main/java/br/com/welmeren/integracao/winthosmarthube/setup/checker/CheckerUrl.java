/*
 * Probes an HTTP address with a single GET and requires status 200. Every failure, whether a
 * malformed URL, an I/O error or another status such as 404, is rethrown as one
 * IllegalArgumentException carrying a proxy and firewall hint.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.checker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.lang3.Validate;

public final class CheckerUrl {

	private CheckerUrl() {
	}

	public static void check(String httpUrl) {
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection httpConnection = httpConnection(url);
			// The exception from Validate.isTrue is also caught below, so a non-200 status yields
			// the same message.
			Validate.isTrue(isOk(httpConnection));
		} catch (Exception ex) {
			throw new IllegalArgumentException(message(httpUrl));
		}
	}

	private static String message(String httpUrl) {
		final String format = "Falha ao comunicar com o endereço: %s, Verifique se há bloqueios no proxy ou firewall.\nA tentativa de comunicação não deve exceder 5 segundos.";
		return String.format(format, httpUrl);
	}

	private static boolean isOk(HttpURLConnection httpConnection) throws IOException {
		return httpConnection.getResponseCode() == 200;
	}

	private static HttpURLConnection httpConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setRequestMethod("GET");
		return connection;
	}
}
