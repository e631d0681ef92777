/*
 * Lists the document types handled by the integration, each with identical code and description
 * text, and resolves a description back to its constant.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

public enum TipoDocumentoIntegracao {

    NF_VENDA("NF_VENDA","NF_VENDA"),
    CANC_NF_VENDA("CANC_NF_VENDA","CANC_NF_VENDA"),
    NF_TRANSFERENCIA("NF_TRANSFERENCIA","NF_TRANSFERENCIA"),
    CANC_NF_DEVOLUCAO_SIMBOLICA("CANC_NF_DEVOLUCAO_SIMBOLICA","CANC_NF_DEVOLUCAO_SIMBOLICA"),
    NF_DEVOLUCAO_SIMBOLICA("NF_DEVOLUCAO_SIMBOLICA","NF_DEVOLUCAO_SIMBOLICA"),
    PEDIDO("PEDIDO","PEDIDO"),
    NENHUM("NENHUM","NENHUM");

    private String codigo;
    private String descricao;

    TipoDocumentoIntegracao(String codigo, String descricao){
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * Setters change the shared constant for the whole JVM, and of then matches against the new
     * description.
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * Exact, case-sensitive match on descricao; null, "pedido" or any unknown text gives NENHUM.
     */
    public static TipoDocumentoIntegracao of(String descricao) {
        return Stream.of(TipoDocumentoIntegracao.values())
                .filter(p -> p.descricao.equals(descricao))
                .findFirst()
                .orElse(TipoDocumentoIntegracao.NENHUM);
    }

}
