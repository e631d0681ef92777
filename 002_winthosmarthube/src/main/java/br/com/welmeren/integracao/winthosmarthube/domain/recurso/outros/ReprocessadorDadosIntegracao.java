/*
 * Marks integrations of fetch-type service routes for reprocessing. For each route of process type
 * BUSCAR, it reads how many integrations are already being reprocessed. While that count is below
 * 100, it fetches the integrations selected for reprocessing and moves each one to reprocessing
 * EM_ANDAMENTO with status RECEBIDO. The method is synchronized, so overlapping calls on the same
 * bean run one after another.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Reprocessar;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.TipoProcesso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReprocessadorDadosIntegracao extends ComunsRota {

    private static final long _STATUS_EM_PROCESSAMENTO = 4;
    private static final long _STATUS_RECEBIDO = 1;

    private final static Logger log = LoggerFactory.getLogger(ReprocessadorDadosIntegracao.class);

    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;
    @Autowired
    private RotaServicoRepository rotaServicoAPIRepository;

    public synchronized void executar() {
        List<RotaServicoAPI> rotasServico = rotaServicoAPIRepository.consultar(TipoProcesso.BUSCAR);

        // Start and end banners are logged only when there is at least one route.
        if (rotasServico != null && !rotasServico.isEmpty()) {
            log.info("################################### Início do Reprocessamento ###################################");
        }

        for (RotaServicoAPI rotaServicoAPI : rotasServico) {
            try {
                // A failure on one route is logged and the loop moves on to the next route. This
                // includes a null count, which throws when unboxed for the comparison.
                Integer quantiadeEmReprocessamento = integracaoCoreRepository.consultarQuantidadeIntegracoesEmReprocessamento(rotaServicoAPI.getId());

                // At 100 or more integrations in reprocessing, the route is skipped for this run.
                // With 99, a new batch is still fetched in full, since its size is not limited
                // here.
                if (quantiadeEmReprocessamento < 100) {
                    List<IntegracaoCore> integracoes = integracaoCoreRepository.consultarIntegracaoParaReprocessamento(rotaServicoAPI.getId());

                    if (Objects.nonNull(integracoes) && integracoes.size() > 0) {
                        log.info("Quantidade de integrações a serem reprocessadas: " + integracoes.size() + "; Rota serviço: " + rotaServicoAPI.getServico());

                        for (IntegracaoCore integracaoCore : integracoes) {
                            // Each integration is updated through its own single-id call, and the
                            // in-memory flag set just before is not read again in this method.
                            integracaoCore.setReprocessar(Reprocessar.EM_ANDAMENTO.getCodigo());
                            integracaoCoreRepository.atualizaReprocessamento(Arrays.asList(integracaoCore.getId()), Reprocessar.EM_ANDAMENTO.getCodigo(), Status.RECEBIDO.getCodigo());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                log.error(e.getMessage());
            }
        }

        if (rotasServico != null && !rotasServico.isEmpty()) {
            log.info("################################### Fim do Reprocessamento ###################################");
        }
    }
}
