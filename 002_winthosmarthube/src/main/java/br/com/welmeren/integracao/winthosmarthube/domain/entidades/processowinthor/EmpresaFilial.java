/*
 * Mutable per-branch record with Lombok accessors and builder, holding codes, an active flag, a
 * base URL, refresh and access tokens with their request time and expiry, and creation and update
 * times.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class EmpresaFilial {
    private Long id;
    private String nome;
    private String codEmpresaFilial;
    private String codFilialExterno;
    private boolean ativo;
    private String urlbase;
    private String refreshToken;
    private String acessToken;
    private LocalDateTime dataSolicitacaoToken;
    private long tempoExpiracaoAcessToken;
    private LocalDateTime dataCriacao;
    private LocalDateTime dataAtualizacao;

    /**
     * Builds an instance with only the id set, leaving the other fields null, false or 0.
     */
    public EmpresaFilial(final Long id) {
        this.id = id;
    }
}
