/*
 * Samples the JVM's platform OperatingSystemMXBean once per getInfo call and packs CPU load,
 * processor count, CPU time and physical, swap and committed virtual memory sizes into one
 * CPUInfo. The result is a one-element Monitor list, or an empty list if any step throws.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.AbstractMonitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.CPUInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.Monitor;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CPUMonitor extends AbstractMonitor {

    @Override
    public List<Monitor> getInfo() {

        try {
            OperatingSystemMXBean osBean = ManagementFactory.getPlatformMXBean(OperatingSystemMXBean.class);

            CPUInfo cPUInfo = new CPUInfo();
            // The com.sun bean reports load as a fraction from 0.0 to 1.0, so 0.25 is stored as
            // 25.0. A negative value, meaning the load is unavailable, stays negative: -1.0
            // becomes -100.0.
            cPUInfo.setProcessCpuLoad(osBean.getProcessCpuLoad() * 100);
            cPUInfo.setSystemCpuLoad(osBean.getSystemCpuLoad() * 100);
            cPUInfo.setAvailableProcessors(osBean.getAvailableProcessors());
            cPUInfo.setProcessCpuTime(osBean.getProcessCpuTime());
            cPUInfo.setTotalPhysicalMemorySize(osBean.getTotalPhysicalMemorySize());
            cPUInfo.setFreePhysicalMemorySize(osBean.getFreePhysicalMemorySize());
            cPUInfo.setTotalSwapSpaceSize(osBean.getTotalSwapSpaceSize());
            cPUInfo.setFreeSwapSpaceSize(osBean.getFreeSwapSpaceSize());
            cPUInfo.setCommittedVirtualMemorySize(osBean.getCommittedVirtualMemorySize());

            List<Monitor> listCpuInfo = new ArrayList<>();
            listCpuInfo.add(cPUInfo);

            return listCpuInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
