package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;

import javax.servlet.ServletContext;

import org.springframework.stereotype.Component;

@Component
public class GestaoFluxoUtil {


	public static void atualizarObjetoFluxoCargaSessao(RotaServicoAPI rotaServicoAPI, String message, ServletContext servletContext, String nomeRecurso) {
		// nome no servletContext do objeto de gestão do fluxo
		String nameCtx = String.format("gestaoFluxoCarga:fluxo-%d",rotaServicoAPI.getIdFluxo());
		// retorna o objeto armazenado no escopo ServletContext
		GestaoFluxo gestaoFluxoCargaNaSessao = (GestaoFluxo) servletContext.getAttribute(nameCtx);

		if(gestaoFluxoCargaNaSessao != null) {
			gestaoFluxoCargaNaSessao.setRecursoFalha(nomeRecurso);
			gestaoFluxoCargaNaSessao.setErro(message);
			// Status 3 marks the flow as failed alongside the failing resource and message;
			// nothing happens if no flow object is stored.
			gestaoFluxoCargaNaSessao.setStatusExecucao(3);
			// adiciona no servletContext o objeto
			servletContext.setAttribute(nameCtx, gestaoFluxoCargaNaSessao);
		}
	}
}
