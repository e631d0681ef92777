/*
 * Spring AOP around-advice that gates each method carrying ConditionalExecution. At every call it
 * looks up the named WSH parameter through Util.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils.anotacoes;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

/**
 * Runs a method annotated with ConditionalExecution only while its boolean WSH parameter is on.
 */
@Aspect
@Component
public class ConditionalExecutionAspect {

  @Around("@annotation(conditionalExecution)")
  public Object executarSeHabilitado(ProceedingJoinPoint joinPoint, ConditionalExecution conditionalExecution)
      throws Throwable {
    ParametroWsh parametro = Util.getWshParameter(conditionalExecution.parameter().getNome());
    // If the parameter is missing, or its value is null or false, the method is not called and the
    // caller gets null.
    if (parametro != null && Boolean.TRUE.equals(parametro.getValorBoolean())) {
      return joinPoint.proceed();
    }
    return null;
  }
}
