/*
 * Catalogue of health-check error codes, where each constant pairs a code string with a readable
 * message and a critical flag. format and toString both render "code - message", and format
 * appends a detail only when one is given.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.healthcheck;

/**
 * Enum simples com códigos de erro para Health Check.
 */
public enum HealthCheckErrorCode {
    
    // Banco de Dados
    HC_DB_001("HC-DB-001", "Falha na conexão com o banco de dados", true),
    /**
     * Slowness, locks and session counts are marked non-critical, unlike the connection failure
     * above.
     */
    HC_DB_002("HC-DB-002", "Conexão com banco de dados lenta (timeout próximo)", false),
    HC_DB_003("HC-DB-003", "Locks detectados no banco de dados", false),
    HC_DB_004("HC-DB-004", "Quantidade excessiva de sessões ativas no banco", false),
    
    // Memória
    HC_MEM_001("HC-MEM-001", "Uso de memória crítico (>= 95%)", true),
    /**
     * The percentages exist only in the message text; nothing in this enum compares usage against
     * them.
     */
    HC_MEM_002("HC-MEM-002", "Uso de memória elevado (>= 85%)", false),
    
    // CPU
    HC_CPU_001("HC-CPU-001", "Uso de CPU crítico (>= 95%)", true),
    HC_CPU_002("HC-CPU-002", "Uso de CPU elevado (>= 80%)", false),
    
    // Dependências
    HC_DEP_004("HC-DEP-004", "Falha ao validar dependências da aplicação", true),
    
    // Aplicação
    HC_APP_001("HC-APP-001", "Falha ao coletar métricas de health check", true);

    private final String code;
    private final String message;
    private final boolean critical;

    HealthCheckErrorCode(String code, String message, boolean critical) {
        this.code = code;
        this.message = message;
        this.critical = critical;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCritical() {
        return critical;
    }

    /**
     * Retorna o código seguido da mensagem, com o detalhe ao final quando informado
     * (ex: "HC-DB-001 - Falha na conexão...").
     */
    public String format(String detail) {
        // A null or empty detail falls back to the plain form, so HC_DB_001.format("") equals
        // toString().
        if (detail != null && !detail.isEmpty()) {
            return code + " - " + message + ": " + detail;
        }
        return code + " - " + message;
    }

    @Override
    public String toString() {
        return code + " - " + message;
    }
}
