/*
 * Finds annotated function classes, instantiates each through its no-argument constructor, and
 * keeps the result in a static list. getFunctions fills that list on first use. getFunctionByName
 * searches it case-insensitively by prefix and returns the first match in scan order.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;

public class JoltCustomFunctionHelper {

  private static List<JoltCustomFunction> functions;

  private static Logger LOG = LoggerFactory.getLogger(JoltCustomFunctionHelper.class);

  public static List<JoltCustomFunction> enabledFunctions() {

    List<JoltCustomFunction> functions = new ArrayList<>();

    // Passing false turns off the default component filters, so only the annotation filter added
    // next selects candidates.
    ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
    scanner.addIncludeFilter(new AnnotationTypeFilter(JoltCustomFunctionEnable.class));

    // Only classes under "br.com.welmeren" are scanned. A class that fails to load or instantiate is
    // logged and skipped, so the list may be incomplete.
    Set<BeanDefinition> beans = scanner.findCandidateComponents("br.com.welmeren");

    for (BeanDefinition bean : beans) {
      try {
        Class<?> cl = Class.forName(bean.getBeanClassName());
        // Needs an accessible no-argument constructor; a failure here goes to the catch below.
        functions.add((JoltCustomFunction) cl.newInstance());
      } catch (Exception e) {
        LOG.error("Erro ao buscar funções ativas", e);
      }
    }

    return functions;
  }

  public static List<JoltCustomFunction> getFunctions() {
    // An empty list also triggers a rescan, so when nothing is found the scan repeats on every
    // call.
    if (functions == null || functions.isEmpty()) {
      functions = enabledFunctions();
    }

    return functions;
  }

  public static Optional<JoltCustomFunction> getFunctionByName(String name) {
    if (name == null)
      return Optional.empty();

    // The looked-up name only has to start with a function's name. Example: "=DePara_x"
    // lower-cases to "=depara_x", which starts with "=depara", so JoltDePara matches.
    return getFunctions().stream().filter(f -> name.toLowerCase().startsWith(f.getFunctionName().toLowerCase()))
        .findFirst();
  }
}
