/*
 * Plain mutable holder for a single header key and its value.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain;

public class HeaderWsdl {
    public String key;
    public String value;
}
