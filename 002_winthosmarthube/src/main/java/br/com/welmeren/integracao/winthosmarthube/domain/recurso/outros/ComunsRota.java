/*
 * Wraps the inherited API call with handlers that run before and after it, creates request
 * identifiers and stores them in the cache, and links records awaiting reprocessing to the current
 * request. executarApi passes one RotaServicoAPI through four steps. Each step writes its response
 * back onto the route, so the next step reads it. verificaIntegracoesReprocessadas does nothing
 * until idRequisicao is set on the route, for example by gerarIdentificadorParaGrupoInformacao.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.outros;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Reprocessar;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoErroRequisicao;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoRequisicao;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratamentoStatusCode;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.tratamentorequisicao.TratarTempoExpiracaoToken;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ComunsRota extends ExecutaRotaAPi {
    private static final Logger log = LoggerFactory.getLogger(ComunsRota.class);

    /**
     * Spring fills this with every TratamentoRequisicao bean in the context.
     */
    @Autowired
    List<TratamentoRequisicao> listaTratamentoRequisicaoBusca;

    @Autowired
    TratamentoStatusCode tratamentoStatusCode;

    @Autowired
    TratamentoErroRequisicao tratamentoErroRequisicao;

    @Autowired
    TratarTempoExpiracaoToken tratarTempoExpiracaoToken;

    @Autowired
    GerenciadorCache gerenciadorCache;

    @Autowired
    private IntegracaoCoreRepository integracaoCoreRepository;

    @Override
    public RespostaChamada executarApi(RotaServicoAPI rotaServicoAPI) {

        // Token expiry handling runs before the inherited call so that the call sees the response
        // it leaves on the route. The order of the four assignments matters because each handler
        // reads the response stored by the step before it.
        rotaServicoAPI.setRespostaChamada(tratarTempoExpiracaoToken.executar(rotaServicoAPI));

        rotaServicoAPI.setRespostaChamada(super.executarApi(rotaServicoAPI));

        // Status code handling and error handling both act on the response of the call. The method
        // returns whatever response the last handler stored.
        rotaServicoAPI.setRespostaChamada(tratamentoStatusCode.executar(rotaServicoAPI));

        rotaServicoAPI.setRespostaChamada(tratamentoErroRequisicao.executar(rotaServicoAPI));

        return rotaServicoAPI.getRespostaChamada();
    }

    /**
     * Creates one UUID and uses it as both the request id and the send id, then caches it under a
     * key scoped by company, optional branch and flow.
     */
    protected void gerarIdentificadorParaGrupoInformacao(RotaServicoAPI rotaServicoAPI) {

        // The branch segment appears only when a branch is set. For example, company 3, branch
        // "01" and flow 7 give "@Empresa-3:filial-01:fluxo:7:idrequisicao", and without a branch
        // the key is "@Empresa-3:fluxo:7:idrequisicao".
        String chaveCache = rotaServicoAPI.getEmpresaFilial() != null
                ? String.format("@Empresa-%d:filial-%s:fluxo:%d:idrequisicao", rotaServicoAPI.getIdEmpresaApi(),
                        rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial(),
                        rotaServicoAPI.getIdFluxo())
                : String.format("@Empresa-%d:fluxo:%d:idrequisicao", rotaServicoAPI.getIdEmpresaApi(),
                        rotaServicoAPI.getIdFluxo());

        String idRequisicao = UUID.randomUUID().toString();
        rotaServicoAPI.setIdRequisicao(idRequisicao);
        rotaServicoAPI.setIdRequisicaoEnvio(idRequisicao);

        gerenciadorCache.put(chaveCache, idRequisicao);
    }

    /**
     * Replaces only the send id and leaves idRequisicao as it is. The cache key never includes the
     * branch.
     */
    public void gerarIdentificadorParaGrupoInformacaoEnvio(RotaServicoAPI rotaServicoAPI) {

        String chaveCache = String.format("@Empresa-%d:fluxo:%d:idrequisicaoenvio", rotaServicoAPI.getIdEmpresaApi(),
                rotaServicoAPI.getIdFluxo());

        UUID uuid = UUID.randomUUID();
        String idRequisicao = uuid.toString();
        rotaServicoAPI.setIdRequisicaoEnvio(idRequisicao);

        gerenciadorCache.put(chaveCache, idRequisicao);
    }

    public void verificaIntegracoesReprocessadas(RotaServicoAPI rotaServicoAPI) {

        log.info("Fluxo: {}; Início da verificação de integrações a serem reprocessadas.",
                rotaServicoAPI.getIdFluxo());

        // Selects records of this route that have the received status and are marked as
        // reprocessing in progress.
        List<IntegracaoCore> listaIntegracoesPelaRotaServico = integracaoCoreRepository.consultar(
                rotaServicoAPI.getId(),
                Status.RECEBIDO.getCodigo(),
                Reprocessar.EM_ANDAMENTO.getCodigo());

        // Nothing is updated when the query returns null or an empty list, or when the route has
        // no request id yet.
        if (!Objects.isNull(listaIntegracoesPelaRotaServico) && !listaIntegracoesPelaRotaServico.isEmpty()
                && rotaServicoAPI.getIdRequisicao().isPresent()) {

            log.info("Fluxo: {}; ###################### Quantidade integrações reprocessadas: {}",
                    rotaServicoAPI.getIdFluxo(), listaIntegracoesPelaRotaServico.size());

            List<Long> listaIdIntegracaoCore = listaIntegracoesPelaRotaServico.stream()
                    .map(IntegracaoCore::getId).collect(Collectors.toList());
            // Util.quebrarListaClausulaIn splits the ids into sublists, and each sublist gets its
            // own set of three updates.
            List<List<Long>> listaClausulaIn = Util.quebrarListaClausulaIn(listaIdIntegracaoCore);

            log.info(
                    "Fluxo: {}; ###################### Atualizando o idRequisicaoEnvio das integrações a serem reprocessadas.",
                    rotaServicoAPI.getIdFluxo());

            for (List<Long> listaIdIntegracaoAtualizar : listaClausulaIn) {

                // Each batch gets the route's request id and send id. Its reprocess flag is then
                // set to finished while the status stays received, so a later run of the query
                // above no longer selects these records.
                integracaoCoreRepository.atualizarIdRequisicaoPeloIdIntegracao(listaIdIntegracaoAtualizar,
                        rotaServicoAPI.getIdRequisicao().get());
                integracaoCoreRepository.atualizarIdRequisicaoEnvioPeloIdIntegracao(listaIdIntegracaoAtualizar,
                        rotaServicoAPI.getIdRequisicaoEnvio());

                integracaoCoreRepository.atualizaReprocessamento(listaIdIntegracaoAtualizar,
                        Reprocessar.FINALIZADO.getCodigo(), Status.RECEBIDO.getCodigo());

            }

            log.info(
                    "Fluxo: {}; ###################### Fim da atualização do idRequisicaoEnvio.",
                    rotaServicoAPI.getIdFluxo());
        }
    }
}
