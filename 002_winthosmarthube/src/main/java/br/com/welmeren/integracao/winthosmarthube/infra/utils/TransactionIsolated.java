package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs a piece of work, on the calling thread, in a transaction of its own (REQUIRES_NEW): the
 * caller's transaction is suspended meanwhile, and a rollback of either one leaves the other as
 * it is. Callers build it with new; the transaction manager is the application context's, set
 * here when the context starts (and again after a reboot). Exceptions of the work reach start()'s
 * caller after the rollback.
 */
@Component
public class TransactionIsolated {

    /**
     * Static because callers build instances with new, outside Spring. Volatile so that every
     * thread sees a template set again after a reboot.
     */
    private static volatile TransactionTemplate transactionTemplate;

    private final Runnable trabalho;

    /**
     * The no-args constructor lets Spring create the bean. That instance's work is null and is
     * never run.
     */
    TransactionIsolated() {
        this(null);
    }

    public TransactionIsolated(Runnable trabalho) {
        this.trabalho = trabalho;
    }

    @Autowired
    void setTransactionManager(PlatformTransactionManager transactionManager) {
        TransactionTemplate template = new TransactionTemplate(transactionManager);
        template.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
        transactionTemplate = template;
    }

    public void start() {
        // Needs the context started first. Before that the template is null and this throws
        // NullPointerException.
        transactionTemplate.executeWithoutResult(status -> trabalho.run());
    }
}
