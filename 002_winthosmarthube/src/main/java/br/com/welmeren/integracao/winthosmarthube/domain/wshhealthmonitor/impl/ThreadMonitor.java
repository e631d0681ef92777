/*
 * Snapshots every live JVM thread through ThreadMXBean. Each thread becomes one ThreadInfoEntity
 * holding only its id, name and state. Any failure is printed and produces an empty list.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.impl;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.AbstractMonitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.Monitor;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ThreadInfoEntity;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ThreadMonitor extends AbstractMonitor {

    public ThreadMonitor() {}

    @Override
    public List<Monitor> getInfo() {

        try {
            ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
            // Both true arguments also collect locked monitors and synchronizers for each thread.
            // This makes the dump heavier, although only id, name and state are copied.
            ThreadInfo[] threadInfos = threadBean.dumpAllThreads(true, true);
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("Threads em execução:\n");

            List<Monitor> listThreadInfo = new ArrayList<>();

            for (ThreadInfo info : threadInfos) {

                ThreadInfoEntity threadInfoEntity = new ThreadInfoEntity();
                threadInfoEntity.setId(info.getThreadId());
                threadInfoEntity.setThreadName(info.getThreadName());
                threadInfoEntity.setThreadState(info.getThreadState());

                listThreadInfo.add(threadInfoEntity);
            }


            return listThreadInfo;
        } catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
