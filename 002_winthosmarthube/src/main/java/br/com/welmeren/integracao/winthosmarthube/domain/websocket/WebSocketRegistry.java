/*
 * Keeps a concurrent map from session id to one filter string. Registering an existing id replaces
 * its filter, and removing an unknown id does nothing.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.websocket;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;

@Component
public class WebSocketRegistry {
    private final Map<String, String> sessionFiltros = new ConcurrentHashMap<>();

    public void register(String sessionId, String filtro) {
        sessionFiltros.put(sessionId, filtro);
    }

    public void remove(String sessionId) {
        sessionFiltros.remove(sessionId);
    }

    public Set<String> getSessionIds() {
        // Returns the map's live key-set view, so later register and remove calls show through it.
        return sessionFiltros.keySet();
    }

    public String getFiltro(String sessionId) {
        return sessionFiltros.get(sessionId);
    }

}
