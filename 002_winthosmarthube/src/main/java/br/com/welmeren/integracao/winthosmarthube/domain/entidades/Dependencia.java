package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.DadosDependencia;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * A dependency as found in the database: name, version, creation date, what it was looked up as,
 * and whether it is valid.
 */
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class Dependencia {
    private String nome;
    private String versao;
    private LocalDateTime dataCriacao;
    private DadosDependencia dadosDependencia;
    /**
     * Primitive, so an instance built with no arguments reads as not valid until the all-args
     * constructor sets it.
     */
    private boolean valido;
}
