/*
 * Persists an integration log entry through the repository inside its own transaction, so the
 * write commits or rolls back apart from any transaction the caller holds. Failures are rewrapped
 * as Excecao, which rolls back only that inner transaction.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.log.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.LogIntegracao;
import br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.log.LogIntegracaoService;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.processowinthor.log.LogIntegracaoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Excecao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LogIntegracaoServiceImpl implements LogIntegracaoService {
	
	private static final Logger log = LoggerFactory.getLogger(LogIntegracaoServiceImpl.class);
	private LogIntegracaoRepository logIntegracaoRepository;

	@Autowired
	public LogIntegracaoServiceImpl(LogIntegracaoRepository logIntegracaoRepository) {
		this.logIntegracaoRepository=logIntegracaoRepository;
	}
	
	@Override
	@Transactional(propagation=Propagation.REQUIRES_NEW, rollbackFor = {Exception.class, Excecao.class, RuntimeException.class})
	public void gravar(LogIntegracao logIntegracao) {
		try {
			
			executarGravacao(logIntegracao);
		                
		} catch (Exception e) {
			// Only the message is kept; the original exception type and stack trace are not passed
			// on.
			throw new Excecao(e.getMessage());
		}
	}
	
	private void executarGravacao(LogIntegracao logIntegracao) {
		logIntegracaoRepository.gravar(logIntegracao);
	}

}
