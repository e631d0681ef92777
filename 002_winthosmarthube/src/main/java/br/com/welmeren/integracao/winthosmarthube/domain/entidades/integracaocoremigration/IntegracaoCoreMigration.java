/*
 * Carries one migration attempt's outcome, error text, attempt count and timestamps as read from
 * the database.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.integracaocoremigration;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.DbBooleanParser;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

/**
 * One row of PCINTEGRACAOCOREMIGRATION. SUCESSO is stored as "S"/"N".
 */
@Getter
@Setter
public class IntegracaoCoreMigration {
    private String nome;
    private String descricaoErro;
    private boolean sucesso;
    private int tentativas;
    private LocalDateTime dtCriacao;
    private LocalDateTime dtAtualizacao;

    /**
     * With this method present Lombok makes no setSucesso of its own, so the flag is set only from
     * the stored text, parsed by DbBooleanParser.
     */
    public void setSucesso(String sucesso) {
        this.sucesso = DbBooleanParser.from(sucesso);
    }
}
