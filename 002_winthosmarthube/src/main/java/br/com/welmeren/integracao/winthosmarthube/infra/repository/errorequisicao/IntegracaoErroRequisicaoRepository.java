/*
 * Declares the lookup of stored request-error records by an example object whose set fields act as
 * filters.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.errorequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.errosrequisicao.IntegracaoErroRequisicao;

import java.util.List;

public interface IntegracaoErroRequisicaoRepository {
    List<IntegracaoErroRequisicao> consultar(IntegracaoErroRequisicao integracaoErroRequisicao);
}
