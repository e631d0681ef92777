package br.com.welmeren.integracao.winthosmarthube.infra.utils.anotacoes;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated method runs only while the boolean WSH parameter given is enabled.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ConditionalExecution {
    /**
     * Name of the WSH parameter ConditionalExecutionAspect looks up; the method runs only when its
     * boolean value is true.
     */
    EnumParametrosWsh parameter();
}
