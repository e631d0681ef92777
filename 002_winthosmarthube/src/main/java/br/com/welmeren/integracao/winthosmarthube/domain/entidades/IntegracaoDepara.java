package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.Builder;
import lombok.Getter;

/**
 * One mapping of PCINTEGRACAODEPARA: for a table and field, the internal id and its external id.
 */
@Getter
@Builder
public class IntegracaoDepara {
    private String tabela;
    private String campo;
    /**
     * Both ids are text, so codes compare as strings: "01" differs from "1".
     */
    private String idinterno;
    private String idexterno;
}
