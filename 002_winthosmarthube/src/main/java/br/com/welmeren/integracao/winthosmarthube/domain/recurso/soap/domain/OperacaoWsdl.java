/*
 * Plain mutable holder for one operation's request text, in a single field.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain;

public class OperacaoWsdl {
    public String request;
}
