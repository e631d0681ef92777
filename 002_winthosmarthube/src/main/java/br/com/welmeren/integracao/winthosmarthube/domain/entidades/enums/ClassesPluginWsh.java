/*
 * Enumerates plugin classes, each with an explicit integer code, a name string and a readable
 * description, all set once by the constructor and exposed only through getters.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

public enum ClassesPluginWsh {

    /**
     * In every constant the name string is identical to the constant's own identifier, so
     * getNome() returns the same text as name().
     */
    AUTENTICADORREFRESHTOKENAPI(1, "AUTENTICADORREFRESHTOKENAPI", "Realiza Autenticação e " +
            "Refresh Token"),
    BUSCAROTASERVICONAOPAGINADA(2, "BUSCAROTASERVICONAOPAGINADA", "Busca Rota não Paginada"),
    BUSCAROTASERVICOPAGINADA(3, "BUSCAROTASERVICOPAGINADA", "Busca Rota Paginada (paginação do " +
            "Winthor)"),
    CRIAVARIAVELTEMPORARIA(4, "CRIAVARIAVELTEMPORARIA", "Cria Variável Temporária (processo do " +
            "PDVSYNC)"),
    FINALIZAVARIAVELTEMPORARIA(5, "FINALIZAVARIAVELTEMPORARIA", "Finaliza Variável Temporária " +
            "(processo do PDVSYNC)"),
    /**
     * Codes are not contiguous: they run 1 to 5 and then 7 to 14, with no constant using 6.
     */
    ENVIOINTEGRACAOSTATUSRECEBIDO(7, "ENVIOINTEGRACAOSTATUSRECEBIDO", "Obtém os Dados da Fila " +
            "com Status 1"),
    ENVIOINTEGRACAOSTATUSEMPROCESSAMENTO(8, "ENVIOINTEGRACAOSTATUSEMPROCESSAMENTO", "Obtém os " +
            "Dados da Fila com Status 4"),
    CONSULTARSTATUSPOSINTEGRACAO(9, "CONSULTARSTATUSPOSINTEGRACAO", "CONSULTAOSSTATUSDAINTEGRACAOAPOSJASERENVIADO"),
    ENVIOINTEGRACAOSTATUSPROCESSADO(10, "ENVIOINTEGRACAOSTATUSPROCESSADO", "Obtém os Dados da Fila " +
            "com Status 2"),
    ENVIOINTEGRACAOSTATUSRECEBIDOLOTE(11, "ENVIOINTEGRACAOSTATUSRECEBIDOLOTE", "Obtém os Dados da "
            + "Fila com Status 1 para Lote"),
    BUSCAROTANAOPAGSUBSTVARIAVEIS(12, "BUSCAROTANAOPAGSUBSTVARIAVEIS", "Busca Rota não Paginada " +
            "e Substitui as Variáveis."),
    SOAPWEBSERVICECLIENT(13, "SOAPWEBSERVICECLIENT", "Objetivo de realizar a comunicação com um " +
            "Web Service SOAP."),
    SOAPAUTENTICACAO(14, "SOAPAUTENTICACAO", "Objetivo de realizar a autenticação com um Web " +
            "Service SOAP.");

    /**
     * No setters exist and only the constructor assigns these fields, so each constant's values
     * stay fixed for the run.
     */
    private int codigo;
    private String nome;
    private String descricao;

    ClassesPluginWsh(int codigo, String nome, String descricao) {
        this.codigo = codigo;
        this.nome = nome;
        this.descricao = descricao;
    }

    /**
     * Returns the explicit code, which is not ordinal()+1 from ENVIOINTEGRACAOSTATUSRECEBIDO
     * onward: its ordinal is 5 but its code is 7.
     */
    public int getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getDescricao() {
        return descricao;
    }
}
