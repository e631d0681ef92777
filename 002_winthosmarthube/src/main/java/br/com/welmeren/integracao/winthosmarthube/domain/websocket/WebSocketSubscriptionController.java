package br.com.welmeren.integracao.winthosmarthube.domain.websocket;

import java.security.Principal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.context.event.EventListener;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.Payload;
import org.springframework.messaging.simp.annotation.SendToUser;
import org.springframework.stereotype.Controller;
import org.springframework.web.socket.messaging.SessionDisconnectEvent;

@Controller
public class WebSocketSubscriptionController {

    /**
     * Mapeia sessões WebSocket para seus respectivos filtros.
     * Cada sessão possui um mapa de filtros por tópico.
     * Exemplo:
     *   "sessionId" => {
     *       "/topic/memory-info" => "filtro1",
     *       "/topic/acompanhamento-carga-info" => "filtro2"
     *   }
     */
    private final Map<String, Map<String, String>> sessionFilters = new ConcurrentHashMap<>();

    @MessageMapping("/acompanhamento-carga-info")
    public void handleMemoryFilter(
            @Payload(required = false) String filter,
            Principal principal) {

        // The principal name serves as the session key. Disconnect removal uses
        // event.getSessionId(), so both must hold the same value for cleanup to work.
        String sessionId = principal.getName();

        // Validação
        if (filter != null && !filter.isEmpty()) {
            sessionFilters
                    .computeIfAbsent(sessionId, k -> new HashMap<>())
                    .put("/topic/acompanhamento-carga-info", filter.replace("\"", ""));
        }
    }

    /**
     * Endpoint exclusivo para envio de ID de sessão.
     * O retorno é enviado APENAS para o cliente que fez a requisição.
     */
    @MessageMapping("/get-session-id")
    @SendToUser("/queue/session-info") // Tópico privado
    public String sendSessionIdToUser(Principal principal) {
        return principal.getName();
    }

    /**
     * Listener para desconexão de sessão WebSocket.
     * Remove os filtros associados à sessão desconectada.
     *
     * @param event Evento de desconexão
     */
    @EventListener
    public void handleDisconnect(SessionDisconnectEvent event) {
        sessionFilters.remove(event.getSessionId());
    }

    /**
     * Exposes the live mutable map. WebSocketService reads it and removes entries from it
     * directly.
     */
    public Map<String, Map<String, String>> getSessionFilters() {
        return this.sessionFilters;
    }
}
