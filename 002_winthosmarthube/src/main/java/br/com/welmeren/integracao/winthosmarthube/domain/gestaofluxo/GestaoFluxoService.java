/*
 * Tracks the run of a flow as a three-level hierarchy: the flow, the resource currently being
 * processed in it, and per-thread details under that resource, plus elapsed-time records. Each
 * level is built with a sequence id from the repository, stored in GerenciadorCache under a string
 * key and then persisted, so later calls can find the current objects by idFluxo and thread name
 * alone. Calls must follow the hierarchy: popularGestaoFluxoCarga first, then
 * popularGestaoRecurso, then details, time or status updates. Closing removes the cache entry and
 * turns an INICIADO status into SUCESSO before the final write, and executar reads the persisted
 * tree back as JSON.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoDetalhes;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoFluxo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoRecurso;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.GestaoTempo;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.StatusCarga;
import br.com.welmeren.integracao.winthosmarthube.infra.cache.GerenciadorCache;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.GestaoFluxoRepository;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Apart from the two injected collaborators, no state is kept in fields; everything carried
 * between calls lives in the cache under the key formats built by the private helpers at the end.
 */
@Service
public class GestaoFluxoService {
    /**
     * Supplies the next id for each entity and performs every read and write to the database.
     */
    @Autowired
    private GestaoFluxoRepository gestaoFluxoRepository;

    /**
     * Holds the current flow, resource and details objects; write, read and remove helpers must
     * build identical key strings or entries are never found or cleared.
     */
    @Autowired
    private GerenciadorCache gerenciadorCache;

