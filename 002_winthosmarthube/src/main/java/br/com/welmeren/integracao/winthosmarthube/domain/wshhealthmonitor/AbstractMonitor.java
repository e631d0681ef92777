/*
 * Abstract base for monitors that adds nothing to IMonitor's getInfo contract.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor;

public abstract class AbstractMonitor implements IMonitor {

}
