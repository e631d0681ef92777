/*
 * Contract for updating received events from one string of values, implemented by
 * EventoRepositoryImpl.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.evento;

public interface EventoRepository {

    void atualizaEvento(String valores);
}
