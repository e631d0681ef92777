package br.com.welmeren.integracao.winthosmarthube.domain.healthcheck;

import br.com.welmeren.integracao.winthosmarthube.domain.healthcheck.dto.HealthCheckResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MDC;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Componente responsável por enviar health check metrics para Grafana em JSON.
 * 
 * Utiliza MDC (Mapped Diagnostic Context) e structured logging para enviar
 * dados formatados em JSON através do logger GRAFANA_HEALTH_LOGGER.
 */
@Component
public class HealthCheckLogger {

    private static final Logger grafanaLogger = LoggerFactory.getLogger("GRAFANA_HEALTH_LOGGER");
    private static final Logger logger = LoggerFactory.getLogger(HealthCheckLogger.class);

    @Autowired
    private HealthCheckService healthCheckService;

    @Autowired
    private ObjectMapper objectMapper;

    /**
     * Defaults to true, so logging stays on unless the property is explicitly set to false.
     */
    @Value("${health.check.logging.enabled:true}")
    private boolean loggingEnabled;

    @Value("${spring.application.name:winthor-integracao-core}")
    private String applicationName;

    @PostConstruct
    public void init() {
        if (loggingEnabled) {
            logger.info("HealthCheckLogger inicializado. Enviará métricas para Grafana.");
        } else {
            logger.info("HealthCheckLogger desabilitado via configuração.");
        }
    }

    /**
     * Coleta as métricas atuais e as registra em JSON no logger do Grafana,
     * quando o logging está habilitado.
     */
    public void logHealthMetrics() {
        // When disabled, no metrics are collected at all, not just left unlogged;
        // logHealthMetricsNow() is also a no-op then.
        if (!loggingEnabled) {
            return;
        }

        try {
            // Obtém as métricas atuais
            HealthCheckResponse healthCheck = healthCheckService.getHealthCheck();

            // Adiciona informações ao MDC para structured logging
            MDC.put("application", applicationName);
            // A null status from getHealthCheck() throws here and lands in the catch, so nothing
            // goes to the Grafana logger for that run.
            MDC.put("health_status", healthCheck.getStatus().toString());
            MDC.put("log_type", "health_check");

            // Converte o objeto completo para JSON
            String jsonPayload = objectMapper.writeValueAsString(healthCheck);

            // MDC values are read at logging time, so the puts above must come before this call
            // for the entry to carry them.
            grafanaLogger.info("Health Check Metrics: {}", jsonPayload);

            // Limpa o MDC para não contaminar outros logs
            MDC.clear();

        } catch (Exception e) {
            logger.error("Erro ao enviar health check metrics para Grafana", e);
            // The catch must clear as well, because a failure after the puts would otherwise leave
            // these keys on the thread and tag unrelated later log lines.
            MDC.clear();
        }
    }

    /**
     * Envia as métricas imediatamente.
     */
    public void logHealthMetricsNow() {
        logger.info("Enviando health check metrics imediatamente...");
        logHealthMetrics();
    }
}
