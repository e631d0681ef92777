/*
 * Declares data access for EmpresaApi and EmpresaFilial records keyed by a long idEmpresaWinthor.
 * It offers list queries for each, a second EmpresaFilial query by company, and a single-record
 * lookup taking an EmpresaApi. Token updates accept either a raw String or an AuthToken, with a
 * separate branch variant.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.AuthToken;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;

import java.util.List;

public interface EmpresaAPIRepository {

    List<EmpresaApi> consultar(long idEmpresaWinthor);
    List<EmpresaFilial> consultarEmpresaFilial(long idEmpresaWinthor);
    List<EmpresaFilial> consultarEmpresaFilialPorEmpresa(long idEmpresaWinthor);
    void atualizarTokenCliente(String token, long idEmpresaWinthor);
    void atualizarTokenCliente(AuthToken authToken, long idEmpresaWinthor);
    void atualizarTokenClienteFilial(AuthToken authToken, long idEmpresaWinthor);
    EmpresaApi consultar(br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi empresa);

}
