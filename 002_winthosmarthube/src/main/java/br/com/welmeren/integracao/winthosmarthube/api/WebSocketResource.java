/*
 * Exposes POST endpoints under /api/websocket that restart or stop WebSocket connections through
 * WebSocketService, either for every service at once, for one named service, or for one session of
 * a named service. Each restart endpoint calls stop before start on the same target. The
 * per-service endpoints reply 200 with an empty body, while the global ones reply with a small
 * JSON map holding a message.
 */
package br.com.welmeren.integracao.winthosmarthube.api;

import br.com.welmeren.integracao.winthosmarthube.domain.websocket.WebSocketService;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/websocket")
public class WebSocketResource {

	private static final Logger LOG = LoggerFactory.getLogger(WebSocketResource.class);

	@Autowired
	@Lazy
	private WebSocketService webSocketService;

	public WebSocketResource() {
	}

	@RequestMapping(path = "/start", method = RequestMethod.POST)
	@CrossOrigin(origins = "*")
	Map<String,String> connect() {
		// Stopping first means a repeated /start replaces the running connection instead of adding
		// a second one; the returned message is fixed and does not reflect whether start
		// succeeded.
		webSocketService.stop();
		webSocketService.start();
		Map<String,String> response = new HashMap<>();
		response.put("message", "WebSocket Iniciado");
		return response;
	}

	@RequestMapping(path = "/start/{serviceName}", method = RequestMethod.POST)
	@CrossOrigin(origins = "*")
	public ResponseEntity<Void> connect(@PathVariable String serviceName) {

		// Use o WebSocketService para parar o serviço
		webSocketService.stop(serviceName);
		// Use o WebSocketService para iniciar o serviço
		webSocketService.start(serviceName);

		// Retornar uma resposta com status 200 (OK)
		return ResponseEntity.ok().build();
	}

	@RequestMapping(path = "/stop", method = RequestMethod.POST)
	@CrossOrigin(origins = "*")
	public Map<String,String> disconnect() {
		Map<String,String> response = new HashMap<>();
		// The message is whatever text stop() returns, so the caller sees the service's own
		// result.
		response.put("message", webSocketService.stop());
		return response;
	}

	@RequestMapping(path = "/stop/{serviceName}", method = RequestMethod.POST)
	@CrossOrigin(origins = "*")
	public ResponseEntity<Void> disconnect(@PathVariable String serviceName) {
		// Use o WebSocketService para parar o serviço
		webSocketService.stop(serviceName);
		LOG.info("stop");
		// Retornar uma resposta com status 200 (OK)
		return ResponseEntity.ok().build();
	}

	/**
	 * Targets one session of the named service; the reply is 200 with no body unless
	 * stopWSessionID throws.
	 */
	@RequestMapping(path = "/stop/{serviceName}/{sessionID}", method = RequestMethod.POST)
	@CrossOrigin(origins = "*")
	public ResponseEntity<Void> disconnectWSessionID(@PathVariable String serviceName,
			@PathVariable String sessionID) {
		// Use o WebSocketService para parar o serviço com uma SessionID especificada
		webSocketService.stopWSessionID(serviceName, sessionID);
		LOG.info("stop");
		// Retornar uma resposta com status 200 (OK)
		return ResponseEntity.ok().build();
	}

}
