/*
 * Declares the reads and writes on service routes that the integration needs. These cover listing
 * routes by process type, by flow dependency or for companies flagged WTA; fetching one route by
 * id, company, flow and class method, or integration-core record; and finding a company's
 * authentication and refresh-token routes. It also updates a route's sync date or observation.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;

import java.util.List;
import java.util.Optional;

public interface RotaServicoRepository {

        List<RotaServicoAPI> consultar(TipoProcesso tipoProcesso);

        RotaServicoAPI consultar(Long idEmpresaApi, Long idRotaServico);

        RotaServicoAPI consultarRotaAutenticacao(Long idEmpresaApi);

        RotaServicoAPI consultarRotaRefreshToken(Long idEmpresaApi);

        boolean ehAutenticador(Long idEmpresaApi);

        void atualizarDataSincronismoRota(Long id);

        List<RotaServicoAPI> consultar(RotaServicoAPI rotaServicoAPI);

        List<RotaServicoAPI> retornarRotasWinthor();

        RotaServicoAPI consultarRotasServicoWinthor(IntegracaoCore integracaoCore);

        List<RotaServicoAPI> getRotasEncerrarVariaveisTemporaria();

        /**
         * Looks up a route by id alone, leaving out the company filter of the two-argument
         * overload.
         */
        public RotaServicoAPI consultar(Long idRotaServico);

    List<RotaServicoAPI> getRotasEncerrarVariaveisTemporaria(int idFluxo, long idRotaServidoDependente);

    void atualizarObservacaoRota(String observacao, long idRotaServico);

  /**
   * This is the only lookup that reports absence as an empty Optional rather than by exception or
   * null.
   */
  Optional<RotaServicoAPI> consultar(long idFluxo, long idClasseMetodo);
}
