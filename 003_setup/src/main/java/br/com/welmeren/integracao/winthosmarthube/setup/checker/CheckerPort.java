/*
 * Checks TCP ports for the installer, reading port numbers from the DataLoader by their Variavel
 * key. A port is judged free in one of two ways. The first tries to connect to a host, and a
 * refused connection means free. The second briefly binds a ServerSocket on the local machine.
 */
package br.com.welmeren.integracao.winthosmarthube.setup.checker;

import br.com.welmeren.integracao.winthosmarthube.setup.shared.DataLoader;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.InstaladorException;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.IntallationUtils;
import br.com.welmeren.integracao.winthosmarthube.setup.shared.Variavel;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.commons.lang3.Validate;

public final class CheckerPort {

	private static final String LOCALHOST = "127.0.0.1";
	private final DataLoader dataLoader;

	public CheckerPort(DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	public void check(Variavel variavel) {
		// The local probe runs only when IntallationUtils.validateData approves the loaded data;
		// otherwise no check is made.
		if (IntallationUtils.validateData(dataLoader)) {
			boolean liberada = isLiberada(LOCALHOST, variavel);
			// When something answers on the port, Validate.isTrue throws IllegalArgumentException
			// with the "already in use" message.
			Validate.isTrue(liberada, portaEmUsoMessage(variavel));
		}
	}

	public void check(int porta) {
		if (porta > 65535) {
			throw new IllegalArgumentException("Porta acima do padrão (65535) permitido");
		}
		try {
			// A successful bind, closed at once, means no process holds the port. A bind failure
			// is reported as an invalid port.
			ServerSocket serverSocket = new ServerSocket(porta);
			serverSocket.close();
		} catch (IOException e) {
			throw InstaladorException.portaInvalida(dataLoader, Variavel.NGINX_PORT);
		}
	}

	public boolean isLiberada(String host, Variavel variavel) {
		int porta = getPorta(variavel);
		return isLiberada(host, porta);
	}

	private String portaEmUsoMessage(Variavel variavel) {
		return String.format("%s já em uso, por favor informe outra porta", variavel.getDescricao());
	}

	private int getPorta(Variavel variavel) {
		String porta = dataLoader.getValue(variavel);
		try {
			// A value such as "80a", or null, fails to parse and becomes an
			// IllegalArgumentException naming the key and the raw text.
			return Integer.parseInt(porta);
		} catch (NumberFormatException ex) {
			String message = String.format("%s: \"%s\" inválida", variavel, porta);
			throw new IllegalArgumentException(message);
		}
	}

	// A port is free when nothing accepts a connection on it
	private boolean isLiberada(String host, int porta) {
		if (porta > 65535) {
			throw new IllegalArgumentException("Porta acima do padrão (65535) permitido");
		}
		try {
			try (Socket socket = new Socket(host, porta)) {
				// The connect has succeeded by this point, so a listener exists and the port
				// counts as taken (false).
				return !socket.isConnected();
			}
		} catch (ConnectException e) {
			// Connection refused means nothing listens on the port, so it is free.
			return true;
		} catch (Throwable e) {
			// Any other failure, such as an unknown host or a timeout, is reported as an
			// unreachable host.
			throw new IllegalArgumentException("Não foi possível conectar ao host: " + host);
		}
	}
}
