/*
 * Checks that a WTA service answers at a configured host and port. It then checks that each
 * service listed in the classpath file dependencies.json is installed there at its required
 * version or later. check() runs the reachability test first and queries the feature endpoint only
 * if that passes. Every problem is appended as a message to listError instead of being thrown.
 * Callers read the messages afterwards through displayMesageValidate or getErrors. The list is
 * never cleared, so repeated calls to check() accumulate messages.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import br.com.welmeren.integracao.winthosmarthube.application.ScheduledTasks;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ServiceDependency;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ServiceInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.ParametroWshService;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosConexaoDBWta;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component(value = "dependencyValidate")
public class DependencyValidate {

    private static final Logger log = LoggerFactory.getLogger(ScheduledTasks.class);

    /**
     * Format string filled with IP and port, in that order, by getApiServiceInfo.
     */
    private String _API_ENDPOINT = "http://%s:%s/winthor/ferramenta/servidor/v1/info/winthor-features/all";
    private String _PORT_WTA;
    private String _IP_WTA;

    /**
     * Shared by every check; it is the only output of check().
     */
    private List<String> listError = new ArrayList<>();

    /**
     * Each constructor only resolves host and port from a different source. Nothing is contacted
     * until check() runs.
     */
    public DependencyValidate(List<ParametroWsh> listWshParameters) {
    	this._IP_WTA = ParametrosConexaoDBWta.getUrl_ssh_wta(listWshParameters);
    	this._PORT_WTA = ParametrosConexaoDBWta.getPort_wta(listWshParameters).toString();
    }

    public DependencyValidate() {
        this._IP_WTA = ParametrosConexaoDBWta.getUrl_ssh_wta();
        this._PORT_WTA = ParametrosConexaoDBWta.getPort_wta().toString();
    }

	/**
	 * Reads the "VALOR" entry from the parameter maps stored under codes IPMOBILE and PORTAMOBILE.
	 */
	public DependencyValidate(ParametroWshService parametroWshService) {
		Map<String, String> mapaIpWta = parametroWshService.getParametroWTA("99", "IPMOBILE");
		Map<String, String> mapaPortaWta = parametroWshService.getParametroWTA("99", "PORTAMOBILE");

		this._IP_WTA   = mapaIpWta.get("VALOR");
		this._PORT_WTA = mapaPortaWta.get("VALOR");
	}

    /**
     * Any RuntimeException raised while loading or comparing is recorded as one error message and
     * stops the remaining comparisons. Examples are a failed HTTP request or a version part that
     * is not a number.
     */
    public void check() {
    	if (validated()) {
    		try {
                Optional<ServiceDependency[]> serviceDependency = getServiceDependency();
                Optional<ServiceInfo[]> serviceInfo = getApiServiceInfo();
                validate(serviceDependency, serviceInfo);
            } catch (RuntimeException e) {
                listError.add(e.getMessage());
            }
    	}
    }

    /**
     * Records one message for each missing setting. The connection test runs only when both
     * settings are present.
     */
    private boolean validated() {
    	boolean validated = true;

    	if (_IP_WTA == null || _IP_WTA.isEmpty()) {
    		listError.add("IP do WTA não informado. Utilize o parâmetro \"url.ssh.wta\", no arquivo \"app.properties\", para informar-lo.");
    		validated = false;
    	}
    	if (_PORT_WTA == null || _PORT_WTA.isEmpty()) {
    		listError.add("Porta do WTA não informada. Utilize o parâmetro \"port.wta\", no arquivo \"app.properties\", para informar-la.");
    		validated = false;
    	}

    	if (_IP_WTA != null && !_IP_WTA.isEmpty() && _PORT_WTA != null && !_PORT_WTA.isEmpty()) {
    		try {
    	        URL url = new URL(String.format("http://%s:%s/", _IP_WTA, _PORT_WTA));
    	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    	        // getContentLength opens the connection. A negative length, meaning none was
    	        // reported, is taken to mean the service is not running.
    	        if (connection.getContentLength() < 0) {
    	        	listError.add(String.format("O serviço do WTA não foi iniciado, execute-o para prosseguir com o WSH; IP WTA: %s, PORT WTA: %s", _IP_WTA, _PORT_WTA));
    	        	validated = false;
    	        }
    		} catch (IOException e) {
                listError.add(e.getMessage());
                validated = false;
            }
    	}

    	return validated;
    }

    /**
     * Logs each collected message at warn level and returns true if there were any.
     */
    public boolean displayMesageValidate() {
        if (listError.isEmpty()) {
            return false;
        }
        listError.forEach(mesage -> log.warn(mesage));
        return true;
    }

    /**
     * If the dependency file could not be read, the Optional is empty and no dependency errors are
     * produced.
     */
    private void validate(Optional<ServiceDependency[]> listServiceDependencyRequired, Optional<ServiceInfo[]> listServiceInfoOptional) {
        listServiceDependencyRequired.ifPresent(a -> Stream.of(a).forEach(serviceDependencyRequired -> {
            Optional<ServiceInfo.Bundle> serviceInfoBundle = getServiceInfoBundles(serviceDependencyRequired, listServiceInfoOptional);
            validate(serviceDependencyRequired, serviceInfoBundle);
        }));
    }

    /**
     * A missing bundle yields a "not installed" message. Otherwise, a required version newer than
     * the installed one yields a message with both versions, e.g. required 3.1 against installed
     * 3.0.9 compares 1 > 0 at the second part.
     */
    private void validate(ServiceDependency serviceDependencyRequired, Optional<ServiceInfo.Bundle> serviceInfoBundle) {
        if (!serviceInfoBundle.isPresent()) {
            listError.add(String.format("O serviço \"%s\" não instalado no WTA.", serviceDependencyRequired.getService()));
        }
        if (serviceInfoBundle.isPresent()) {
            // Versions are compared part by part as integers, e.g. "1.2.10" is newer than "1.2.9";
            // a missing part counts as 0.
            if (compareVersion(serviceDependencyRequired.getVersion(), serviceInfoBundle.get().getVersion()) > 0) {
                listError.add(String.format("Serviço: \"%s\" \n Versão exigida: %s  \n Versão instalada: %s \n Utilize a rotina 801 para instalar a versão recomendada ou superior ",
                        serviceDependencyRequired.getService(), serviceDependencyRequired.getVersion(), serviceInfoBundle.get().getVersion()));
            }
        }
    }

    /**
     * Matching is by case-insensitive substring: the first service whose name contains the
     * required name, e.g. "abc" matches "XABCY", then the first bundle whose symbolic name
     * contains it.
     */
    private Optional<ServiceInfo.Bundle> getServiceInfoBundles(ServiceDependency serviceDependencyRequired, Optional<ServiceInfo[]> listServiceInfoOptional) {
        Optional<ServiceInfo.Bundle> serviceInfoBundle = Optional.empty();
        // If the feature list is absent or empty, the filter leaves the Optional empty and get()
        // throws NoSuchElementException, which check() records as an error.
        Optional<ServiceInfo> serviceInfo = Stream.of(listServiceInfoOptional.filter(listExists -> listExists.length > 0).get())
                .filter(listServiceInfo -> listServiceInfo.getService().toUpperCase().contains(serviceDependencyRequired.getService().toUpperCase())).findFirst();
        if (serviceInfo.isPresent()) {
            serviceInfoBundle = serviceInfo.get().getBundles().stream()
                    .filter(sBundle -> sBundle.getSymbolicName().toUpperCase().contains(serviceDependencyRequired.getService().toUpperCase())).findFirst();
        }
        return serviceInfoBundle;
    }

    /**
     * Parse and read failures are logged and turned into an empty result rather than propagated.
     */
    private Optional<ServiceDependency[]> getServiceDependency() {
        try {
            URL url = getClass().getResource("/dependencies.json");
            ServiceDependency[] serviceDependency = new ObjectMapper().readValue(url, ServiceDependency[].class);
            return Optional.ofNullable(serviceDependency);
        } catch (JsonParseException e) {
            log.error(e.getMessage());
            return Optional.empty();
        } catch (JsonMappingException e) {
            log.error(e.getMessage());
            return Optional.empty();
        } catch (IOException e) {
            log.error(e.getMessage());
            return Optional.empty();
        }
    }

    /**
     * Sends a GET to the feature endpoint and maps the JSON array body to ServiceInfo objects. Any
     * failure is logged and rethrown as a RuntimeException with a descriptive prefix.
     */
    public Optional<ServiceInfo[]> getApiServiceInfo() {
        try {
            URL url = new URL(String.format(_API_ENDPOINT, _IP_WTA, _PORT_WTA));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder response = new StringBuilder();
            String line;
            // Lines are joined without separators, which leaves the JSON content intact.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            connection.disconnect();
            ServiceInfo[] serviceInfo = new ObjectMapper().readValue(response.toString(), ServiceInfo[].class);
            return Optional.ofNullable(serviceInfo);
        } catch (Exception e) {
        	log.error(e.getMessage());
            throw new RuntimeException("Erro ao carregar informações do serviço: " + e.getMessage(), e);
        }
    }

    /**
     * Returns a positive value when the required version is newer than the installed one. Parts
     * that are not numbers throw NumberFormatException.
     */
    private int compareVersion(String required, String installed) {
        String[] requiredParts = required.trim().split("\\.");
        String[] installedParts = installed.trim().split("\\.");
        for (int k = 0; k < Math.max(requiredParts.length, installedParts.length); k++) {
            int requiredPart = k < requiredParts.length ? Integer.parseInt(requiredParts[k]) : 0;
            int installedPart = k < installedParts.length ? Integer.parseInt(installedParts[k]) : 0;
            if (requiredPart != installedPart) {
                return Integer.compare(requiredPart, installedPart);
            }
        }
        return 0;
    }

    /**
     * Returns the live list, so later calls to check() keep adding to what the caller holds.
     */
    public List<String> getErrors() {
        return listError;
    }
}
