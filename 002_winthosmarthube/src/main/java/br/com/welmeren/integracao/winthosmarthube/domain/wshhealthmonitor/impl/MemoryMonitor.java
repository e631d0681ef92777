/*
 * Builds one MemoryInfo per getInfo call, filling it in sequence from Runtime heap totals, then
 * MemoryMXBean heap usage, then non-heap usage. All of these values are converted to whole
 * mebibytes. Any exception while collecting is printed, and an empty list is returned.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.AbstractMonitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.MemoryInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.Monitor;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MemoryMonitor extends AbstractMonitor {


    public MemoryMonitor() {
    }

    @Override
    public List<Monitor> getInfo() {

        try {

            List<Monitor> listMemoryinfo = new ArrayList<>();
            MemoryInfo memoryInfo = new MemoryInfo();
            setDataRuntime(memoryInfo);
            setDataHeapMemory(memoryInfo);
            setDataNonHeapMemory(memoryInfo);

            listMemoryinfo.add(memoryInfo);

            return listMemoryinfo;
        } catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Integer division by 1024*1024 truncates, so anything under 1 MiB reads as 0. Used memory and
     * the percentage are measured against the heap currently reserved: total 512 and free 128 give
     * used 384 and 75.0%. The total field, however, is set from maxMemory, the limit the heap may
     * grow to.
     */
    private void setDataRuntime(MemoryInfo memoryInfo) {
        Runtime runtime = Runtime.getRuntime();

        long totalMemory = runtime.totalMemory() / (1024 * 1024);
        long freeMemory = runtime.freeMemory() / (1024 * 1024);
        long usedMemory = totalMemory - freeMemory;
        long maxMemory = runtime.maxMemory() / (1024 * 1024);
        double memoryUsagePercent = (double) usedMemory / totalMemory * 100;

        memoryInfo.setTotalMemoryMb(maxMemory);
        memoryInfo.setMemoryUsagePercent(memoryUsagePercent);
        memoryInfo.setFreeMemoryMb(freeMemory);
        memoryInfo.setUsedMemoryMb(usedMemory);

    }

    private void setDataNonHeapMemory(MemoryInfo memoryInfo) {
        MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
        MemoryUsage nonHeapMemoryUsage = memoryBean.getNonHeapMemoryUsage();

        memoryInfo.setInitialMemoryNonHeap((nonHeapMemoryUsage.getInit() / (1024 * 1024)));
        memoryInfo.setUsedMemoryNonHeap(nonHeapMemoryUsage.getUsed() / (1024 * 1024));
        memoryInfo.setCommittedMemoryNonHeap(nonHeapMemoryUsage.getCommitted() / (1024 * 1024));
        // getMax returns -1 when no limit is defined, and this integer division turns that into 0.
        memoryInfo.setMaxMemoryNonHeap(nonHeapMemoryUsage.getMax() / (1024 * 1024));
    }

    private void setDataHeapMemory(MemoryInfo memoryInfo) {
        MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
        MemoryUsage heapMemoryUsage = memoryBean.getHeapMemoryUsage();

        memoryInfo.setInitialMemoryHeap(heapMemoryUsage.getInit() / (1024 * 1024));
        memoryInfo.setUsedMemoryHeap(heapMemoryUsage.getUsed() / (1024 * 1024));
        memoryInfo.setCommittedMemoryHeap(heapMemoryUsage.getCommitted() / (1024 * 1024));
        memoryInfo.setMaxMemoryHeap(heapMemoryUsage.getMax() / (1024 * 1024));
    }
}
