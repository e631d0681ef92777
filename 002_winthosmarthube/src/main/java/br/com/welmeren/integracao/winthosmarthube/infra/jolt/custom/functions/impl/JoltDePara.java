/*
 * Custom function "=dePara" that translates an id through a lookup table between its internal and
 * external form. The two-argument execute builds a query object from table, field and one id. It
 * then calls the one-argument execute, which gets the repository from a Spring context built from
 * JoltConfig, queries it, and returns the other id of the matched row.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDepara;
import br.com.welmeren.integracao.winthosmarthube.infra.config.JoltConfig;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunctionEnable;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara.impl.IntegracaoDeparaRepositoryImpl;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

@JoltCustomFunctionEnable
public class JoltDePara implements JoltCustomFunction {
  
  private static Logger LOG = LoggerFactory.getLogger(JoltDePara.class);
  
  private IntegracaoDeparaRepositoryImpl integracaoDeparaRepository;
  /**
   * Set by the two-argument execute and read by the one-argument one. The instance is shared
   * through the static cache, so the two-argument execute is synchronized on it.
   */
  private IntegracaoDepara integracaoDepara;
  
  @Override
  public Object execute(Object value) {
    instanciarManualmenteClasseSpring();
    
    // The lookup key comes from the integracaoDepara field, not from the argument, so this
    // overload relies on the two-argument execute having set that field first.
    final IntegracaoDepara listaIntegracaoDepara = integracaoDeparaRepository.consultar(integracaoDepara);
    if (listaIntegracaoDepara != null) {
      // Example: a query built with idinterno "10" returns the matched row's idexterno; one built
      // with idexterno "A7" returns its idinterno. No matching row gives "".
      if (integracaoDepara.getIdinterno() != null && !integracaoDepara.getIdinterno().isEmpty()) {
        if (integracaoDepara.getIdexterno() != null && !integracaoDepara.getIdexterno().isEmpty()) {
          return "";
        }
        return listaIntegracaoDepara.getIdexterno();
      }
      return listaIntegracaoDepara.getIdinterno();
    }
    return "";
  }
  
  /**
   * Builds a context only while this instance has no repository and keeps just the repository
   * bean. Returns the context on that call and null on later ones.
   */
  public AnnotationConfigApplicationContext instanciarManualmenteClasseSpring() {
    if (this.integracaoDeparaRepository == null) {
      AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(JoltConfig.class);
      this.integracaoDeparaRepository = applicationContext.getBean(IntegracaoDeparaRepositoryImpl.class);
      return applicationContext;
    }
    return null;
  }
  
  @Override
  public synchronized Object execute(Map<String, Object> jsonValue, List<Object> parametros) {
    // Parameter order is table, field, internal id, external id; jsonValue is not read.
    String tabela = parametros.get(0).toString();
    String campo = parametros.get(1).toString();
    String value = "";
    // Parameters 0 to 3 must all be present and non-null, or this throws. When both ids are
    // non-empty, the idexterno lookup replaces the idinterno one. When both are empty,
    // the result is "".
    if (!parametros.get(2).toString().isEmpty()) {
      value = parametros.get(2).toString();
      this.integracaoDepara = IntegracaoDepara.builder().tabela(tabela).campo(campo).idinterno(value).build();
    }
    if (!parametros.get(3).toString().isEmpty()) {
      value = parametros.get(3).toString();
      this.integracaoDepara = IntegracaoDepara.builder().tabela(tabela).campo(campo).idexterno(value).build();
    }
    if (value.isEmpty()) {
      return "";
    }
    // value is non-empty here, so integracaoDepara was rebuilt during this call before the lookup
    // runs.
    return execute(value);
  }
  
  @Override
  public String getFunctionName() {
    // Resolved by prefix in JoltCustomFunctionHelper, so any name starting with "=dePara", in any
    // case, reaches this class.
    return "=dePara";
  }
}
