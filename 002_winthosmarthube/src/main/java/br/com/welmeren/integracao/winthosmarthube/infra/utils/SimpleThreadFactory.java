package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread it makes after the given base and a sequence number, e.g. "Trd-Envio-1",
 * "Trd-Envio-2"; the tracking rows and the thread monitor show these names.
 */
public class SimpleThreadFactory implements ThreadFactory {

    private final String nome;
    /**
     * Atomic because newThread may be called from several threads at once. Numbering starts at 1
     * and no number repeats.
     */
    private final AtomicInteger sequencia = new AtomicInteger(1);

    public SimpleThreadFactory(String nome) {
        this.nome = nome;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The new thread takes its daemon status and priority from the thread that creates it.
        return new Thread(runnable, nome + "-" + sequencia.getAndIncrement());
    }
}
