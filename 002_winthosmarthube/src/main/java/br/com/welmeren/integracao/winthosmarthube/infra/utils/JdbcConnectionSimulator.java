/*
 * Active only under the dev profile. Closes the HikariCP pool behind the mutable data source so
 * that later use of that pool fails, which lets connection-error handling be exercised.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import br.com.welmeren.integracao.winthosmarthube.infra.config.MutableDataSource;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("dev")
public class JdbcConnectionSimulator {

    @Autowired
    private MutableDataSource mutableDataSource;

    public void simulateError() throws SQLException {
        DataSource old = mutableDataSource.getDelegate();
        // Only a Hikari delegate is closed; any other delegate is left untouched, and this method
        // does not replace the delegate.
        if (old instanceof HikariDataSource) {
            ((HikariDataSource) old).close();
        }
    }
}
