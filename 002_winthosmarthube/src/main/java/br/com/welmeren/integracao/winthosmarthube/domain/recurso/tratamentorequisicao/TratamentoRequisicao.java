/*
 * Contract for request-handling steps: executar takes a route and returns the call response, and
 * tipo names the TipoProcesso an implementation declares.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;

public interface TratamentoRequisicao {
    RespostaChamada executar(RotaServicoAPI rotaServicoAPI);
    TipoProcesso tipo();
}
