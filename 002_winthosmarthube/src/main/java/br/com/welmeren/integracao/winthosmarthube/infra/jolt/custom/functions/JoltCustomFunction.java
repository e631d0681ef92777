/*
 * Contract for a named custom function, with a single-value execute, a map-and-parameters execute,
 * and the name used to look the function up.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface JoltCustomFunction {

  public Object execute(Object jsonValue);

  public Object execute(final Map<String, Object> jsonValue, final List<Object> parametros);

  public String getFunctionName();

  /**
   * An out-of-range index, a null list or a null element all give an empty Optional, because any
   * exception from get is caught.
   */
  default <T> Optional<T> getValueParameterByIndex(int index, List<Object> parametros) {
    try {
      return Optional.ofNullable((T) parametros.get(index));
    } catch (Exception e) {
      return Optional.empty();
    }
  }

}
