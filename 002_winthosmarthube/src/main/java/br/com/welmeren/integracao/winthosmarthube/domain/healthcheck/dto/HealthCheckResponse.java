/*
 * Holds one health report for JSON output by Jackson: an UP/DEGRADED/DOWN status, a timestamp,
 * lists of memory, CPU, thread and service readings, a message and error codes. Callers get a
 * builder from builder(), chain the setters they need and call build(), which passes every builder
 * field to the package-private constructor. Any field left unset stays null, and the NON_NULL rule
 * drops it from the JSON instead of writing null. After building, the public setters can still
 * change any field.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.healthcheck.dto;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.CPUInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.MemoryInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ServiceMonitorInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ThreadInfoEntity;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.time.LocalDateTime;
import java.util.List;

/**
 * Null fields are left out of the JSON. A response built with only status and message serializes
 * with just those two keys, with no timestamp or list keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HealthCheckResponse {

    private HealthStatus status;
    /**
     * Jackson writes this field as text in the year-month-day hour:minute:second pattern instead
     * of its default LocalDateTime form, so fractional seconds are dropped from the output.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime timestamp;
    private List<MemoryInfo> memoryInfo;
    private List<CPUInfo> cpuInfo;
    private List<ThreadInfoEntity> threadInfo;
    private List<ServiceMonitorInfo> serviceInfo;
    private String message;
    private List<String> errorCodes;

    /**
     * Package-private, so code outside this package creates instances through builder(). Arguments
     * are stored exactly as given, with no null checks. Each list is kept by reference, not
     * copied.
     */
    HealthCheckResponse(final HealthStatus status,
                        final LocalDateTime timestamp,
                        final List<MemoryInfo> memoryInfo,
                        final List<CPUInfo> cpuInfo,
                        final List<ThreadInfoEntity> threadInfo,
                        final List<ServiceMonitorInfo> serviceInfo,
                        final String message,
                        final List<String> errorCodes) {
        this.status = status;
        this.timestamp = timestamp;
        this.memoryInfo = memoryInfo;
        this.cpuInfo = cpuInfo;
        this.threadInfo = threadInfo;
        this.serviceInfo = serviceInfo;
        this.message = message;
        this.errorCodes = errorCodes;
    }

    public static HealthCheckResponseBuilder builder() {
        return new HealthCheckResponseBuilder();
    }

    public HealthStatus getStatus() {
        return status;
    }

    public LocalDateTime getTimestamp() {
        return timestamp;
    }

    public List<MemoryInfo> getMemoryInfo() {
        return memoryInfo;
    }

    public List<CPUInfo> getCpuInfo() {
        return cpuInfo;
    }

    public List<ThreadInfoEntity> getThreadInfo() {
        return threadInfo;
    }

    public List<ServiceMonitorInfo> getServiceInfo() {
        return serviceInfo;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getErrorCodes() {
        return errorCodes;
    }

    public void setStatus(final HealthStatus status) {
        this.status = status;
    }

    public void setTimestamp(final LocalDateTime timestamp) {
        this.timestamp = timestamp;
    }

    public void setMemoryInfo(final List<MemoryInfo> memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    public void setCpuInfo(final List<CPUInfo> cpuInfo) {
        this.cpuInfo = cpuInfo;
    }

    public void setThreadInfo(final List<ThreadInfoEntity> threadInfo) {
        this.threadInfo = threadInfo;
    }

    public void setServiceInfo(final List<ServiceMonitorInfo> serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setErrorCodes(final List<String> errorCodes) {
        this.errorCodes = errorCodes;
    }

    /**
     * By default Jackson serializes this as the constant's name, for example the string DEGRADED.
     */
    public enum HealthStatus {
        UP, DEGRADED, DOWN
    }

    /**
     * Mutable accumulator that mirrors the response fields. Each setter stores its value and
     * returns this same builder so calls can chain. Calling a setter twice keeps the last value.
     */
    public static class HealthCheckResponseBuilder {
        private HealthStatus status;
        private LocalDateTime timestamp;
        private List<MemoryInfo> memoryInfo;
        private List<CPUInfo> cpuInfo;
        private List<ThreadInfoEntity> threadInfo;
        private List<ServiceMonitorInfo> serviceInfo;
        private String message;
        private List<String> errorCodes;

        HealthCheckResponseBuilder() {
        }

        public HealthCheckResponseBuilder status(final HealthStatus status) {
            this.status = status;
            return this;
        }

        public HealthCheckResponseBuilder timestamp(final LocalDateTime timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public HealthCheckResponseBuilder memoryInfo(final List<MemoryInfo> memoryInfo) {
            this.memoryInfo = memoryInfo;
            return this;
        }

        public HealthCheckResponseBuilder cpuInfo(final List<CPUInfo> cpuInfo) {
            this.cpuInfo = cpuInfo;
            return this;
        }

        public HealthCheckResponseBuilder threadInfo(final List<ThreadInfoEntity> threadInfo) {
            this.threadInfo = threadInfo;
            return this;
        }

        public HealthCheckResponseBuilder serviceInfo(final List<ServiceMonitorInfo> serviceInfo) {
            this.serviceInfo = serviceInfo;
            return this;
        }

        public HealthCheckResponseBuilder message(final String message) {
            this.message = message;
            return this;
        }

        public HealthCheckResponseBuilder errorCodes(final List<String> errorCodes) {
            this.errorCodes = errorCodes;
            return this;
        }

        /**
         * Creates a new response from the values held at this moment, and the builder stays usable
         * afterwards. Lists are shared by reference with the built object, so later changes to a
         * passed list show up in the response too.
         */
        public HealthCheckResponse build() {
            return new HealthCheckResponse(this.status, this.timestamp, this.memoryInfo, this.cpuInfo, this.threadInfo, this.serviceInfo, this.message, this.errorCodes);
        }

        /**
         * Renders every pending field, nulls included, as text. Each list prints through its own
         * toString.
         */
        public String toString() {
            return "HealthCheckResponse.HealthCheckResponseBuilder(status=" + this.status + ", timestamp=" + this.timestamp + ", memoryInfo=" + this.memoryInfo + ", cpuInfo=" + this.cpuInfo + ", threadInfo=" + this.threadInfo + ", serviceInfo=" + this.serviceInfo + ", message=" + this.message + ", errorCodes=" + this.errorCodes + ")";
        }
    }
}
