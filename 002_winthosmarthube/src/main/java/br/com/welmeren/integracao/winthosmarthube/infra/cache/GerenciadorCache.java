/*
 * Defines a key-value cache with an optional per-entry lifetime, plus key templates that callers
 * fill with String.format to scope entries by company, branch and flow.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.cache;

public interface GerenciadorCache {

    String CHAVE_AUTENTICACAO_EMPRESA = "@Empresa-%s:auth:data-token";
    String CHAVE_AUTENTICACAO_EMPRESA_FILIAL = "@Empresa-%s:filial-%s:auth:data-token";
    String IDREQUISICAO_FLUXO = "@Empresa-%d:fluxo:%d:idrequisicao";
    String IDREQUISICAO_FLUXO_FILIAL = "@Empresa-%d:filial-%s:fluxo:%d:idrequisicao";
    String IDREQUISICAOENVIO_FLUXO = "@Empresa-%d:fluxo:%d:idrequisicaoenvio";
    String IDREQUISICAOENVIO_FLUXO_FILIAL = "@Empresa-%d:filial-%s:fluxo:%d:idrequisicaoenvio";

    <T> void put(String cacheKey, T value);

    <T> void put(String cacheKey, T value, long timeSeconds);

    Object get(String cacheKey);

    Object get(String cacheKey, Object defaultValue);

    void clear(String cacheKey);

    void clearAll();

}
