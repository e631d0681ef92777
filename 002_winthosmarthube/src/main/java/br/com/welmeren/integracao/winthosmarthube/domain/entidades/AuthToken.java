package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.Builder;
import lombok.Getter;

/**
 * Token returned by an authentication route. Fields left unset stay null, and a null refresh
 * token or expiry keeps the stored value when the token is saved.
 */
@Getter
@Builder
public class AuthToken {
    /**
     * Kept as the route returned it; this class adds no prefix and makes no check.
     */
    private String accessToken;
    private String refreshToken;
    /**
     * Lifetime in seconds.
     */
    private Integer expiresIn;
}
