/*
 * Lombok builder value: status and mensagem default to null, the wait time to 20000 ms unless set.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class StatusIntegracaoTransformado {
  private Long status;
  private String mensagem;
  @Builder.Default
  private long tempoDeEsperaEmMilissegundos = 20000L;
}