    /**
     * Método que gera um JSON com as informações da tabela de gestão de fluxo
     *
     * @param filter String no formato "idFluxo=1,2,3"
     * @return JSON serializado, ou vazio se o filtro não tiver idFluxo
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public String executar(String filter) {

        try {
            List<Long> idFluxo = null;

            // Any filter without the "idFluxo=" marker yields an empty string rather than an empty
            // JSON array.
            if(!filter.contains("idFluxo=")){
                return "";
            }

            String aux = null;
            // Every occurrence of the marker is removed, leaving only the comma-separated ids,
            // e.g. "idFluxo=1, 2,3" becomes "1, 2,3".
            aux = filter.replace("idFluxo=", "");

            // Each piece is trimmed before parsing, so "1, 2,3" gives [1, 2, 3]; a non-numeric
            // piece throws NumberFormatException, which the catch below does not handle.
            idFluxo = Arrays.stream(aux.split(","))
                    .map(s -> Long.parseLong(s.trim()))
                    .collect(Collectors.toList());

            ObjectMapper objectMapper = new ObjectMapper();
            List<GestaoFluxo> gestaoFluxoList = new ArrayList<>();

            gestaoFluxoList = gestaoFluxoRepository.buscarGestaoFluxoCarga(idFluxo);

            // Builds the nested tree in memory: resources are looked up by the flow's id together
            // with its idFluxo, then details by each resource id, so the serialized JSON nests
            // details inside resources inside flows.
            for(GestaoFluxo gestaoFluxo : gestaoFluxoList){
                // Buscar gestao recurso no banco de dados pelo id da gestao fluxo
                List<GestaoRecurso> gestaoRecursoList = gestaoFluxoRepository.buscarGestaoRecurso(gestaoFluxo.getId(),
                        gestaoFluxo.getIdFluxo());
                // Adicionar a gestao recurso
                gestaoFluxo.setGestaoRecurso(gestaoRecursoList);

                for(GestaoRecurso gestaoRecurso : gestaoFluxo.getGestaoRecurso()){
                    // Buscar gestao detalhes no banco de dados com base no id da gestao recurso
                    List<GestaoDetalhes> gestaoDetalhesList =
                            gestaoFluxoRepository.buscarGestaoDetalhes(gestaoRecurso.getId());
                    // Adicioar gestao detalhe a gestao recurso
                    gestaoRecurso.setGestaoDetalhes(gestaoDetalhesList);
                }
            }

            return objectMapper.writeValueAsString(gestaoFluxoList);
        } catch (JsonProcessingException e) {
            // A serialization failure is only printed; the method then falls through to return an
            // empty string.
            e.printStackTrace();
        }

        return "";
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void encerrarGestaoFluxo(GestaoFluxo gestaoFluxoCarga){

        // The cache key is built from the business idFluxo, not the generated id, matching the key
        // used when the flow was stored.
        removerObjetoFluxoCargaNaSessaoAtual(gestaoFluxoCarga.getIdFluxo());

        // Only a still-running status is promoted to success; a status already set to something
        // else, such as by atualizarObjetosGestao, is persisted unchanged.
        if(gestaoFluxoCarga.getStatusExecucao() == StatusCarga.INICIADO.getCodigo()){
            gestaoFluxoCarga.setStatusExecucao(StatusCarga.SUCESSO.getCodigo());
        }

        gestaoFluxoRepository.encerrarGestaoFluxo(gestaoFluxoCarga);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void encerrarGestaoRecurso(GestaoRecurso gestaoRecurso){

        // Resource entries are keyed by the owning flow's generated id, so this clears the single
        // current resource of that flow.
        removerObjetoRecursoNaSessaoAtual(gestaoRecurso.getIdGestaoFluxo().toString());

        if(gestaoRecurso.getStatusExecucao() == StatusCarga.INICIADO.getCodigo()){
            gestaoRecurso.setStatusExecucao(StatusCarga.SUCESSO.getCodigo());
        }

        gestaoFluxoRepository.encerrarGestaoRecurso(gestaoRecurso);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void encerrarGestaoDetalhes(GestaoDetalhes gestaoDetalhes){

        // Nothing is cleared or written for an absent or unsaved details object, which lets
        // callers pass whatever the cache returned.
        if(gestaoDetalhes == null || gestaoDetalhes.getId() == null){
            return;
        }

        removerObjetoDetalhesNaSessaoAtual(gestaoDetalhes.getIdGestaoRecurso().toString(), gestaoDetalhes.getNomeThread());

        if(gestaoDetalhes.getStatusExecucao() == StatusCarga.INICIADO.getCodigo()){
            gestaoDetalhes.setStatusExecucao(StatusCarga.SUCESSO.getCodigo());
        }

        gestaoFluxoRepository.encerrarGestaoDetalhes(gestaoDetalhes);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void atualizarDescricaoDetalhesThreadAtual(GestaoDetalhes gestaoDetalhesNaSessao, String descricao){
        gestaoDetalhesNaSessao.setDescricao(descricao);
        // The start date is reset to now in LocalDateTime.toString form, so a description change
        // also restarts the timing of this details row.
        gestaoDetalhesNaSessao.setDataInicial(LocalDateTime.now().toString());

        // The cache is updated before the database so later lookups for this resource and thread
        // see the new description.
        gravarObjetoDetalhesNaSessaoAtual(gestaoDetalhesNaSessao);

        gestaoFluxoRepository.atualizarDescricaoGestaoDetalhes(gestaoDetalhesNaSessao);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void popularGestaoFluxoCarga(String idFluxo){
        // The generated id comes from the repository, while idFluxo is the caller's key that every
        // later call uses to find this flow in the cache; an earlier cached flow with the same
        // idFluxo is replaced.
        GestaoFluxo gestaoFluxo = GestaoFluxo.builder()
                .id(gestaoFluxoRepository.buscaProximoIdGestaoFluxo())
                .statusExecucao(StatusCarga.INICIADO.getCodigo())
                .idFluxo(idFluxo)
                .build();

        gravarObjetoFluxoCargaNaSessaoAtual(gestaoFluxo);

        gestaoFluxoRepository.gravarGestaoFluxo(gestaoFluxo);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void popularGestaoRecurso(String idFluxo, Long idRotaServico, String nomeRecurso){

        // Requires popularGestaoFluxoCarga to have run for this idFluxo, since the cached flow is
        // dereferenced without a null check.
        GestaoFluxo gestaoFluxo = buscarObjetoFluxoCargaNaSessaoAtual(idFluxo);

        GestaoRecurso gestaoRecursoAnterior = buscarObjetoRecursoNaSessaoAtual(gestaoFluxo.getId().toString());

        // A flow has at most one current resource in the cache, so starting a new one first closes
        // and persists the previous one.
        if(gestaoRecursoAnterior != null){
            encerrarGestaoRecurso(gestaoRecursoAnterior);
        }

        GestaoRecurso gestaoRecurso = GestaoRecurso.builder()
                .idRotaServico(idRotaServico)
                .nomeRecurso(nomeRecurso)
                .idGestaoFluxo(gestaoFluxo.getId())
                .statusExecucao(StatusCarga.INICIADO.getCodigo())
                .id(gestaoFluxoRepository.buscaProximoIdGestaoRecurso())
                .build();

        // Stored under the same flow-id key as the previous resource, making this the new current
        // resource.
        gravarObjetoRecursoNaSessaoAtual(gestaoRecurso);

        gestaoFluxoRepository.gravarGestaoRecurso(gestaoRecurso);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void popularGestaoDetalhes(String idFluxo, String detalhes, Integer statusExecucao, String threadName){
        // Requires both a cached flow and a cached resource: with no flow this returns an empty
        // GestaoRecurso whose null id fails on toString, and with no resource it returns null.
        GestaoRecurso gestaoRecurso = retornaObjetoRecurso(idFluxo);

        GestaoDetalhes gestaoDetalhesAnterior = buscarObjetoDetalhesNaSessaoAtual(gestaoRecurso.getId().toString(), threadName);

        // Details are tracked per resource and thread name, so only the previous entry of this
        // same thread is closed; other threads under the resource keep theirs.
        if(gestaoDetalhesAnterior != null && gestaoDetalhesAnterior.getId() != null){
            encerrarGestaoDetalhes(gestaoDetalhesAnterior);
        }

        GestaoDetalhes gestaoDetalhes = GestaoDetalhes.builder()
                .nomeThread(threadName)
                .idGestaoRecurso(gestaoRecurso.getId())
                .statusExecucao(statusExecucao)
                .dataInicial(LocalDateTime.now().toString())
                .descricao(detalhes)
                .id(gestaoFluxoRepository.buscaProximoIdGestaoDetalhes())
                .build();

        gravarObjetoDetalhesNaSessaoAtual(gestaoDetalhes);

        gestaoFluxoRepository.gravarGestaoDetalhes(gestaoDetalhes);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void popularGestaoTempo(String idFluxo, String descricao, Long elapsedTime, String threadName){
        // Time records are written straight to the database and never cached, so they need no
        // closing step.
        GestaoRecurso gestaoRecurso = retornaObjetoRecurso(idFluxo);

        GestaoTempo gestaoTempo = GestaoTempo.builder()
                .nomeThread(threadName)
                .idGestaoRecurso(gestaoRecurso.getId())
                .tempoDecorrido(elapsedTime)
                .descricao(descricao)
                .id(gestaoFluxoRepository.buscaProximoIdGestaoTempo())
                .build();

        gestaoFluxoRepository.gravarGestaoTempo(gestaoTempo);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void atualizarObjetosGestao(String idFluxo, Integer statusExecucao, String threadName, String erro){
        // Expects the flow, its current resource and this thread's details all to be cached; any
        // missing level fails at the dereferences below.
        GestaoFluxo gestaoFluxo = buscarObjetoFluxoCargaNaSessaoAtual(idFluxo);

        GestaoRecurso gestaoRecurso = buscarObjetoRecursoNaSessaoAtual(gestaoFluxo.getId().toString());

        GestaoDetalhes gestaoDetalhes = buscarObjetoDetalhesNaSessaoAtual(gestaoRecurso.getId().toString(), threadName);

        // The same status is applied to all three levels, and the flow also records the error and
        // the name of the resource that was running.
        gestaoFluxo.setStatusExecucao(statusExecucao);
        gestaoRecurso.setStatusExecucao(statusExecucao);
        gestaoDetalhes.setStatusExecucao(statusExecucao);

        gestaoDetalhes.setErro(erro);
        gestaoFluxo.setRecursoFalha(gestaoRecurso.getNomeRecurso());
        gestaoFluxo.setErro(erro);

        // Atualiza as informacoes alteradas (status execucao)
        gravarObjetoDetalhesNaSessaoAtual(gestaoDetalhes);
        gravarObjetoRecursoNaSessaoAtual(gestaoRecurso);
        gravarObjetoFluxoCargaNaSessaoAtual(gestaoFluxo);

        // Only the details level is closed here; the flow and resource stay cached until their own
        // encerrar methods run.
        encerrarGestaoDetalhes(gestaoDetalhes);
    }

    private void gravarObjetoFluxoCargaNaSessaoAtual(GestaoFluxo gestaoFluxo){
        // Example key: idFluxo "7" gives "gestaoFluxoCarga:fluxo-7".
        String name = "gestaoFluxoCarga:fluxo-" + gestaoFluxo.getIdFluxo();

        gerenciadorCache.put(name, gestaoFluxo);
    }

    private void gravarObjetoRecursoNaSessaoAtual(GestaoRecurso gestaoRecurso){
        // Example key: a resource whose flow has generated id 15 gives
        // "gestaoRecurso:gestaoFluxo-15".
        String name = "gestaoRecurso:gestaoFluxo-" + gestaoRecurso.getIdGestaoFluxo();

        gerenciadorCache.put(name, gestaoRecurso);
    }

    private void gravarObjetoDetalhesNaSessaoAtual(GestaoDetalhes gestaoDetalhes){
        // Example key: resource 42 and thread "worker-1" give
        // "gestaoDetalhes:gestaoRecurso-42:threadName-worker-1".
        String name = "gestaoDetalhes:gestaoRecurso-" + gestaoDetalhes.getIdGestaoRecurso() +
                ":threadName-" + gestaoDetalhes.getNomeThread();

        gerenciadorCache.put(name, gestaoDetalhes);
    }

    public GestaoFluxo retornaObjetoGestaoFluxo(String idFluxo){
        return (buscarObjetoFluxoCargaNaSessaoAtual(idFluxo));
    }

    public GestaoRecurso retornaObjetoRecurso(String idFluxo){
        GestaoFluxo gestaoFluxo = buscarObjetoFluxoCargaNaSessaoAtual(idFluxo);

        // Returns an empty GestaoRecurso when no flow is cached, but null when the flow exists
        // without a current resource; callers must handle both.
        GestaoRecurso gestaoRecurso = new GestaoRecurso();
        if(gestaoFluxo != null){
            gestaoRecurso = buscarObjetoRecursoNaSessaoAtual(gestaoFluxo.getId().toString());
        }

        return gestaoRecurso;
    }

    public GestaoDetalhes retornaObjetoDetalhes(String idFluxo, String threadName){
        GestaoFluxo gestaoFluxo = buscarObjetoFluxoCargaNaSessaoAtual(idFluxo);

        GestaoRecurso gestaoRecurso = new GestaoRecurso();
        if(gestaoFluxo != null){
            gestaoRecurso = buscarObjetoRecursoNaSessaoAtual(gestaoFluxo.getId().toString());
        }

        // Returns an empty GestaoDetalhes when the flow or resource is missing, and null when the
        // resource exists but this thread has no details entry.
        GestaoDetalhes gestaoDetalhes = new GestaoDetalhes();
        if(gestaoRecurso != null && gestaoRecurso.getId() != null){
            gestaoDetalhes = buscarObjetoDetalhesNaSessaoAtual(gestaoRecurso.getId().toString(), threadName);
        }

        return gestaoDetalhes;
    }

    private GestaoDetalhes buscarObjetoDetalhesNaSessaoAtual(String idGestaoRecurso, String threadName){
        String name = "gestaoDetalhes:gestaoRecurso-" + idGestaoRecurso +
                ":threadName-" + threadName;

        GestaoDetalhes gestaoDetalhes = (GestaoDetalhes) gerenciadorCache.get(name);

        return gestaoDetalhes;
    }

    private void removerObjetoDetalhesNaSessaoAtual(String idGestaoRecurso, String threadName){
        String name = "gestaoDetalhes:gestaoRecurso-" + idGestaoRecurso +
                ":threadName-" + threadName;

        gerenciadorCache.clear(name);
    }

    private GestaoRecurso buscarObjetoRecursoNaSessaoAtual(String idGestaoFluxo){
        String name = "gestaoRecurso:gestaoFluxo-" + idGestaoFluxo;

        GestaoRecurso gestaoRecurso = (GestaoRecurso) gerenciadorCache.get(name);

        return gestaoRecurso;
    }

    private void removerObjetoRecursoNaSessaoAtual(String idGestaoFluxo){
        String name = "gestaoRecurso:gestaoFluxo-" + idGestaoFluxo;

        gerenciadorCache.clear(name);
    }

    private GestaoFluxo buscarObjetoFluxoCargaNaSessaoAtual(String idFluxo){
        String name = "gestaoFluxoCarga:fluxo-" + idFluxo;

        GestaoFluxo gestaoFluxo = (GestaoFluxo) gerenciadorCache.get(name);

        return gestaoFluxo;
    }

    private void removerObjetoFluxoCargaNaSessaoAtual(String idFluxo){
        String name = "gestaoFluxoCarga:fluxo-" + idFluxo;

        gerenciadorCache.clear(name);
    }

    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void atualizaGestaoRecursoQuantidade(GestaoRecurso gestaoRecurso, int quantidadeBusca, int quantidadeEnvio) {
        boolean precisaAtualizar = false;

        // Only positive counts that differ from the stored ones are applied, so zero or negative
        // arguments never reset a count. Example: stored busca 10 and envio 0, called with (10,
        // 5): busca is unchanged, envio becomes 5, and one write follows.
        if (quantidadeBusca > 0 && gestaoRecurso.getQuantidadeBusca() != quantidadeBusca) {
            gestaoRecurso.setQuantidadeBusca(quantidadeBusca);
            precisaAtualizar = true;
        }

        if (quantidadeEnvio > 0 && gestaoRecurso.getQuantidadeEnvio() != quantidadeEnvio) {
            gestaoRecurso.setQuantidadeEnvio(quantidadeEnvio);
            precisaAtualizar = true;
        }

        // Cache and database are touched only when at least one count changed, avoiding a write
        // for calls like (0, 0).
        if (precisaAtualizar) {
            gravarObjetoRecursoNaSessaoAtual(gestaoRecurso);
            gestaoFluxoRepository.atualizarGestaoRecurso(gestaoRecurso);
        }
    }
}
