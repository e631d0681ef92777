/*
 * Holds one console log record as five plain strings, each null until its setter runs;
 * MonitorService serializes lists of it through these getters.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities;

public class ConsoleLoggerInfo extends  Monitor {

    /**
     * Current timestamp for this log message
     */
    private String timestamp;

    /**
     * Log level
     */
    private String level;

    /**
     * Thread that originated the log
     */
    private String thread;

    /**
     * Class that originated this log
     */
    private String logger;

    /**
     * Message from log
     */
    private String message;

    public String getTimestamp() {
        return timestamp;
    }

    public String getLevel() {
        return level;
    }

    public String getThread() {
        return thread;
    }

    public String getLogger() {
        return logger;
    }

    public String getMessage() {
        return message;
    }


    public void setTimestamp(final String timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevel(final String level) {
        this.level = level;
    }

    public void setThread(final String thread) {
        this.thread = thread;
    }

    public void setLogger(final String logger) {
        this.logger = logger;
    }

    public void setMessage(final String message) {
        this.message = message;
    }


    @Override
    public String toString() {
        // Reads each field through its getter rather than directly, so a subclass that overrides a
        // getter changes this text; unset fields print as null, for example
        // ConsoleLoggerInfo(timestamp=null, level=INFO, thread=null, logger=null, message=null).
        return "ConsoleLoggerInfo(timestamp=" + this.getTimestamp() + ", level=" + this.getLevel() +
                        ", thread=" + this.getThread() + ", logger=" + this.getLogger() +
                        ", message=" + this.getMessage() + ")";
    }
}
