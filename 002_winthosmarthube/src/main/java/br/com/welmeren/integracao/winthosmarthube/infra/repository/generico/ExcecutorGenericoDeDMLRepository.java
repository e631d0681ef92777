/*
 * Declares generic SQL helpers. Some return a single String value bound by fixed ids, a name/value
 * pair or a map. Some return rows as column-name maps, with the SQL given inline or as a file
 * path. One runs a statement with a parameter map.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.generico;

import java.util.List;
import java.util.Map;

public interface ExcecutorGenericoDeDMLRepository {
    String consultar(String sql, Long idRotaServico);

    String consultar(String sql, Long idRotaServico, Long idCriarRotaTemporaria);

    String consultar(String sql, String paramName, String paramValue);

    List<Map<String, Object>> consultar(String sql);

    List<Map<String, Object>> consultar(String sql, boolean pathFile);

    List<Map<String, Object>> consultar(String sql, Map<String, Object> params, boolean pathFile);

    String consultarIdIntegracaoCore(String sql, Long idIntegracaoCore);

    public void executar(String sql, Map<String, Object> params);

    String consultarMultiParam(String sql, Map<String, Object> params);
}
