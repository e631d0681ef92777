/*
 * Runs as the Spring context closes: the @PreDestroy hook logs and asks GestaoFluxoRepository to
 * update every flow-management record still marked as interrupted. It has no profile restriction,
 * so unlike the scheduling components it is active in every profile.
 */
package br.com.welmeren.integracao.winthosmarthube.application;

import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.GestaoFluxoRepository;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ShutdownTask {

	private static final Logger log = LoggerFactory.getLogger(ShutdownTask.class);

	@Autowired
	private GestaoFluxoRepository gestaoFluxoRepository;

	@PreDestroy
	public void finalizar() {
		log.info("Executando limpeza");
		executarLimpezaGestaoFluxoCarga();
	}

	private void executarLimpezaGestaoFluxoCarga() {
		gestaoFluxoRepository.atualizarTodosRegistrosInterrompidosAoFinalizarAplicacao();
	}

}
