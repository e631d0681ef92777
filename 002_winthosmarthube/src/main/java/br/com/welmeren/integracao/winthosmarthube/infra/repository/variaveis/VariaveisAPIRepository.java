package br.com.welmeren.integracao.winthosmarthube.infra.repository.variaveis;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;

import java.util.List;
import java.util.Optional;

/**
 * Repository para estrutura {@link VariaveisAPI}
 *
 */
public interface VariaveisAPIRepository {

    /**
     * Global variables are the rows stored with IDROTASERVICO = 0.
     */
    List<VariaveisAPI> consultaVariaveisApiGlobais();

    /**
     * Returns empty when no global variable has this key; with several matches only one is
     * returned.
     */
    Optional<VariaveisAPI> consultaVariaveisApiGlobais(String chave);

    List<VariaveisAPI> consultaVariaveisApi(Long idRotaServico);

    List<VariaveisAPI> consultaVariaveisEmpresaFilial(Long idRotaServico, Long idEmpresaFilial);
    List<VariaveisAPI> consultaVariaveisEmpresaCodFilial(Long idRotaServico, String codFilial);

    /**
     * Returns empty when the route has no variable with this key; with several matches only one is
     * returned.
     */
    Optional<VariaveisAPI> consultaVariaveisApi(long idRotaServico, String chave);

    /**
     * Busca variaveis do fluxo online, filtrando pela filial quando informada
     *
     * @param idRotaServico - chave unica da rota de servico
     * @param idFluxo       - id do fluxo
     * @return {@link List <VariaveisAPI>}
     */
    List<VariaveisAPI> consultaVariaveisFluxoOnline(Long idRotaServico, Integer idFluxo, Long idEmpresaFilial);

    /**
     * Busca variaveis do fluxo online, filtrando pelo codigo da filial quando informado
     *
     * @param idRotaServico - chave unica da rota de servico
     * @param codEmpresaFilial       - codigo da filial
     * @return {@link List <VariaveisAPI>}
     */
    List<VariaveisAPI> consultaVariaveisFluxoOnlinePorCodFilial(Long idRotaServico, Integer idFluxo, String codEmpresaFilial);

    /**
     * Reads only flows with STATUSEXECUCAO = 2; returns empty when none match.
     */
    Optional<VariaveisAPI> consultaVariavelFluxoOnlinePorChave(Long idRotaServico, Integer idFluxo, String chave);

}
