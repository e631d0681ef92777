package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.service;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ServiceMonitorInfo;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Builds the service entry of the monitor from ServiceRuntimeInfo: start date and time, uptime
 * (hh:mm:ss.mmm), date of the last record processed (null when there is none), version and the
 * WTA services. A failure reading the WTA services goes on to the caller.
 */
@Component
public class ServiceInfoBuilder {

    /**
     * Formats in the server's default time zone, so one instant shows differently on hosts in
     * other zones. For example, 12:00 UTC shows as 09:00 at UTC-3. DateTimeFormatter is immutable,
     * so one static instance serves every call.
     */
    private static final DateTimeFormatter FORMATO_DATA = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss").withZone(ZoneId.systemDefault());

    @Autowired
    private ServiceRuntimeInfo serviceRuntimeInfo;

    public ServiceMonitorInfo build() {
        // Uptime goes in as milliseconds. For example, 3723004 ms gives 01:02:03.004.
        return ServiceMonitorInfo.builder()
                .startDateTime(formatar(serviceRuntimeInfo.getStart()))
                .uptime(Util.milissegundosFormatadoEmHoras(serviceRuntimeInfo.getUptime().toMillis()))
                .lastProcessing(serviceRuntimeInfo.getLastProcessingFromDb().map(this::formatar).orElse(null))
                .version(serviceRuntimeInfo.getVersion())
                .wtaServices(serviceRuntimeInfo.getWtaDependencies())
                .build();
    }

    private String formatar(Instant instante) {
        return FORMATO_DATA.format(instante);
    }
}
