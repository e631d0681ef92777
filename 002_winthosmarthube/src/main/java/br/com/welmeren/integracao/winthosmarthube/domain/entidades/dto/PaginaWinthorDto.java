package br.com.welmeren.integracao.winthosmarthube.domain.entidades.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A page as the Winthor APIs answer it: {"hasNext": ..., "items": [...]}. An answer with other
 * fields does not read as one, and the paged search then goes by the external ids instead.
 */
public class PaginaWinthorDto<T> {

    @JsonProperty
    private boolean hasNext;

    @JsonProperty
    private List<T> items;

    public boolean hasNext() {
        return hasNext;
    }
}
