/*
 * Retries a route's HTTP call once when the response signals an auth problem or rate limiting. An
 * authorization failure (401, 403, or a 400 whose message carries a fixed unauthenticated text)
 * triggers re-authentication with the route reread from the repository, then a new call. A 429
 * waits a random 10 to 29 seconds first. Any other status returns the stored response untouched,
 * and the retry's response is returned without being checked again.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.AutenticadorRefreshTokenApi;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.ExecutaRotaAPi;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.Optional;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service("TratamentoStatusCode")
public class TratamentoStatusCode extends ExecutaRotaAPi implements TratamentoRequisicao {

    private static final String _MENSSAGEM_ERRO_LOGIN_WTA = "The current Subject is not authenticated";

    private static final Logger LOG = LoggerFactory.getLogger(TratamentoStatusCode.class);

    @Autowired
    private AutenticadorRefreshTokenApi autenticadorRefreshTokenApi;

    @Autowired
    private RotaServicoRepository rotaServicoRepository;

    /**
     * Shared across calls on this bean, and used only to pick the back-off delay.
     */
    private Random random = new Random();

    private RespostaChamada tratarStatusCode(RotaServicoAPI rotaServicoAPI) {

        LOG.debug("################### tratarStatusCode ##############");

        if (validarAutorizacao(rotaServicoAPI.getRespostaChamada())) {
            this.autenticadorRefreshTokenApi.autenticar(rotaServicoRepository.consultar(rotaServicoAPI.getId()));
            rotaServicoAPI.setEmpresaApi(Optional.empty()); // the retry reads the company again, with the new token
            return this.executarApi(rotaServicoAPI);
        } else if (verificarStatus429(rotaServicoAPI)) {
            // nextInt(20) yields 0 to 19, so the wait is 10000 to 29000 ms; for example, 7 gives
            // 17000 ms.
            esperar((random.nextInt(20) + 10) * 1000);
            return this.executarApi(rotaServicoAPI);
        }

        return rotaServicoAPI.getRespostaChamada();
    }

    /**
     * Sleeps for the given milliseconds and returns false if interrupted. tratarStatusCode ignores
     * the result and retries either way.
     */
    private boolean esperar(long mls) {
        try {
            Thread.sleep(mls);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    private boolean validarAutorizacao(RespostaChamada respostaChamada) {
        // A 400 counts as an auth failure only when its message contains
        // _MENSSAGEM_ERRO_LOGIN_WTA.
        boolean validarLoginWta = respostaChamada.getStatus().equals(HttpStatus.BAD_REQUEST) && Util.tratarValorNulo(respostaChamada.getMenssagem()).contains(_MENSSAGEM_ERRO_LOGIN_WTA);
        return respostaChamada.getStatus().equals(HttpStatus.UNAUTHORIZED) || respostaChamada.getStatus().equals(HttpStatus.FORBIDDEN) || validarLoginWta;
    }

    public boolean verificarStatus429(RotaServicoAPI rotaServicoAPI) {
        RespostaChamada respostaChamada = rotaServicoAPI.getRespostaChamada();
        return HttpStatus.TOO_MANY_REQUESTS == respostaChamada.getStatus();
    }

    @Override
    public RespostaChamada executar(RotaServicoAPI rotaServicoAPI) {
        return this.tratarStatusCode(rotaServicoAPI);
    }

    @Override
    public TipoProcesso tipo() {
        return TipoProcesso.BUSCAR;
    }
}
