package br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.IntegracaoDepara;
import br.com.welmeren.integracao.winthosmarthube.infra.config.JoltConfig;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunctionEnable;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara.impl.IntegracaoDeparaRepositoryImpl;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

@JoltCustomFunctionEnable
public class JoltDeParaGravacao implements JoltCustomFunction {
  
  private IntegracaoDeparaRepositoryImpl integracaoDeparaRepository;
  /**
   * Written by the two-argument execute before the one-argument one reads it. It is shared across
   * callers of the cached instance.
   */
  private IntegracaoDepara integracaoDepara;
  
  @Override
  public Object execute(Object value) {
    instanciarManualmenteClasseSpring();
    
    try {
      final List<IntegracaoDepara> listaTodos = integracaoDeparaRepository.listarTodos();
      // Deduplication loads every row and compares all four fields trimmed and case-insensitively.
      // A null field on either side throws, and the method then reports "false".
      Optional<IntegracaoDepara> deParaExiste = listaTodos.stream()
          .filter(d -> d.getTabela().toUpperCase().trim().equalsIgnoreCase(integracaoDepara.getTabela().toUpperCase().trim()) &&
              d.getCampo().toUpperCase().trim().equalsIgnoreCase(integracaoDepara.getCampo().toUpperCase().trim()) &&
              d.getIdinterno().toUpperCase().trim().equalsIgnoreCase(integracaoDepara.getIdinterno().toUpperCase().trim()) &&
              d.getIdexterno().toUpperCase().trim().equalsIgnoreCase(integracaoDepara.getIdexterno().toUpperCase().trim()))
          .findFirst();
      
      // Writes only when no equivalent row exists. The check and the insert are not atomic, so
      // concurrent calls can both insert.
      if (!deParaExiste.isPresent()) {
        integracaoDeparaRepository.gravarDePara(this.integracaoDepara);
      }
      
      // Results are the strings "true" and "false", not booleans, because the value goes into the
      // Jolt output.
      return "true";
    } catch(Exception e) {
      return "false";
    }
  }
  
  public AnnotationConfigApplicationContext instanciarManualmenteClasseSpring() {
    if (this.integracaoDeparaRepository == null) {
      AnnotationConfigApplicationContext applicationContext = new AnnotationConfigApplicationContext(JoltConfig.class);
      this.integracaoDeparaRepository = applicationContext.getBean(IntegracaoDeparaRepositoryImpl.class);
      return applicationContext;
    }
    return null;
  }
  
  @Override
  public Object execute(Map<String, Object> jsonValue, List<Object> parametros) {
    try {
      // Exactly the first four parameters are used, and all are required. A missing or null one is
      // caught and yields "false".
      String tabela = parametros.get(0).toString();
      String campo = parametros.get(1).toString();
      String idInterno = parametros.get(2).toString();
      String idExterno = parametros.get(3).toString();
      
      this.integracaoDepara = IntegracaoDepara.builder().tabela(tabela).campo(campo).idinterno(idInterno).idexterno(idExterno).build();
      return execute(this.integracaoDepara);
    } catch(Exception e) {
      return "false";
    }
    
  }
  
  @Override
  public String getFunctionName() {
    return "=gravarDePara";
  }
}
