/*
 * Contract for monitor sources, which hand out their entries through getInfo.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.Monitor;

import java.util.List;

public interface IMonitor {

    List<Monitor> getInfo();
}
