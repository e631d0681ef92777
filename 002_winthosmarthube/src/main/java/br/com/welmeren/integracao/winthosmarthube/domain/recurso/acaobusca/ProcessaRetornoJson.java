/*
 * Turns a route call's response body into transformed data and hands it to PersisteIntegracao. The
 * body is transformed only when the route is not yet marked as transformed. It goes through the
 * external transformer when the layout contains a dePara marker, and through the plain layout
 * transformer otherwise. The result, or the route's earlier transformed data when none was
 * produced, is set on the route before persistence reads it from there. Failures are logged and
 * recorded on the flow's load tracking, and executar returns false.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.recurso.acaobusca;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.Recurso;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayout;
import br.com.welmeren.integracao.winthosmarthube.domain.transformador.TransformadorLayoutExterno;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;

import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("processaRetornoJson")
public class ProcessaRetornoJson implements Recurso {

  private static final Logger log = LoggerFactory.getLogger(ProcessaRetornoJson.class);

  @Autowired
  private TransformadorLayout transformadorLayout;

  @Autowired
  private TransformadorLayoutExterno transformadorLayoutExterno;

  /**
   * PersisteIntegracao takes only the route, so the transformed data must be set on it before this
   * is called.
   */
  @Autowired
  private PersisteIntegracao persistenciaIntegracao;

  @Autowired
  private GestaoFluxoOperations gestaoFluxoOperations;

  @Override
  public boolean executar(RotaServicoAPI rotaServicoAPI) {
    try {

      processarRetornoJson(rotaServicoAPI);
      return true;

    } catch (Exception e) {

      // The stored message names this step before the exception text.
      final String mensagem = String.format("erro ao processar processarRetornoJson: %s", e.getMessage());
      log.error(mensagem);
      gestaoFluxoOperations.encerrarGestaoDetalhesComErroThreadAtual(rotaServicoAPI, mensagem);
      return false;
    }
  }

  private void processarRetornoJson(RotaServicoAPI rotaServicoAPI) {
    DadosTransformados dadosTransformados = retornarDadosTransformados(rotaServicoAPI);
    // Null here means the route was already transformed or the transformer produced nothing; the
    // route's existing data is reused in both cases.
    if (Objects.isNull(dadosTransformados)) {
      dadosTransformados = rotaServicoAPI.getDadosTransformados();
    }
    atualizarDadosTransformadosNoObjRotaServico(rotaServicoAPI, dadosTransformados);

    // Persistence runs only when some transformed data exists, and reads it from the route set
    // just above.
    if (Objects.nonNull(dadosTransformados) || Objects.nonNull(rotaServicoAPI.getDadosTransformados())) {
      TempoExecucaoUtils.medirTempo(String.format("[%s] persistencia Integracao para o serviço: %s, página: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico(), rotaServicoAPI.getPageBusca()), rotaServicoAPI,
        () -> persistenciaIntegracao.executar(rotaServicoAPI), gestaoFluxoOperations, null);
    }
  }

  /**
   * Returns null, without transforming, when the route reports it is already transformed. Example:
   * a layout containing "campo=dePara" or "campo=gravarDePara" goes to TransformadorLayoutExterno;
   * a layout with neither marker, or a null or empty one, goes to TransformadorLayout.
   */
  public DadosTransformados retornarDadosTransformados(final RotaServicoAPI rotaServicoAPI) {
    if (!rotaServicoAPI.jaTransformado()) {
      log.debug("acessou: retornarDadosTransformados(RotaServicoAPI rotaServicoAPI) ");
      if (rotaServicoAPI.getLayoutTransformacao() != null && !rotaServicoAPI.getLayoutTransformacao().isEmpty()
        && (rotaServicoAPI.getLayoutTransformacao().contains("=dePara")
        || rotaServicoAPI.getLayoutTransformacao().contains("=gravarDePara"))) {
        return transformadorLayoutExterno.transformar(rotaServicoAPI, retornarRespostaBodyJson(rotaServicoAPI));
      }
      return transformadorLayout.transformar(rotaServicoAPI, retornarRespostaBodyJson(rotaServicoAPI));
    }
    return null;
  }

  private String retornarRespostaBodyJson(RotaServicoAPI rotaServicoAPI) {
    log.debug("acessou: retornarRespostaBodyJson(RotaServicoAPI rotaServicoAPI) " + rotaServicoAPI.getRespostaChamada().toString());
    // An absent body becomes the empty string, which is passed to the transformer as is.
    final String respostaBodyJson = rotaServicoAPI.getRespostaChamada().getBody().map(Object::toString)
      .orElse("");
    return respostaBodyJson;
  }

  private void atualizarDadosTransformadosNoObjRotaServico(
    RotaServicoAPI rotaServicoAPI, DadosTransformados dadosTransformados) {
    log.debug("acessou: atualizarDadosTransformadosNoObjRotaServico(RotaServicoAPI rotaServicoAPI,\r\n" +
      "      DadosTransformados dadosTransformados) " + dadosTransformados);
    // Persistence reads the data from the route, so this must run before it.
    rotaServicoAPI.setDadosTransformados(dadosTransformados);
  }

}
