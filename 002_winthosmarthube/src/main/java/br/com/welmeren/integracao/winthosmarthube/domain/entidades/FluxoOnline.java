package br.com.welmeren.integracao.winthosmarthube.domain.entidades;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Unlike FluxoExecucao, every field is a boxed Integer. Values left unset in the builder stay
 * null, and unboxing them throws NullPointerException.
 */
@Builder
@Getter
@Setter
public class FluxoOnline {
    private Integer id;                     //Id do Fluxo
    private Integer ordemExecucao;          //Ordem De Execução
    private Integer idRotaServico;          //Id Rota Servicos
    private Integer idIntegracaoClasseMetodo;//Id Da Integracao E Classe Metodo
    private Integer idFluxo;                //Id Do Fluxo
    private Integer idDependente;           //Id Do Dependencia
    private Integer statusExecucao;         //Status da Execução do Fluxo
    private Integer idEmpresaFilial;        //Id Da Empresa Filial
}
