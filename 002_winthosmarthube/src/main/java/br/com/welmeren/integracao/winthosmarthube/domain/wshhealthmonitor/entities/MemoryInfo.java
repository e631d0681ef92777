package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities;

/**
 * The Mb fields are documented in megabytes, while the heap and non-heap fields carry no unit, so
 * the two groups should not be compared without checking how the monitor fills them.
 */
public class MemoryInfo extends Monitor {
    /**
     * Total memory available in Java runtime environment in MB
     * -- GETTER --
     * Returns total memory available in Java runtime environment in MB
     *
     */
    private long totalMemoryMb;

    /**
     * Free memory available in Java runtime environment in MB
     * -- GETTER --
     * Returns free memory available in Java runtime environment in MB
     *
     */
    private long freeMemoryMb;

    /**
     * Used memory in Java runtime environment in MB
     * -- GETTER --
     * Returns used memory in Java runtime environment in MB
     *
     */
    private long usedMemoryMb;

    /**
     * Memory usage percentage in Java runtime environment
     * -- GETTER --
     * Returns memory usage percentage in Java runtime environment
     *
     */
    private double memoryUsagePercent;

    /**
     * Initial memory allocated for Java heap memory
     * -- GETTER --
     * Returns initial memory allocated for Java heap
     *
     */
    private long initialMemoryHeap;

    /**
     * Used memory for Java heap memory
     * -- GETTER --
     * Returns used memory for Java heap memory
     *
     */
    private long usedMemoryHeap;

    /**
     * Committed memory for Java heap memory
     * -- GETTER --
     * Returns committed memory for Java heap memory
     *
     */
    private long committedMemoryHeap;

    /**
     * Maximum memory available for Java heap memory
     * -- GETTER --
     * Returns maximum memory available for Java heap
     *
     */
    private long maxMemoryHeap;

    /**
     * Initial memory allocated for Java non-heap memory
     * -- GETTER --
     * Returns initial memory allocated for Java non-heap
     *
     */
    private long initialMemoryNonHeap;

    /**
     * Used memory for Java non-heap memory
     * -- GETTER --
     * Returns used memory for Java non-heap memory
     *
     */
    private long usedMemoryNonHeap;

    /**
     * Committed memory for Java non-heap memory
     * -- GETTER --
     * Returns committed memory for Java non-heap memory
     *
     */
    private long committedMemoryNonHeap;

    /**
     * Maximum memory available for Java non-heap memory
     * -- GETTER --
     * Returns maximum memory available for Java non-heap
     *
     */
    private long maxMemoryNonHeap;

    /**
     * Each of these values is only as consistent as the monitor that sets it; nothing here checks
     * that used plus free equals total.
     */
    public long getTotalMemoryMb() {
        return totalMemoryMb;
    }

    public long getFreeMemoryMb() {
        return freeMemoryMb;
    }

    public long getUsedMemoryMb() {
        return usedMemoryMb;
    }

    /**
     * Stored as given; the class does not compute it from the used and total fields.
     */
    public double getMemoryUsagePercent() {
        return memoryUsagePercent;
    }

    public long getInitialMemoryHeap() {
        return initialMemoryHeap;
    }

    public long getUsedMemoryHeap() {
        return usedMemoryHeap;
    }

    public long getCommittedMemoryHeap() {
        return committedMemoryHeap;
    }

    public long getMaxMemoryHeap() {
        return maxMemoryHeap;
    }

    public long getInitialMemoryNonHeap() {
        return initialMemoryNonHeap;
    }

    public long getUsedMemoryNonHeap() {
        return usedMemoryNonHeap;
    }

    public long getCommittedMemoryNonHeap() {
        return committedMemoryNonHeap;
    }

    public long getMaxMemoryNonHeap() {
        return maxMemoryNonHeap;
    }

    public void setTotalMemoryMb(final long totalMemoryMb) {
        this.totalMemoryMb = totalMemoryMb;
    }

    public void setFreeMemoryMb(final long freeMemoryMb) {
        this.freeMemoryMb = freeMemoryMb;
    }

    public void setUsedMemoryMb(final long usedMemoryMb) {
        this.usedMemoryMb = usedMemoryMb;
    }

    /**
     * Setting this does not update the Mb fields, nor do their setters update it.
     */
    public void setMemoryUsagePercent(final double memoryUsagePercent) {
        this.memoryUsagePercent = memoryUsagePercent;
    }

    public void setInitialMemoryHeap(final long initialMemoryHeap) {
        this.initialMemoryHeap = initialMemoryHeap;
    }

    public void setUsedMemoryHeap(final long usedMemoryHeap) {
        this.usedMemoryHeap = usedMemoryHeap;
    }

    public void setCommittedMemoryHeap(final long committedMemoryHeap) {
        this.committedMemoryHeap = committedMemoryHeap;
    }

    public void setMaxMemoryHeap(final long maxMemoryHeap) {
        this.maxMemoryHeap = maxMemoryHeap;
    }

    public void setInitialMemoryNonHeap(final long initialMemoryNonHeap) {
        this.initialMemoryNonHeap = initialMemoryNonHeap;
    }

    public void setUsedMemoryNonHeap(final long usedMemoryNonHeap) {
        this.usedMemoryNonHeap = usedMemoryNonHeap;
    }

    public void setCommittedMemoryNonHeap(final long committedMemoryNonHeap) {
        this.committedMemoryNonHeap = committedMemoryNonHeap;
    }

    public void setMaxMemoryNonHeap(final long maxMemoryNonHeap) {
        this.maxMemoryNonHeap = maxMemoryNonHeap;
    }

}
