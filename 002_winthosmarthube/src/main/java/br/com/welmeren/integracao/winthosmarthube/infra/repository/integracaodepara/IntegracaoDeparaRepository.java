/*
 * Declares the lookups for de-para mapping records: find the one record matching a sample, or list
 * them all.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDepara;

import java.util.List;

public interface IntegracaoDeparaRepository {
    public IntegracaoDepara consultar(IntegracaoDepara integracaoDepara);
    public List<IntegracaoDepara> listarTodos();
}
