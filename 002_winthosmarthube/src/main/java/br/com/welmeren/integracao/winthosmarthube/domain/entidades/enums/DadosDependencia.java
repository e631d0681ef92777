/*
 * Lists known dependencies, each with code, group, type, name and version strings, plus NENHUM,
 * the fallback entry that lookup by name returns. The constants have public setters, so a change
 * made through one alters that shared constant for every user in the JVM.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

import java.util.stream.Stream;

public enum DadosDependencia {
    /**
     * Both service entries share grupo SERVICO_WTA and tipo SERVICO and differ only in codigo,
     * nome and versao.
     */
    SERVICO_WINTHOR_INTEGRACAO_CONFIG("1", "SERVICO_WTA", "SERVICO", "winthor-integracao-config", "1.35.2.18"),
    SERVICO_WINTHOR_FERRAMENTA_SERVIDOR("2", "SERVICO_WTA",  "SERVICO","winthor-ferramenta-servidor", "1.11.18.5"),
    NENHUM("NENHUM", "NENHUM", "NENHUM", "NENHUM", "NENHUM");

    private String codigo;

    private String grupo;

    private String tipo;

    private String nome;

    private String versao;

    DadosDependencia(String codigo, String grupo, String tipo, String nome, String versao) {
        this.codigo = codigo;
        this.grupo = grupo;
        this.tipo = tipo;
        this.nome = nome;
        this.versao = versao;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    // Busca a dependência pelo nome; devolve NENHUM quando não encontrada
    public static DadosDependencia of(String descricao) {
        // Matching uses case-sensitive equals on the current nome field. For example,
        // "winthor-integracao-config" yields SERVICO_WINTHOR_INTEGRACAO_CONFIG, while an
        // upper-case spelling yields NENHUM. If two constants share a name, the first in
        // declaration order wins. A name changed through setNome is what later lookups see.
        return Stream.of(DadosDependencia.values()).filter(p -> p.nome.equals(descricao)).findFirst().orElse(NENHUM);
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }
}
