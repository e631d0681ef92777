package br.com.welmeren.integracao.winthosmarthube.infra.config;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DelegatingDataSource;

/**
 * The application's DataSource bean: every call is handed on to the pool it holds, which
 * ServiceReboot and JdbcConnectionSimulator read through getDelegate to close it.
 */
public class MutableDataSource extends DelegatingDataSource {

    public MutableDataSource(DataSource delegate) {
        super(delegate);
    }

    /**
     * Returns the wrapped pool, not this wrapper, because DelegatingDataSource itself has nothing
     * to close.
     */
    public DataSource getDelegate() {
        return getTargetDataSource();
    }
}
