package br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Data;

/**
 * raw is the whole address; each query entry is added to it as a query parameter.
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Url {
    private String raw;
    /**
     * Null when the layout has no query entries.
     */
    private List<Query> query;
}
