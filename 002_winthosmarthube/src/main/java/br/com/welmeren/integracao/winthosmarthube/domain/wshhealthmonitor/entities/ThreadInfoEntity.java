package br.com.welmeren.integracao.winthosmarthube.domain.wshhealthmonitor.entities;

import lombok.Getter;
import lombok.Setter;

/**
 * Id, name and state of one JVM thread, serialized by Jackson through its getters.
 */
@Getter
@Setter
public class ThreadInfoEntity extends Monitor {
    private long id;
    private String threadName;
    /**
     * Jackson writes the enum's name, e.g. RUNNABLE or WAITING.
     */
    private Thread.State threadState;
}
