/*
 * Persists temporary key/value variables that belong to a request and, optionally, to a sending
 * request, and lets callers find, close and re-link them. Closing marks rows instead of deleting
 * them, so lookups can skip closed entries while full listings still return them.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.repository.variavelTemporaria;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;

import java.util.List;

public interface VariavelTemporariaRepository {

  void salvar(VariavelTemporaria variavelTemporaria);
  void salvar(List<VariavelTemporaria> variaveisTemporarias);

  List<VariavelTemporaria> consultarVariaveisPorIdRequisicao(String idRequisicao);
  List<VariavelTemporaria> consultarVariaveisPorIdRequisicaoSemValidarEncerrado(String idRequisicao);
  List<VariavelTemporaria> consultarVariaveisPorIdRequisicaoEnvio(String idRequisicaoEnvio);
  void encerrarVariavel(String idRequisicao);
  void encerrarVariavelPorRequisicaoEnvio(String idRequisicaoEnvio);
  void alteraIdRequisicaoEnvio(String idRequisicaoEnvioAntigo, String idRequisicaoEnvioNovo);
  List<VariavelTemporaria> variaveisTemporariasParaExclusao();


}
