/*
 * Empty abstract base that the info entry classes extend, giving getInfo lists one element type.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities;

public abstract class Monitor {

}
