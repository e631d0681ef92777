/*
 * Builds a health report by pulling host and JVM metrics from MonitorService as JSON lists and
 * running dependency, database and threshold checks against them. Each check appends a code to one
 * list and its formatted detail to a parallel list. resolveStatus turns the collected codes into
 * UP, DEGRADED or DOWN, and buildMessage summarizes the distinct codes. The full and simple entry
 * points run the same checks in the same order and differ only in which metric lists they collect
 * and return. Most helpers absorb their own failures, so the outer catch yields DOWN only for
 * exceptions the helpers let through.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.healthcheck;

import br.com.welmeren.integracao.winthosmarthube.domain.healthcheck.dto.HealthCheckResponse;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.ParametroWshService;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.MonitorService;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.CPUInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.MemoryInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ServiceMonitorInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ThreadInfoEntity;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.DependencyValidate;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HealthCheckService {

  private static final Logger logger = LoggerFactory.getLogger(HealthCheckService.class);

  // Limites para warnings (menos graves)
  private static final double CPU_WARNING_THRESHOLD = 80.0;  // Warning a partir de 80%
  private static final double MEMORY_WARNING_THRESHOLD = 85.0;  // Warning a partir de 85%
  /**
   * A threshold of 1 means any single lock on a matching table raises HC_DB_003.
   */
  private static final int DB_LOCK_WARNING_THRESHOLD = 1;  // Warning a partir de 1 lock
  /**
   * Compared against every active user session in the database, not only this application's.
   */
  private static final int DB_SESSION_WARNING_THRESHOLD = 50;  // Warning a partir de 50 sessões
  /**
   * Passed to Connection.isValid, which takes seconds, not milliseconds.
   */
  private static final int DB_CONNECTION_TIMEOUT_SECONDS = 5;

  /**
   * Returns a JSON array string for whichever entity class is requested; the collect methods parse
   * it with objectMapper.
   */
  @Autowired
  private MonitorService monitorService;

  @Autowired
  private ObjectMapper objectMapper;

  @Autowired
  private ParametroWshService parametroWshService;

  /**
   * Each database check borrows its own connection and closes it through try-with-resources, which
   * returns it to the pool.
   */
  @Autowired
  private DataSource dataSource;

  /**
   * Metrics are collected before the checks run because checkCpuStatus and checkMemoryStatus read
   * the parsed lists. The order of the checks fixes the order of the detail strings and of the
   * codes in the message.
   */
  public HealthCheckResponse getHealthCheck() {
    try {
      // Coleta informações do monitor
      List<MemoryInfo> memoryInfo = collectMemoryInfo();
      List<CPUInfo> cpuInfo = collectCpuInfo();
      List<ThreadInfoEntity> threadInfo = collectThreadInfo();
      List<ServiceMonitorInfo> serviceInfo = collectServiceInfo();
      // Kept in step: every check adds one code and its detail together, so both lists have the
      // same length and errorDetails is empty exactly when detectedErrors is.
      List<HealthCheckErrorCode> detectedErrors = new ArrayList<>();
      List<String> errorDetails = new ArrayList<>();

      // Verifica dependências
      collectDependencyErrors(detectedErrors, errorDetails);

      // Verifica integridade do banco
      checkDatabaseConnection(detectedErrors, errorDetails);
      checkDatabaseLocks(detectedErrors, errorDetails);
      checkDatabaseSessions(detectedErrors, errorDetails);

      // Verifica desempenho (CPU e Memória)
      checkCpuStatus(cpuInfo, detectedErrors, errorDetails);
      checkMemoryStatus(memoryInfo, detectedErrors, errorDetails);

      // Determina status
      HealthCheckResponse.HealthStatus status = resolveStatus(detectedErrors);
      String message = buildMessage(status, detectedErrors);

      // errorCodes is null rather than an empty list when nothing was detected.
      return HealthCheckResponse.builder()
          .status(status)
          .timestamp(LocalDateTime.now())
          .memoryInfo(memoryInfo)
          .cpuInfo(cpuInfo)
          .threadInfo(threadInfo)
          .serviceInfo(serviceInfo)
          .errorCodes(errorDetails.isEmpty() ? null : formatErrorCodes(detectedErrors, errorDetails))
          .message(message)
          .build();
    } catch (Exception ex) {
      // Reached only by exceptions that escape the helpers, for example from the threshold checks
      // or message building. The response then carries no metrics and a single HC_APP_001 entry.
      logger.error("Erro ao coletar health check", ex);
      return HealthCheckResponse.builder()
          .status(HealthCheckResponse.HealthStatus.DOWN)
          .timestamp(LocalDateTime.now())
          .errorCodes(singleErrorCode(HealthCheckErrorCode.HC_APP_001, ex.getMessage()))
          .message(HealthCheckErrorCode.HC_APP_001.format(ex.getMessage()))
          .build();
    }
  }

  /**
   * Versão leve do health check - não coleta informações de threads e serviços
   */
  public HealthCheckResponse getSimpleHealthCheck() {
    // The same checks run in the same order as getHealthCheck, so both variants give the same
    // status and message for the same conditions. Memory and CPU are still collected because the
    // threshold checks need them, but they are not put in the response.
    try {
      // Coleta mínima - apenas CPU e Memória
      List<MemoryInfo> memoryInfo = collectMemoryInfo();
      List<CPUInfo> cpuInfo = collectCpuInfo();

      List<HealthCheckErrorCode> detectedErrors = new ArrayList<>();
      List<String> errorDetails = new ArrayList<>();

      // Verifica dependências
      collectDependencyErrors(detectedErrors, errorDetails);

      // Verifica integridade do banco
      checkDatabaseConnection(detectedErrors, errorDetails);
      checkDatabaseLocks(detectedErrors, errorDetails);
      checkDatabaseSessions(detectedErrors, errorDetails);

      // Verifica desempenho (CPU e Memória)
      checkCpuStatus(cpuInfo, detectedErrors, errorDetails);
      checkMemoryStatus(memoryInfo, detectedErrors, errorDetails);

      // Determina status
      HealthCheckResponse.HealthStatus status = resolveStatus(detectedErrors);
      String message = buildMessage(status, detectedErrors);

      return HealthCheckResponse.builder()
          .status(status)
          .timestamp(LocalDateTime.now())
          .errorCodes(errorDetails.isEmpty() ? null : formatErrorCodes(detectedErrors, errorDetails))
          .message(message)
          .build();
    } catch (Exception ex) {
      logger.error("Erro ao coletar simple health check", ex);
      return HealthCheckResponse.builder()
          .status(HealthCheckResponse.HealthStatus.DOWN)
          .timestamp(LocalDateTime.now())
          .errorCodes(singleErrorCode(HealthCheckErrorCode.HC_APP_001, ex.getMessage()))
          .message(HealthCheckErrorCode.HC_APP_001.format(ex.getMessage()))
          .build();
    }
  }

  private List<MemoryInfo> collectMemoryInfo() {
    // On any failure this returns an empty list. checkMemoryStatus then skips the memory check, so
    // a failed collection does not by itself change the status.
    try {
      String json = monitorService.execute(MemoryInfo.class);
      return objectMapper.readValue(json, new TypeReference<List<MemoryInfo>>() {});
    } catch (Exception ex) {
      logger.error("Erro ao coletar memoryInfo", ex);
      return new ArrayList<>();
    }
  }

  private List<CPUInfo> collectCpuInfo() {
    try {
      String json = monitorService.execute(CPUInfo.class);
      List<CPUInfo> cpuList = objectMapper.readValue(json, new TypeReference<List<CPUInfo>>() {});
      // Only the first entry is rescaled. Formatting happens before checkCpuStatus reads it, so
      // the thresholds compare against the rounded load.
      if (!cpuList.isEmpty()) {
        formatCpuInfo(cpuList.get(0));
      }
      return cpuList;
    } catch (Exception ex) {
      logger.error("Erro ao coletar cpuInfo", ex);
      return new ArrayList<>();
    }
  }

  /**
   * Mutates the object in place. For the memory sizes, Math.round returns a long and dividing by
   * the int 100 truncates, so the two-decimal rounding collapses to whole units. For example,
   * 13,000,000,000 / 1024³ = 12.107, times 100 rounds to 1211, and 1211 / 100 = 12. Physical sizes
   * are divided by 1024 three times, while swap and committed virtual sizes are divided only
   * twice.
   */
  private void formatCpuInfo(CPUInfo cpu) {
    cpu.setTotalPhysicalMemorySize(Math.round(cpu.getTotalPhysicalMemorySize() / 1024.0 / 1024 / 1024 * 100) / 100);
    cpu.setFreePhysicalMemorySize(Math.round(cpu.getFreePhysicalMemorySize() / 1024.0 / 1024 / 1024 * 100) / 100);
    cpu.setTotalSwapSpaceSize(Math.round(cpu.getTotalSwapSpaceSize() / 1024.0 / 1024 * 100) / 100);
    cpu.setFreeSwapSpaceSize(Math.round(cpu.getFreeSwapSpaceSize() / 1024.0 / 1024 * 100) / 100);
    cpu.setCommittedVirtualMemorySize(Math.round(cpu.getCommittedVirtualMemorySize() / 1024.0 / 1024 * 100) / 100);
    // Floating division keeps two decimals here, e.g. 87.456 → 8746 → 87.46. The value stays on
    // whatever scale the monitor reported.
    cpu.setProcessCpuLoad(Math.round(cpu.getProcessCpuLoad() * 100) / 100.0);
    cpu.setSystemCpuLoad(Math.round(cpu.getSystemCpuLoad() * 100) / 100.0);
    // Rounds to whole units, e.g. 2.5e9 × 1e-9 = 2.5 → 3.
    cpu.setProcessCpuTime(Math.round(cpu.getProcessCpuTime() * 1e-9)); // nanos -> segundos
  }

  private List<ThreadInfoEntity> collectThreadInfo() {
    try {
      String json = monitorService.execute(ThreadInfoEntity.class);
      return objectMapper.readValue(json, new TypeReference<List<ThreadInfoEntity>>() {});
    } catch (Exception ex) {
      logger.error("Erro ao coletar threadInfo", ex);
      return new ArrayList<>();
    }
  }

  private List<ServiceMonitorInfo> collectServiceInfo() {
    try {
      String json = monitorService.execute(ServiceMonitorInfo.class);
      return objectMapper.readValue(json, new TypeReference<List<ServiceMonitorInfo>>() {});
    } catch (Exception ex) {
      logger.error("Erro ao coletar serviceInfo", ex);
      return new ArrayList<>();
    }
  }

  /**
   * Adds one HC_DEP_004 per validator error, so the same code can appear several times.
   * buildMessage lists it once, while errorDetails keeps every entry. If the validator itself
   * throws, a single HC_DEP_004 carrying the exception message is added instead.
   */
  private void collectDependencyErrors(List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    try {
      DependencyValidate validator = new DependencyValidate(parametroWshService);
      validator.check();
      List<String> errors = validator.getErrors();

      if (errors != null && !errors.isEmpty()) {
        for (String error : errors) {
          detectedErrors.add(HealthCheckErrorCode.HC_DEP_004);
          errorDetails.add(HealthCheckErrorCode.HC_DEP_004.format(error));
        }
      }
    } catch (Exception ex) {
      logger.error("Erro ao validar dependências", ex);
      detectedErrors.add(HealthCheckErrorCode.HC_DEP_004);
      errorDetails.add(HealthCheckErrorCode.HC_DEP_004.format(ex.getMessage()));
    }
  }

  private void checkDatabaseConnection(List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    // Timing starts before pool acquisition, so elapsed covers both obtaining the connection and
    // the isValid round trip.
    long startTime = System.currentTimeMillis();
    try (Connection conn = dataSource.getConnection()) {
      if (!conn.isValid(DB_CONNECTION_TIMEOUT_SECONDS)) {
        detectedErrors.add(HealthCheckErrorCode.HC_DB_001);
        errorDetails.add(HealthCheckErrorCode.HC_DB_001.format("Conexão não respondeu dentro de 5s"));
      } else {
        long elapsed = System.currentTimeMillis() - startTime;
        // Strictly greater: 3200 ms adds HC_DB_002, while exactly 3000 ms adds nothing. An invalid
        // connection never also gets HC_DB_002 because of the else branch.
        if (elapsed > 3000) {
          detectedErrors.add(HealthCheckErrorCode.HC_DB_002);
          errorDetails.add(HealthCheckErrorCode.HC_DB_002.format("Tempo de resposta: " + elapsed + "ms"));
        }
      }
    } catch (Exception ex) {
      logger.error("Erro ao verificar conexão com banco de dados", ex);
      // Failing to obtain a connection lands here and is recorded as HC_DB_001 with the driver's
      // message.
      detectedErrors.add(HealthCheckErrorCode.HC_DB_001);
      errorDetails.add(HealthCheckErrorCode.HC_DB_001.format(ex.getMessage()));
    }
  }

  /**
   * Counts lock entries on tables whose names start with PCINTEGRACAO, using the Oracle views
   * V$LOCKED_OBJECT and DBA_OBJECTS. A failing query is only logged as a warning and adds no code,
   * so it never affects the status.
   */
  private void checkDatabaseLocks(List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    String sqlLocks =
      "SELECT COUNT(*) AS TOTAL_LOCKS " +
      "FROM V$LOCKED_OBJECT lo " +
      "JOIN DBA_OBJECTS obj ON lo.OBJECT_ID = obj.OBJECT_ID " +
      "WHERE obj.OBJECT_TYPE = 'TABLE' " +
      "AND obj.OBJECT_NAME LIKE 'PCINTEGRACAO%'";

    String sqlLocksDetail =
      "SELECT obj.OBJECT_NAME, COUNT(*) AS QTD " +
      "FROM V$LOCKED_OBJECT lo " +
      "JOIN DBA_OBJECTS obj ON lo.OBJECT_ID = obj.OBJECT_ID " +
      "WHERE obj.OBJECT_TYPE = 'TABLE' " +
      "AND obj.OBJECT_NAME LIKE 'PCINTEGRACAO%' " +
      "GROUP BY obj.OBJECT_NAME " +
      "ORDER BY QTD DESC";

    try (Connection conn = dataSource.getConnection();
         PreparedStatement ps = conn.prepareStatement(sqlLocks);
         ResultSet rs = ps.executeQuery()) {
      if (rs.next()) {
        int totalLocks = rs.getInt("TOTAL_LOCKS");
        if (totalLocks >= DB_LOCK_WARNING_THRESHOLD) {
          // The per-table query runs on the same connection while the count result set is still
          // open. Its text is appended directly after the total count.
          String detalheTabelas = coletaDetalheLocksPorTabela(conn, sqlLocksDetail);
          detectedErrors.add(HealthCheckErrorCode.HC_DB_003);
          errorDetails.add(HealthCheckErrorCode.HC_DB_003.format(totalLocks + " locks ativos nas tabelas de integração" + detalheTabelas));
        }
      }
    } catch (Exception ex) {
      logger.warn("Não foi possível verificar locks do banco: {}", ex.getMessage());
    }
  }

  /**
   * Produces a string such as " [TABLE_A=3, TABLE_B=1]", ordered by count descending. The leading
   * space lets it be appended straight after the detail text. If the locks are released between
   * the two queries, the result is " []". On failure it returns "", so the lock problem is still
   * reported, just without the breakdown.
   */
  private String coletaDetalheLocksPorTabela(Connection conn, String sql) {
    StringBuilder sb = new StringBuilder();
    try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery()) {
      sb.append(" [");
      boolean first = true;
      while (rs.next()) {
        if (!first) sb.append(", ");
        sb.append(rs.getString("OBJECT_NAME")).append("=").append(rs.getInt("QTD"));
        first = false;
      }
      sb.append("]");
    } catch (Exception ex) {
      logger.warn("Não foi possível coletar detalhe de locks por tabela: {}", ex.getMessage());
      return "";
    }
    return sb.toString();
  }

  private void checkDatabaseSessions(List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    // Counts only sessions with STATUS ACTIVE and TYPE USER. Inactive and background sessions are
    // excluded.
    String sql = "SELECT COUNT(*) AS TOTAL_SESSIONS FROM V$SESSION " +
                 "WHERE STATUS = 'ACTIVE' AND TYPE = 'USER'";

    try (Connection conn = dataSource.getConnection();
         PreparedStatement ps = conn.prepareStatement(sql);
         ResultSet rs = ps.executeQuery()) {

      if (rs.next()) {
        int totalSessions = rs.getInt("TOTAL_SESSIONS");
        // At 50 or more, HC_DB_004 is added. As with the lock check, a query failure is only
        // logged and adds no code.
        if (totalSessions >= DB_SESSION_WARNING_THRESHOLD) {
          detectedErrors.add(HealthCheckErrorCode.HC_DB_004);
          errorDetails.add(HealthCheckErrorCode.HC_DB_004.format(totalSessions + " sessões ativas"));
        }
      }
    } catch (Exception ex) {
      logger.warn("Não foi possível verificar sessões do banco: {}", ex.getMessage());
    }
  }

  /**
   * Only the first entry is checked, and at most one code is added. A load of 95 or more gives
   * HC_CPU_001; otherwise 80 or more gives HC_CPU_002. For example, 87.46 adds HC_CPU_002 with
   * "87.46%". String.format uses the default locale, so the decimal separator may be a comma.
   */
  private void checkCpuStatus(List<CPUInfo> cpuInfo, List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    if (!cpuInfo.isEmpty()) {
      CPUInfo cpu = cpuInfo.get(0);
      if (cpu.getProcessCpuLoad() >= 95) {
        detectedErrors.add(HealthCheckErrorCode.HC_CPU_001);
        errorDetails.add(HealthCheckErrorCode.HC_CPU_001.format(String.format("%.2f%%", cpu.getProcessCpuLoad())));
      } else if (cpu.getProcessCpuLoad() >= CPU_WARNING_THRESHOLD) {
        detectedErrors.add(HealthCheckErrorCode.HC_CPU_002);
        errorDetails.add(HealthCheckErrorCode.HC_CPU_002.format(String.format("%.2f%%", cpu.getProcessCpuLoad())));
      }
    }
  }

  /**
   * Same shape as the CPU check, with bands of 95 and above for HC_MEM_001 and 85 to 95 for
   * HC_MEM_002. For example, 90.0 adds HC_MEM_002 with "90.00%". An empty list, as after a failed
   * collection, adds nothing.
   */
  private void checkMemoryStatus(List<MemoryInfo> memoryInfo, List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    if (!memoryInfo.isEmpty()) {
      MemoryInfo memory = memoryInfo.get(0);
      if (memory.getMemoryUsagePercent() >= 95) {
        detectedErrors.add(HealthCheckErrorCode.HC_MEM_001);
        errorDetails.add(HealthCheckErrorCode.HC_MEM_001.format(String.format("%.2f%%", memory.getMemoryUsagePercent())));
      } else if (memory.getMemoryUsagePercent() >= MEMORY_WARNING_THRESHOLD) {
        detectedErrors.add(HealthCheckErrorCode.HC_MEM_002);
        errorDetails.add(HealthCheckErrorCode.HC_MEM_002.format(String.format("%.2f%%", memory.getMemoryUsagePercent())));
      }
    }
  }

  /**
   * With no codes the status is UP. A single code whose isCritical returns true makes it DOWN
   * regardless of list order. Otherwise it is DEGRADED.
   */
  private HealthCheckResponse.HealthStatus resolveStatus(List<HealthCheckErrorCode> detectedErrors) {
    if (detectedErrors.isEmpty()) {
      return HealthCheckResponse.HealthStatus.UP;
    }

    // Verifica se há erros críticos
    for (HealthCheckErrorCode error : detectedErrors) {
      if (error.isCritical()) {
        return HealthCheckResponse.HealthStatus.DOWN;
      }
    }

    // Se há apenas warnings
    return HealthCheckResponse.HealthStatus.DEGRADED;
  }

  /**
   * Counts distinct codes, not detections. For example, two dependency errors plus one CPU warning
   * give "2 problema(s) detectado(s)" followed by the two codes in first-seen order, with the
   * prefix chosen by status.
   */
  private String buildMessage(HealthCheckResponse.HealthStatus status, List<HealthCheckErrorCode> detectedErrors) {
    if (detectedErrors.isEmpty()) {
      return "Aplicação saudável - todos os componentes operacionais";
    }

    StringBuilder sb = new StringBuilder();
    switch (status) {
      case DOWN:
        sb.append("Aplicação com falha crítica - ");
        break;
      case DEGRADED:
        sb.append("Aplicação com alertas - ");
        break;
      default:
        sb.append("Aplicação operacional - ");
    }

    // Lista os códigos distintos, na ordem em que foram detectados
    List<String> uniqueCodes = new ArrayList<>();
    for (HealthCheckErrorCode error : detectedErrors) {
      if (!uniqueCodes.contains(error.getCode())) {
        uniqueCodes.add(error.getCode());
      }
    }

    sb.append(uniqueCodes.size()).append(" problema(s) detectado(s): ");
    for (int i = 0; i < uniqueCodes.size(); i++) {
      if (i > 0) sb.append(", ");
      sb.append(uniqueCodes.get(i));
    }

    return sb.toString();
  }

  /**
   * Returns the same list instance the checks filled, holding one formatted string per detection,
   * duplicates included.
   */
  private List<String> formatErrorCodes(List<HealthCheckErrorCode> detectedErrors, List<String> errorDetails) {
    return errorDetails; // Já contém as mensagens formatadas
  }

  /**
   * Builds a one-element list holding the formatted detail, used by the fallback responses.
   */
  private List<String> singleErrorCode(HealthCheckErrorCode errorCode, String detail) {
    List<String> list = new ArrayList<>();
    list.add(errorCode.format(detail));
    return list;
  }
}
