package br.com.welmeren.integracao.winthosmarthube.infra.utils;

/**
 * Mensagens de log e de erro dos recursos. As que têm %s são passadas por String.format com os
 * argumentos do chamador; as que terminam em {}{} recebem ainda "Erro: " e a mensagem da exceção
 * como argumentos do log.
 */
public enum Mensagem {

    BUSCA_ROTA_NAOPAGINADA_FALHA("Falha na busca não paginada da rota de serviço %s"),
    /**
     * A "%" in the route name is harmless because it is an argument. A literal % added to this
     * text must be written %%.
     */
    BUSCA_ROTA_PAGINADA_FALHA("Falha na busca paginada da rota de serviço %s. {}{}"),
    BUSCA_ROTA_PAGINADA_FALHA_VARIAVEL_PAGINACAO("Busca paginada não executada: o layout de comunicação deve conter as variáveis {{PAGE}} e {{PAGE_SIZE}} "),
    CRIA_VARIAVEL_TEMP_ERRO("Erro ao criar as variáveis temporárias"),
    CRIA_VARIAVEL_TEMP_VARIAVEL_ESPERADA("A resposta não contém as variáveis temporárias esperadas: %s"),
    CRIA_VARIAVEL_TEMP_VERIFICA_BUSCA("Nenhuma rota de busca encontrada para o fluxo; verifique se a busca é executada antes da criação das variáveis temporárias"),
    FINALIZA_VARIAVEL_TEMP_FALHA("Falha ao finalizar as variáveis temporárias da rota de serviço %s. {}{}"),
    /**
     * Takes two arguments. String.format with fewer throws MissingFormatArgumentException, and the
     * message is then never built.
     */
    ERRO_INESPERADO("Erro inesperado no recurso %s: %s"),
    STATUS_TRANSFORMADO_INVALIDO("Status transformado inválido ou não informado. Resposta: %s"),
    PROCESSO_FINALIZADO_APOS_ERROR("Processo finalizado após erro");

    private final String descricao;

    Mensagem(String descricao) {
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }
}
