/*
 * Wraps the single Monitor built by the injected ServiceInfoBuilder into a one-element list.
 * Exceptions from build() are not caught here and reach the caller.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.AbstractMonitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.Monitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.service.ServiceInfoBuilder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceMonitor extends AbstractMonitor {

    /**
     * Spring sets this field after construction, so getInfo relies on the bean being wired first.
     */
    @Autowired
    private ServiceInfoBuilder serviceInfoBuilder;

    @Override
    public List<Monitor> getInfo() {
        List<Monitor> listServiceInfo = new ArrayList<>();
        listServiceInfo.add(serviceInfoBuilder.build());
        return listServiceInfo;
    }
}
