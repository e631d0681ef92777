/*
 * Bundles an address, a SOAP body and a header list; Lombok adds a builder, getters, setters and a
 * package-private constructor, so code outside the package builds instances through the builder.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain;

import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder
@Getter
@Setter
public class SoapParamRequest {

    private String address;
    
    private String soapBody;
    
    private List<HeaderWsdl> header;
}
