package br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Optional;

import lombok.Data;

/**
 * The request part of a communication layout. bodyraw, when present, is sent as it is in place of
 * the key/value body.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Request {
    private String method;
    private List<Header> header;
    private List<Body> body;
    private Object bodyraw;
    /**
     * Starts empty, so a layout without a url field leaves it empty rather than null.
     */
    private Optional<Url> url = Optional.empty();
}
