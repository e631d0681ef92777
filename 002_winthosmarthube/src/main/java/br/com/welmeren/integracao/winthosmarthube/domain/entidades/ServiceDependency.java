package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.Getter;
import lombok.Setter;

/**
 * A service the WTA must hold, at this version or later, as listed in dependencies.json.
 */
@Getter
@Setter
public class ServiceDependency {
    private String service;
    /**
     * Stays null when the entry has no version field.
     */
    private String version;
}
