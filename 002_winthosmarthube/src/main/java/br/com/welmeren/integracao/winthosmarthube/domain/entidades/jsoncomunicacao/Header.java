/*
 * One key/value header of a layout request; unknown JSON fields are ignored.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Header {
    private String key;
    private String value;
}
