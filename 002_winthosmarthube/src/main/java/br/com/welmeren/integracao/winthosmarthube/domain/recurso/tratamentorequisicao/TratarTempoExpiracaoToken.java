/*
 * Refreshes a route's auth token before a call when its communication layout uses the {{TOKEN}}
 * placeholder and the cached expiry time is missing or past. After re-authenticating, the company
 * record is reread and its token is copied into the route's in-memory company. The route's
 * existing response is returned unchanged, or an empty built one when there is none.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros.AutenticadorRefreshTokenApi;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.empresaapi.EmpresaAPIRepository;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("TratarTempoExpiracaoToken")
public class TratarTempoExpiracaoToken implements TratamentoRequisicao {

    @Autowired
    private GerenciadorCache gerenciadorCache;
    @Autowired
    private AutenticadorRefreshTokenApi autenticadorRefreshTokenApi;

    @Autowired
    private EmpresaAPIRepository empresaAPIRepository;

    @Override
    public RespostaChamada executar(RotaServicoAPI rotaServicoAPI) {
        String layoutJsonComunicacao = rotaServicoAPI.getLayoutComunicacao();
        RespostaChamada resposta = rotaServicoAPI.getRespostaChamada();

        if (layoutJsonComunicacao.contains("{{TOKEN}}")) {
            verificarTempoExpiracaoToken(rotaServicoAPI);
        }

        return resposta == null ? RespostaChamada.builder().build() : resposta;
    }

    private void verificarTempoExpiracaoToken(RotaServicoAPI rotaServicoAPI) {
        // The key is per company, narrowed to a branch when one is set. For example, company 7 and
        // branch 3 give "@Empresa-7:filial-3:auth:data-token".
        String chaveCache = rotaServicoAPI.getEmpresaFilial() != null ? String.format("@Empresa-%s:filial-%s:auth:data-token", rotaServicoAPI.getIdEmpresaApi(), rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial())
                : String.format("@Empresa-%s:auth:data-token", rotaServicoAPI.getIdEmpresaApi());
        LocalDateTime dataExpiracaoToken = (LocalDateTime) gerenciadorCache.get(chaveCache);
        // An absent cache entry counts as expired, so it always leads to re-authentication.
        if (dataExpiracaoToken == null || LocalDateTime.now().isAfter(dataExpiracaoToken)) {
            autenticadorRefreshTokenApi.autenticar(rotaServicoAPI);
            atualizarTokenEmpresa(rotaServicoAPI);
        }
    }

    private void atualizarTokenEmpresa(RotaServicoAPI rotaServicoAPI) {
        if (rotaServicoAPI.getEmpresaApi().isPresent()) {
            // Only the first record returned for the company id is used; if the route holds no
            // company, nothing is copied.
            EmpresaApi empresaApi = empresaAPIRepository.consultar(rotaServicoAPI.getIdEmpresaApi().longValue()).get(0);
            rotaServicoAPI.getEmpresaApi().get().setTokencliente(empresaApi.getTokencliente());
        }
    }

    @Override
    public TipoProcesso tipo() {
        return TipoProcesso.BUSCAR;
    }
}
