/*
 * Reports runtime facts about the running service for health monitoring: when the JVM started and
 * how long it has been up, the last processing time read from the database, a version string, and
 * the dependency services whose names are on a fixed list. The start time is captured once the
 * Spring application is ready, with a lazy fallback if it is read earlier. Every other value is
 * computed on each call, so it reflects the moment it is requested.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.service;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ServiceInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ServiceMonitorInfo;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DependencyValidate;

import java.lang.management.ManagementFactory;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.info.BuildProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class ServiceRuntimeInfo implements ApplicationListener<ApplicationReadyEvent> {

    /**
     * Volatile so that a value written by the ready-event thread is visible to request threads; it
     * is null until the event fires or getStart first runs.
     */
    private volatile Instant start;
    private final AtomicReference<Instant> lastProcessing = new AtomicReference<>();
    private final Environment env;
    private final BuildProperties buildProperties; // pode ser null
    private final IntegracaoCoreRepository integracaoCoreRepository;

    @Autowired
    public ServiceRuntimeInfo(Environment env,
                              @Autowired(required = false) BuildProperties buildProperties,
                              IntegracaoCoreRepository integracaoCoreRepository) {
        this.env = env;
        this.buildProperties = buildProperties;
        this.integracaoCoreRepository = integracaoCoreRepository;
    }

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        // Uses the JVM's own start time rather than now, so uptime includes the time spent booting
        // the context.
        this.start = Instant.ofEpochMilli(ManagementFactory.getRuntimeMXBean().getStartTime());
    }

    public Instant getStart() {
        // Covers calls that arrive before the ready event; both paths store the same JVM start
        // time, so the value does not depend on which one runs first.
        if (start == null) {
            start = Instant.ofEpochMilli(ManagementFactory.getRuntimeMXBean().getStartTime());
        }
        return start;
    }

    public Duration getUptime() {
        // Example: if the JVM started at 10:00:00 and it is now 10:30:15, the duration is 30
        // minutes 15 seconds.
        return Duration.between(getStart(), Instant.now());
    }

    public java.util.Optional<Instant> getLastProcessingFromDb() {
        return integracaoCoreRepository.buscarUltimoProcessamento();
    }

    public List<ServiceMonitorInfo.ServiceWtaInfo> getWtaDependencies() {
        DependencyValidate dependencyValidate = new DependencyValidate();
        
        // Serviços winthor- que queremos incluir
        List<String> wtaServices = Arrays.asList(
                "winthor-integracao-ferramenta",
                "winthor-integracao-2650",
                "winthor-integracao-2660",
                "winthor-integracao-config"
        );
        
        // An absent result becomes an empty list, so callers get an empty list, never null; a name
        // must equal one of the four entries exactly, and each match is copied into a
        // ServiceWtaInfo with only its service, version and description.
        return dependencyValidate.getApiServiceInfo()
                .map(Arrays::asList)
                .orElseGet(ArrayList::new)
                .stream()
                .filter(s -> wtaServices.contains(s.getService()))
                .map(s -> ServiceMonitorInfo.ServiceWtaInfo.builder()
                        .service(s.getService())
                        .version(s.getVersion())
                        .description(s.getDescription())
                        .build())
                .collect(Collectors.toCollection(ArrayList::new));
    }

    public String getVersion() {
        // Prioridade: propriedade formatada => BuildProperties => Manifest => default
        String v = env.getProperty("spring.application.formatted-version");
        // A property that is present but blank, such as two spaces, counts as unset and falls
        // through to the next source.
        if (v != null && !v.trim().isEmpty()) return v;
        if (buildProperties != null && buildProperties.getVersion() != null) return buildProperties.getVersion();
        Package p = ServiceRuntimeInfo.class.getPackage();
        if (p != null && p.getImplementationVersion() != null) return p.getImplementationVersion();
        return "unknown";
    }
}
