/*
 * Declares access to WSH parameter records: list them by filter, fetch one by id or name, insert,
 * update, and read NOME/VALOR pairs for a codFilial and a name.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.parametrowsh;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;

import java.util.List;
import java.util.Map;

public interface ParametroWshRepository {
    List<ParametroWsh> listParam(ParametroWsh parametroWsh);

    ParametroWsh getById(long id);

    ParametroWsh getByName(String nome);

    boolean save(ParametroWsh parametroWsh);

    boolean update(ParametroWsh parametroWsh);

    Map<String, String> getParametroWTA(String codFilial, String nome);
}
