/*
 * Turns a requested entry class into JSON. It scans the injected IMonitor beans in list order and
 * serializes the whole list from the first bean whose first entry is an instance of that class.
 * Beans returning null or an empty list are passed over. If no bean matches, or Jackson fails to
 * serialize, an empty string comes back instead of an error.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor;

import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.CPUInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ConsoleLoggerInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.MemoryInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ServiceMonitorInfo;
import br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities.ThreadInfoEntity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Serializes the info of the first monitor whose entries match the requested class into JSON.
 */
@Service
public class MonitorService {

    /**
     * Spring fills this with every IMonitor bean in the context; execute only reads it.
     */
    @Autowired
    private List<IMonitor> listIMonitor;

    /**
     * infoClass must be exactly one of the five entry classes tested below; any other class,
     * Monitor itself included, matches nothing and yields an empty string.
     */
    public String execute(Class<?> infoClass) {
        String json = new String();
        try {
            for (IMonitor iMonitor : listIMonitor) {
                List<?> infoList = null;

                // getInfo runs here and again on the next line; a null result fails instanceof, so
                // the bean is skipped.
                if (iMonitor.getInfo() instanceof List){
                    infoList = iMonitor.getInfo();

                    if (!infoList.isEmpty()) {
                        ObjectMapper objectMapper = new ObjectMapper(); // Create an instance of ObjectMapper

                        // Only the first entry decides the match: when CPUInfo.class is requested,
                        // a bean whose list starts with a MemoryInfo is skipped and the next bean
                        // is tried.
                        if (infoList.get(0) instanceof MemoryInfo && infoClass.equals(MemoryInfo.class)) {
                            json = objectMapper.writeValueAsString(infoList);
                            return  json;
                        } else if (infoList.get(0) instanceof ThreadInfoEntity
                                && infoClass.equals(ThreadInfoEntity.class)) {
                            json = objectMapper.writeValueAsString(infoList);
                            return  json;
                        } else if (infoList.get(0) instanceof ConsoleLoggerInfo
                                && infoClass.equals(ConsoleLoggerInfo.class)) {
                            json = objectMapper.writeValueAsString(infoList);
                            return  json;
                        }else if (infoList.get(0) instanceof CPUInfo
                                && infoClass.equals(CPUInfo.class)) {
                            json = objectMapper.writeValueAsString(infoList);
                            return  json;
                        } else if (infoList.get(0) instanceof ServiceMonitorInfo
                                && infoClass.equals(ServiceMonitorInfo.class)) {
                            json = objectMapper.writeValueAsString(infoList);
                            return  json;
                        }
                    }
                }
                 }
        } catch (JsonProcessingException e) {
            // json is still empty here, because writeValueAsString threw before assigning, so the
            // caller gets an empty string.
            e.printStackTrace();
        }
        return json;
    }
}
