package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities;

/**
 * Serialized by Jackson through its getters, so every getter name becomes a JSON field. The type
 * of entry a monitor returns decides whether a CPUInfo request reaches it.
 */
public class CPUInfo extends Monitor {
    /**
     * CPU load of the Java process on the machine.
     * -- GETTER --
     * Returns CPU load of the Java process on the machine.
     *
     */
    private double processCpuLoad;

    /**
     * CPU load of the system.
     * -- GETTER --
     * Returns CPU load of the system.
     *
     */
    private double systemCpuLoad;

    /**
     * Number of available processors.
     * -- GETTER --
     * Returns number of available processors.
     *
     */
    private int availableProcessors;

    /**
     * System uptime.
     * -- GETTER --
     * Returns system uptime.
     *
     */
    private long systemUptime;

    /**
     * CPU time used by the Java process.
     * -- GETTER --
     * Returns CPU time used by the Java process.
     *
     */
    private long processCpuTime;

    /**
     * CPU time used by the system.
     * -- GETTER --
     * Returns CPU time used by the system.
     *
     */
    private long systemCpuTime;

    /**
     * Total physical memory size.
     * -- GETTER --
     * Returns total physical memory size.
     *
     */
    private long totalPhysicalMemorySize;

    /**
     * Free physical memory size.
     * -- GETTER --
     * Returns free physical memory size.
     *
     */
    private long freePhysicalMemorySize;

    /**
     * Total swap space size.
     * -- GETTER --
     * Returns total swap space size.
     *
     */
    private long totalSwapSpaceSize;

    /**
     * Free swap space size.
     * -- GETTER --
     * Returns free swap space size.
     *
     */
    private long freeSwapSpaceSize;

    /**
     * Virtual memory committed.
     * -- GETTER --
     * Returns virtual memory committed.
     *
     */
    private long committedVirtualMemorySize;


    /**
     * Labels the output SystemMetrics rather than the class name; logs that parse this text depend
     * on that label.
     */
    @Override
    public String toString() {
        return "SystemMetrics{" +
                "processCpuLoad=" + processCpuLoad +
                ", systemCpuLoad=" + systemCpuLoad +
                ", availableProcessors=" + availableProcessors +
                ", systemUptime=" + systemUptime +
                ", processCpuTime=" + processCpuTime +
                ", systemCpuTime=" + systemCpuTime +
                ", totalPhysicalMemorySize=" + totalPhysicalMemorySize +
                ", freePhysicalMemorySize=" + freePhysicalMemorySize +
                ", totalSwapSpaceSize=" + totalSwapSpaceSize +
                ", freeSwapSpaceSize=" + freeSwapSpaceSize +
                ", committedVirtualMemorySize=" + committedVirtualMemorySize +
                '}';
    }

    /**
     * The shown code sets no range or unit for any of these values; they hold whatever the monitor
     * stores.
     */
    public double getProcessCpuLoad() {
        return processCpuLoad;
    }

    public double getSystemCpuLoad() {
        return systemCpuLoad;
    }

    public int getAvailableProcessors() {
        return availableProcessors;
    }

    public long getSystemUptime() {
        return systemUptime;
    }

    public long getProcessCpuTime() {
        return processCpuTime;
    }

    public long getSystemCpuTime() {
        return systemCpuTime;
    }

    public long getTotalPhysicalMemorySize() {
        return totalPhysicalMemorySize;
    }

    public long getFreePhysicalMemorySize() {
        return freePhysicalMemorySize;
    }

    public long getTotalSwapSpaceSize() {
        return totalSwapSpaceSize;
    }

    public long getFreeSwapSpaceSize() {
        return freeSwapSpaceSize;
    }

    public long getCommittedVirtualMemorySize() {
        return committedVirtualMemorySize;
    }

    public void setProcessCpuLoad(final double processCpuLoad) {
        this.processCpuLoad = processCpuLoad;
    }

    public void setSystemCpuLoad(final double systemCpuLoad) {
        this.systemCpuLoad = systemCpuLoad;
    }

    public void setAvailableProcessors(final int availableProcessors) {
        this.availableProcessors = availableProcessors;
    }

    public void setSystemUptime(final long systemUptime) {
        this.systemUptime = systemUptime;
    }

    public void setProcessCpuTime(final long processCpuTime) {
        this.processCpuTime = processCpuTime;
    }

    public void setSystemCpuTime(final long systemCpuTime) {
        this.systemCpuTime = systemCpuTime;
    }

    public void setTotalPhysicalMemorySize(final long totalPhysicalMemorySize) {
        this.totalPhysicalMemorySize = totalPhysicalMemorySize;
    }

    public void setFreePhysicalMemorySize(final long freePhysicalMemorySize) {
        this.freePhysicalMemorySize = freePhysicalMemorySize;
    }

    public void setTotalSwapSpaceSize(final long totalSwapSpaceSize) {
        this.totalSwapSpaceSize = totalSwapSpaceSize;
    }

    public void setFreeSwapSpaceSize(final long freeSwapSpaceSize) {
        this.freeSwapSpaceSize = freeSwapSpaceSize;
    }

    public void setCommittedVirtualMemorySize(final long committedVirtualMemorySize) {
        this.committedVirtualMemorySize = committedVirtualMemorySize;
    }

}
