package br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums;

/**
 * Execution status of a load-tracking record (flow, resource, detail), stored as STATUSEXECUCAO.
 */
public enum StatusCarga {
    INICIADO(1),
    SUCESSO(2),
    FALHA(3);

    /**
     * The code stored in STATUSEXECUCAO. Renumbering makes rows already written read as another
     * status.
     */
    private final int codigo;

    StatusCarga(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }
}
