package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One service as the WTA lists it (winthor-features/all), with the bundles it holds. Fields the
 * WTA sends beyond these are ignored.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceInfo {
    private String service;
    private String version;
    private String description;
    /**
     * Null when the WTA sends no bundles field. Check it before iterating.
     */
    private List<Bundle> bundles;

    @Getter
    @Setter
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Bundle {
        /**
         * The bundle's own version, which may differ from the service's version.
         */
        private String symbolicName;
        private String version;
    }
}
