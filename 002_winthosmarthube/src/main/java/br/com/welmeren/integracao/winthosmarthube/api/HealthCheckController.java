package br.com.welmeren.integracao.winthosmarthube.api;

import br.com.welmeren.integracao.winthosmarthube.domain.healthcheck.HealthCheckService;
import br.com.welmeren.integracao.winthosmarthube.domain.healthcheck.dto.HealthCheckResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Controller responsável pelos endpoints de health check
 */
@RestController
@RequestMapping(value = "/api/health", produces = MediaType.APPLICATION_JSON_VALUE)
@CrossOrigin(origins = "*")
public class HealthCheckController {
    
    @Autowired
    private HealthCheckService healthCheckService;
    
    /**
     * Endpoint de health check simplificado
     * Retorna 200 OK se o serviço estiver disponível, 503 Service Unavailable caso contrário
     */
    @GetMapping
    public ResponseEntity<HealthCheckResponse> healthCheck() {
        HealthCheckResponse response = healthCheckService.getSimpleHealthCheck();
        // Only UP maps to 200. Any other status, including a null one, gives 503, so a probe on
        // this path gets the verdict from the HTTP code alone.
        HttpStatus httpStatus = response.getStatus() == HealthCheckResponse.HealthStatus.UP 
                ? HttpStatus.OK 
                : HttpStatus.SERVICE_UNAVAILABLE;
        
        return ResponseEntity.status(httpStatus).body(response);
    }
    
    /**
     * Endpoint de health check detalhado
     * Retorna sempre 200 OK com o status completo da aplicação
     */
    @GetMapping("/detailed")
    public ResponseEntity<HealthCheckResponse> healthCheckDetailed() {
        // This endpoint answers 200 even when the status is not UP. Callers must read the status
        // field in the body, not the HTTP code.
        HealthCheckResponse response = healthCheckService.getHealthCheck();
        return ResponseEntity.ok(response);
    }
}
