/*
 * Starts the application with dbConfig and application as the config file names and excludes web
 * MVC auto-configuration. Scheduling, transactions and caching are enabled, and components are
 * scanned under the application package.
 */
package br.com.welmeren.integracao.winthosmarthube;

import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.web.servlet.WebMvcAutoConfiguration;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@EnableScheduling
@SpringBootApplication(exclude = WebMvcAutoConfiguration.class)
@EnableTransactionManagement
@EnableCaching
@ComponentScan(basePackages = "br.com.welmeren.integracao.winthosmarthube")
public class WinthorSmartHubeApplication {

	public static void main(String[] args) {
		SpringApplication app = new SpringApplication(WinthorSmartHubeApplication.class);
		Map<String, Object> props = new HashMap<>();
		// Set as default properties, the lowest precedence, so a command-line or environment value
		// overrides them.
		props.put("spring.config.name", "dbConfig,application");
		app.setDefaultProperties(props);
		app.run(args);
	}

}
