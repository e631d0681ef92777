package br.com.welmeren.integracao.winthosmarthube.infra.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.simp.config.ChannelRegistration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.messaging.support.ChannelInterceptor;
import org.springframework.messaging.support.MessageHeaderAccessor;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * STOMP broker for the live monitor (WebSocketService, WebSocketSubscriptionController): clients
 * connect at /ws, subscribe to /topic/* and /user/queue/*, and send to /app/*. Each connection's
 * Principal is named by its STOMP session id, the key the subscription controller stores filters
 * under and removes them by.
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

  @Override
  public void registerStompEndpoints(StompEndpointRegistry registry) {
    // Any origin pattern is accepted, so monitor pages served from another host or port can
    // connect.
    registry.addEndpoint("/ws").setAllowedOriginPatterns("*");
  }

  @Override
  public void configureMessageBroker(MessageBrokerRegistry registry) {
    // An in-memory broker, so subscriptions live in this process only and are lost on restart.
    // "/queue" carries the /user/queue destinations once they are resolved to a session.
    registry.enableSimpleBroker("/topic", "/queue");
    registry.setApplicationDestinationPrefixes("/app");
  }

  @Override
  public void configureClientInboundChannel(ChannelRegistration registration) {
    registration.interceptors(new ChannelInterceptor() {
      @Override
      public Message<?> preSend(Message<?> message, MessageChannel channel) {
        StompHeaderAccessor accessor = MessageHeaderAccessor.getAccessor(message, StompHeaderAccessor.class);
        // Only CONNECT sets the user; later frames of the session carry it from there. The
        // accessor is null for a message built without STOMP headers.
        if (accessor != null && StompCommand.CONNECT.equals(accessor.getCommand())) {
          // Copied to a local so the Principal lambda captures the id, not the accessor.
          String sessionId = accessor.getSessionId();
          accessor.setUser(() -> sessionId);
        }
        return message;
      }
    });
  }
}
