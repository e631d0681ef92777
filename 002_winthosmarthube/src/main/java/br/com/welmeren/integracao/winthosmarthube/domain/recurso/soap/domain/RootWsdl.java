/*
 * Groups a WSDL address, one operation and a list of headers; Jackson is told explicitly to map
 * the operation field.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class RootWsdl {
    public String urlWsdl;
    @JsonProperty
    public OperacaoWsdl operacao;
    public List<HeaderWsdl> header;
}
