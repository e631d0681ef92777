/*
 * Plain mutable holder for one received payload, with its creation time and route id, using
 * Lombok-generated getters, setters, builder and both constructors.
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
public class DadosRecebidos {
	Long id;
	LocalDateTime dataCriacao;
	String dadosRecebidos;
	Long idRotaServico;
}
