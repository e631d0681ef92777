/*
 * Persists one page of transformed route data as integration records. executar first builds
 * candidate records from the route's transformed external ids, and drops ids already stored unless
 * the route's update-only flag is "S". It then stores the response body, or a fixed placeholder on
 * an initial load that does not record received data, and stamps that row's id on every candidate.
 * Candidates are split into a batch update for ids already stored and a batch insert for the rest,
 * and the route's sync date is updated last. Nothing is written when no candidate survives, yet
 * the call still returns true.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.Status;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.IntegracaoCore;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.dadosrecebidos.DadosRecebidosRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaocore.IntegracaoCoreRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.rotaservico.RotaServicoRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PersisteIntegracao implements Recurso {

   private static final Logger log = LoggerFactory.getLogger(PersisteIntegracao.class);

   private IntegracaoCoreRepository integracaoCoreRepository;
   private RotaServicoRepository rotaServicoAPIRepository;
   private DadosRecebidosRepository dadosRecebidosRepository;
   private GestaoFluxoOperations gestaoFluxoOperations;

   @Autowired
   private ServletContext servletContext;

   @Autowired
   public PersisteIntegracao(IntegracaoCoreRepository integracaoCoreRepository, RotaServicoRepository rotaServicoAPIRepository, DadosRecebidosRepository dadosRecebidosRepository, GestaoFluxoOperations gestaoFluxoOperations) {
      this.integracaoCoreRepository = integracaoCoreRepository;
      this.rotaServicoAPIRepository = rotaServicoAPIRepository;
      this.dadosRecebidosRepository = dadosRecebidosRepository;
      this.gestaoFluxoOperations = gestaoFluxoOperations;
   }

   @Override
   public boolean executar(RotaServicoAPI rotaServicoAPI) {
      try {
         final RespostaChamada respostaChamada = rotaServicoAPI.getRespostaChamada();
         // Candidates already carry status, ids, branch, document type and JSON; an empty list
         // skips every write below, including the sync date update.
         final List<IntegracaoCore> listaParaInserirOriginal = validarRegrasParaInsercao(rotaServicoAPI);
         if (!listaParaInserirOriginal.isEmpty()) {
            // Must run before the split so both batches carry the received-data id; one
            // received-data row is inserted per page, not per record.
            tratarDadosRecebidos(respostaChamada, listaParaInserirOriginal, rotaServicoAPI);

            List<IntegracaoCore> listaParaInserir = new ArrayList<>();
            List<IntegracaoCore> listaParaAtualizar = new ArrayList<>();

            // Counts all candidates, updates plus inserts, not only the new ones: 3 new and 2
            // existing ids give 5.
            rotaServicoAPI.setDadosTransformadosSize(listaParaInserirOriginal.size());

            // A candidate reaches the update batch only if its id was found in the store and the
            // flag is "S". validarRegrasParaInsercao already drops existing ids when the flag is
            // anything else, so then every candidate is inserted.
            for (IntegracaoCore integracaoCore : listaParaInserirOriginal) {
               if (integracaoCore.isIdExternoExiste() && "S".equals(rotaServicoAPI.getSomenteAtualizarIntegracaoCore())) {
                  listaParaAtualizar.add(integracaoCore);
               } else {
                  listaParaInserir.add(integracaoCore);
               }
            }

            // Updates run before inserts; each batch is timed through TempoExecucaoUtils with
            // service, size and page in the label.
            if (!listaParaAtualizar.isEmpty()) {
               TempoExecucaoUtils.medirTempo(String.format("[%s] lista para atualizar batch Update do servico: %s, %s size, página: %s ", this.getClass().getSimpleName(), rotaServicoAPI.getServico(), listaParaAtualizar.size(), rotaServicoAPI.getPageBusca()), rotaServicoAPI, () -> {
                  atualizarIntegracoes(listaParaAtualizar);
               }, gestaoFluxoOperations, log);
            }

            if (!listaParaInserir.isEmpty()) {
               TempoExecucaoUtils.medirTempo(String.format("[%s] lista para Inserir batch Insert do servico: %s, %s size, página: %s ", this.getClass().getSimpleName(), rotaServicoAPI.getServico(), listaParaInserir.size(), rotaServicoAPI.getPageBusca()), rotaServicoAPI, () -> {
                  inserirRegistrosDeIntegracao(listaParaInserir, respostaChamada, rotaServicoAPI);
               }, gestaoFluxoOperations, log);
            }

            // Runs only when there were candidates, after both batches.
            atualizarDataRotaServico(rotaServicoAPI.getId());
         }
         return true;
      } catch (Exception e) {
         log.error(e.getMessage());
         // The callers ignore the result, so the failure is recorded on the flow's load tracking.
         gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, e.getMessage());
         return false;
      }
   }

   private void atualizarIntegracoes(List<IntegracaoCore> listaParaAtualizar) {
      integracaoCoreRepository.somenteAtualizarIntegracaoCoreList(listaParaAtualizar);
   }

   /**
    * On an initial load with received-data recording off, a fixed placeholder JSON is stored
    * instead of the response body; in every other case the actual body is stored. The returned id
    * is then written into every record of the list, changing the caller's objects in place.
    */
   private void tratarDadosRecebidos(final RespostaChamada respostaChamada, List<IntegracaoCore> listaParaInserir, RotaServicoAPI rotaServicoAPI) {
      long idDadosRecebido;
      if (rotaServicoAPI.isCargaInicial() && !rotaServicoAPI.isGravarDadosRecebidos()) {
         idDadosRecebido = inserirDadosRecebidosCargaInicial(rotaServicoAPI);
      } else {
         idDadosRecebido = inserirDadosRecebidos(respostaChamada, rotaServicoAPI);
      }
      listaParaInserir.forEach(i -> i.setIdDadosRecebido(idDadosRecebido));

   }

   private void inserirRegistrosDeIntegracao(final List<IntegracaoCore> listaParaInserir, final RespostaChamada respostaChamada, RotaServicoAPI rotaServicoAPI) {

      if (!listaParaInserir.isEmpty()) {

         integracaoCoreRepository.inserir(listaParaInserir);

      }
   }

   private long inserirDadosRecebidos(final RespostaChamada respostaChamada, RotaServicoAPI rotaServicoAPI) {
      // An absent body is stored as the empty string; otherwise the body object's toString is
      // stored.
      String body = respostaChamada.getBody().map(Object::toString).orElse("");
      long id = dadosRecebidosRepository.inserir(body, rotaServicoAPI.getId());
      return id;
   }

   private long inserirDadosRecebidosCargaInicial(RotaServicoAPI rotaServicoAPI) {
      // Fixed marker stored instead of the payload, so a received-data row still exists and its id
      // can be linked from the records.
      final String body = "{ \"cargaInicial\":\"true\", \"message\":\"A carga inicial não realiza gravação da informação dos dados recebidos.\"}";
      long id = dadosRecebidosRepository.inserir(body, rotaServicoAPI.getId());
      return id;
   }

   /**
    * Builds one record per usable transformed external id. It keeps the ids the store does not
    * have yet, and with the "S" flag also those it already has. Example without the access
    * attribute, flag not "S": ids [A, B, A] with B stored give [A], because B exists and the
    * second A is a duplicate; with "S" the result is [A, B]. A null id is never kept.
    */
   private List<IntegracaoCore> validarRegrasParaInsercao(final RotaServicoAPI rotaServicoAPI) {
      List<String> idExternos = new ArrayList<>();

      final List<IntegracaoCore> listaParaInserir = new ArrayList<>();

      final DadosTransformados dadosTransformados = rotaServicoAPI.getDadosTransformados();

      final Optional<ObjectNode> objectNodeDadosTransformado = dadosTransformados.getObjectNodeDadoTransformado();
      final String keyAtributoAcesso = "_attr_access";
      // True only when transformed JSON is present and carries a non-null _attr_access field,
      // which names the field whose elements become the per-record JSON.
      final boolean hasAtributoAcesso = objectNodeDadosTransformado.isPresent() && objectNodeDadosTransformado.get().hasNonNull(keyAtributoAcesso);

      // With the access attribute the ids keep their order and duplicates, because position i must
      // match element i of the array it names; otherwise the order is also kept and duplicates are
      // skipped in the loop, so each kept id stays at its source position.
      if (hasAtributoAcesso) {
         idExternos = dadosTransformados.getIdExterno();
      } else {
         idExternos = new ArrayList<>(dadosTransformados.getIdExterno());
      }

      // Covers only the access-attribute branch, as the ArrayList copy in the other branch never
      // yields null.
      idExternos = idExternos == null ? new ArrayList<>() : idExternos;

      final List<String> finalIdExternos = idExternos;
      // One lookup for the whole page instead of one query per id; only the map's keys are read
      // below, to flag ids already stored for this route.
      final Map<String, String> mapIdExterno = TempoExecucaoUtils.medirTempo(String.format("[%s] Buscar todos idExternoJaExisteHasMap para save: %s, %s size, página %s", getClass().getSimpleName(), rotaServicoAPI.getServico(), finalIdExternos.size(), rotaServicoAPI.getPageBusca()), rotaServicoAPI, () -> integracaoCoreRepository.idExternoJaExisteHasMap(finalIdExternos, rotaServicoAPI.getId()), gestaoFluxoOperations, log);
      log.debug("{} total idExterno", idExternos.size());

      long startTime = System.currentTimeMillis();
      // Consulted only without the access attribute, where every record gets the same full JSON,
      // so a repeated id would only repeat a record.
      final Set<String> idExternosVistos = new HashSet<>();
      for (int i = 0; i < idExternos.size(); i++) {
         String valorTransf = idExternos.get(i);
         if (!hasAtributoAcesso && !idExternosVistos.add(valorTransf)) {
            continue;
         }

         IntegracaoCore integracaoCoreMov = new IntegracaoCore();

         integracaoCoreMov.setStatus(Status.RECEBIDO.getCodigo());
         integracaoCoreMov.setIdFluxo(rotaServicoAPI.getIdFluxo());
         integracaoCoreMov.setIdRotaServico(rotaServicoAPI.getId());
         integracaoCoreMov.setIdExterno(valorTransf);
         // An absent request id is stored as null.
         integracaoCoreMov.setIdRequisicao(rotaServicoAPI.getIdRequisicao().orElse(null));
         integracaoCoreMov.setIdRequisicaoEnvio(rotaServicoAPI.getIdRequisicaoEnvio());

         // Indexes the branch list by the id position, so it must be at least as long as the id
         // list; duplicates are skipped, so the positions still match the source order.
         if (dadosTransformados.getCodEmpresaFilial() != null && !dadosTransformados.getCodEmpresaFilial().isEmpty()) {
            integracaoCoreMov.setCodEmpresaFilial(dadosTransformados.getCodEmpresaFilial().get(i));
         } else if (rotaServicoAPI.getEmpresaFilial() != null) {
            integracaoCoreMov.setCodEmpresaFilial(rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial());
         }

         // Internal id and its type are read at the same position, so the type list must be at
         // least as long as the id list whenever internal ids are present; without internal ids
         // only the route's document type, if any, is set.
         if (dadosTransformados.getIdInterno() != null && !dadosTransformados.getIdInterno().isEmpty()) {
            integracaoCoreMov.setIdInterno(dadosTransformados.getIdInterno().get(i));
            integracaoCoreMov.setTipoDocumento(dadosTransformados.getTipoIdInterno().get(i));
         } else if (rotaServicoAPI.getTipoDocumentoIntegracao() != null) {
            integracaoCoreMov.setTipoDocumento(rotaServicoAPI.getTipoDocumentoIntegracao().getDescricao());
         }

         // With the access attribute each record gets element i of the named array, or the whole
         // named node if it is not an array; otherwise every record carries the same full
         // transformed JSON.
         integracaoCoreMov.setDadosTransformados(hasAtributoAcesso ? getJsonAtributoAcessoDado(objectNodeDadosTransformado.get(), keyAtributoAcesso, i) : dadosTransformados.getJsonDadosTransformados());

         boolean idExternoExiste = mapIdExterno.containsKey(valorTransf);
         integracaoCoreMov.setIdExternoExiste(idExternoExiste);

         // An existing id passes only under the "S" flag, and executar then sends it to the update
         // batch.
         if ((!idExternoExiste && valorTransf != null)
           || ("S".equals(rotaServicoAPI.getSomenteAtualizarIntegracaoCore()) && idExternoExiste && valorTransf != null)) {
            listaParaInserir.add(integracaoCoreMov);
         }
      }
      // Measures only the loop; the lookup above is timed separately by medirTempo.
      long elapsedTime = (System.currentTimeMillis() - startTime);
      log.info("Fluxo: {}; ######  FOR Consulta idExternoExiste e listaParaInserir : {} ms, {} size", rotaServicoAPI.getIdFluxo(), elapsedTime, listaParaInserir.size());

      return listaParaInserir;
   }

   /**
    * Reads the field name stored under the key, then serializes either element indexArray of that
    * field when it is an array, or the field as a whole. The named field must exist, and for an
    * array indexArray must fall inside it.
    */
   private String getJsonAtributoAcessoDado(final ObjectNode objNodeDadoTransformado, final String keyAtributoAcesso, int indexArray) {
      String atributoJson = objNodeDadoTransformado.get(keyAtributoAcesso).textValue();
      JsonNode jsonNodeDadoTransfomado = objNodeDadoTransformado.get(atributoJson);
      String jsonTransformado = null;

      if (jsonNodeDadoTransfomado.isArray()) {
         jsonTransformado = jsonNodeDadoTransfomado.get(indexArray).toString();
      } else {
         jsonTransformado = jsonNodeDadoTransfomado.toString();
      }
      return jsonTransformado;
   }

   private void somenteAtualizarIntegracaoCore(IntegracaoCore integracaoCore) {
      integracaoCoreRepository.somenteAtualizarIntegracaoCore(integracaoCore);
   }

   /**
    * Updates the route's sync date by its id, once per page that produced candidates.
    */
   private void atualizarDataRotaServico(Long id) {
      rotaServicoAPIRepository.atualizarDataSincronismoRota(id);
   }

   private boolean idExternoJaExiste(String idExterno) {
      return integracaoCoreRepository.idExternoJaExiste(idExterno);
   }

}
