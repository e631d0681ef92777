/*
 * Declares the parameter-record operations: listing from a given entity, fetching by code or name,
 * saving, updating, reading a string map by branch code and name, and resetting a record to its
 * default value.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;

import java.util.List;
import java.util.Map;

public interface ParametroWshService {

  List<ParametroWsh> listParam(ParametroWsh parametroWsh);

  ParametroWsh getById(long cod);

  ParametroWsh getByName(String name);

  boolean save(ParametroWsh parametroWsh);

  boolean update(ParametroWsh parametroWsh);

  Map<String, String> getParametroWTA(String codFilial, String nome);

  boolean retornarValorDefault(ParametroWsh parametro);
}
