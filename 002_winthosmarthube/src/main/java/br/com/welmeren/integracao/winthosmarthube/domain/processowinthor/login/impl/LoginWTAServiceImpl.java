/*
 * Ensures the integration has API credentials. A stored client token on the company API record is
 * reused. Otherwise the company's authentication route is looked up and passed to the
 * refresh-token authenticator for validation. Every failure is logged and reported as false
 * instead of being thrown.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.login.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.processowinthor.login.LoginWTAService;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.AutenticadorRefreshTokenApi;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LoginWTAServiceImpl implements LoginWTAService{
	
	private static final Logger log = LoggerFactory.getLogger(LoginWTAServiceImpl.class);
	private AutenticadorRefreshTokenApi autenticadorRefreshTokenApi;
	private RotaServicoRepository rotaServicoRepository;
	private EmpresaAPIRepository empresaAPIRepository;
	@Autowired
	public LoginWTAServiceImpl(AutenticadorRefreshTokenApi autenticadorRefreshTokenApi, RotaServicoRepository rotaServicoRepository, EmpresaAPIRepository empresaAPIRepository) {
		this.autenticadorRefreshTokenApi = autenticadorRefreshTokenApi;
		this.rotaServicoRepository = rotaServicoRepository;
		this.empresaAPIRepository = empresaAPIRepository;
	}
	
	@Override
	public boolean logar() {
		try {
			// Looks up the company API record, using an EmpresaApi built from the flag true as the
			// query argument.
			EmpresaApi empresaApi = empresaAPIRepository.consultar(new EmpresaApi(true));
			// A non-empty stored token returns success at once, without contacting the
			// authentication route.
			if(!empresaApi.getTokencliente().isEmpty()) {
				return true;
			}
			RotaServicoAPI rotaServicoAPI = rotaServicoRepository.consultarRotaAutenticacao(empresaApi.getId());
			// The route is validated with flow id 0 rather than a real flow id.
			rotaServicoAPI.setIdFluxo(0);
			return autenticadorRefreshTokenApi.validarAutenticacao(rotaServicoAPI);
		} catch (Exception e) {
			// Only the message is logged; callers see just false, with no cause.
			log.error(e.getMessage());
			return false;
		}		
	}

}
