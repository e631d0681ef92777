package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.Builder;
import lombok.Getter;

/**
 * A resource class registered in PCINTEGRACAODADOSCLASSE; id is the ClassesPluginWsh code.
 */
@Getter
@Builder
public class IntegracaoDadosClasse {
    /**
     * Primitive int, so a builder that never sets it gives 0.
     */
    private int id;
    private String nome;
    private String descricao;
}
