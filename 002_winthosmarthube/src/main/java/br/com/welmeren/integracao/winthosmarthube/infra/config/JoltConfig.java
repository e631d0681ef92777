/*
 * Adds the application's JDBC templates on top of the data-source setup inherited from DbConfig,
 * for every profile except test. It also scans the integracaodepara repository implementations so
 * those beans can inject the templates. Both the primary JdbcTemplate and the
 * NamedParameterJdbcTemplate are built over the dataSource bean.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.config;

import java.io.IOException;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@Configuration
@Import({ DbConfig.class })
@Profile({ "!test" })
@ComponentScan(basePackages = { "br.com.welmeren.integracao.winthosmarthube.infra.repository.integracaodepara.impl" })
public class JoltConfig extends DbConfig {

    private ApplicationContext context;

    @Autowired
    public JoltConfig(ApplicationContext context) {
        this.context = context;
    }

    @Bean(name = "applicationJdbcTemplate")
    @Primary
    public JdbcTemplate applicationDataConnection() throws SQLException, IOException {
        // In a @Configuration class, Spring intercepts this call and returns the dataSource
        // singleton, so both templates share one MutableDataSource instead of each building its
        // own pool.
        return new JdbcTemplate(dataSource());
    }

    @Bean
    public NamedParameterJdbcTemplate namedParameaterJdbcTemplate() throws SQLException, IOException {
        return new NamedParameterJdbcTemplate(dataSource());
    }
}
