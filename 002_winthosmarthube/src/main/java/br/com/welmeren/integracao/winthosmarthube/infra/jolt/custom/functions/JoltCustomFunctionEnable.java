/*
 * Runtime-retained marker on types that JoltCustomFunctionHelper's classpath scan uses to pick the
 * function classes to instantiate.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JoltCustomFunctionEnable {

}
