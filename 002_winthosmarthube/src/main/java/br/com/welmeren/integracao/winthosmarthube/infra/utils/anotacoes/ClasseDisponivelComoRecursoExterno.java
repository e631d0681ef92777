package br.com.welmeren.integracao.winthosmarthube.infra.utils.anotacoes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a resource class that may be registered as an external resource; the class scan of
 * ValidaRecursoFluxoExecucao looks for it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClasseDisponivelComoRecursoExterno {
}
