/*
 * Builds the primary data source for the dev profile: connection settings come from
 * app.properties, the password is read from a Winthor.ini file and checked against the configured
 * value, and a HikariCP pool wraps an OracleDataSource. The pool is created without failing on an
 * unreachable database; the startup thread then blocks and retries a raw connection once a minute
 * until one validates or the attempt limit runs out. Each failed attempt logs the root-cause
 * message, any Oracle error code and a hint about the JDBC URL format. Password problems stop the
 * whole application.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.config;

import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.WinthorIniDecrypt;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.xml.bind.DatatypeConverter;

import oracle.jdbc.pool.OracleDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.context.annotation.Profile;

@Configuration("dbConfig")
@Profile(value = {"dev"})
public class DbConfig {

    private static final Logger LOG = LoggerFactory.getLogger(DbConfig.class);

    @Autowired
    private ApplicationContext context;

    // Filled by tratarAtributos during init; criarDataSource and validarSenhaBanco read these
    // fields, so they stay null until that has run.
    private String db_datasource_username;
    private String db_datasource_password;
    private String db_path_winthor_ini;
    private String db_datasource_url;

    // Pool settings come from db.hikari.* properties with the defaults shown, in milliseconds:
    // 30000 is 30 seconds, and validationTimeout's default of 180000 is 3 minutes.
    @Value("${db.hikari.minimumIdle:5}")
    private int minimumIdle;

    @Value("${db.hikari.maximumPoolSize:50}")
    private int maximumPoolSize;

    @Value("${db.hikari.idleTimeout:30000}")
    private long idleTimeout;

    @Value("${db.hikari.maxLifetime:30000}")
    private long maxLifetime;

    @Value("${db.hikari.connectionTimeout:30000}")
    private long connectionTimeout;

    @Value("${db.hikari.validationTimeout:180000}")
    private long validationTimeout;

    // 2880 attempts spaced 60000 ms apart let startup wait up to 2880 minutes, that is 48 hours,
    // for the database.
    private static final int MAX_TENTATIVAS_CONEXAO = 2880;
    private static final long INTERVALO_RETRY_MS = 60000L;

    @PostConstruct
    public void init() {
        tratarAtributos();
    }

    @Primary
    @Bean(name = "dataSource")
    public MutableDataSource dataSource() throws SQLException, IOException {
        // The pool is wrapped in MutableDataSource, and that wrapper is what other components
        // receive as the dataSource bean.
        HikariDataSource initial = criarDataSource();
        return new MutableDataSource(initial);
    }

    public HikariDataSource criarDataSource() throws SQLException {
        LOG.info("Init production profile for OracleConfiguration");

        HikariConfig hikariConfig = new HikariConfig();
        hikariConfig.setPoolName("Pool de Conexões HikariCP");
        hikariConfig.setMinimumIdle(minimumIdle);
        hikariConfig.setMaximumPoolSize(maximumPoolSize);
        hikariConfig.setIdleTimeout(idleTimeout);
        hikariConfig.setMaxLifetime(maxLifetime);
        hikariConfig.setConnectionTimeout(connectionTimeout);
        hikariConfig.setValidationTimeout(validationTimeout);
        // A negative initialization-fail timeout makes HikariCP start the pool without requiring a
        // first connection, so an unreachable database does not fail bean creation here; the
        // waiting happens in aguardarBancoDisponivel instead.
        hikariConfig.setInitializationFailTimeout(-1);
        LOG.info("Configurações hikari: " + getConfigHikariToString(hikariConfig));

        OracleDataSource oracleDataSource = new OracleDataSource();
        oracleDataSource.setUser(db_datasource_username);
        // The pool connects with the password loaded from Winthor.ini; the configured password
        // serves only as the MD5 value it is checked against.
        oracleDataSource.setPassword(validarSenhaBanco());
        oracleDataSource.setURL(db_datasource_url);

        oracleDataSource.setImplicitCachingEnabled(true);
        oracleDataSource.setFastConnectionFailoverEnabled(true);

        hikariConfig.setDataSource(oracleDataSource);

        HikariDataSource ds = new HikariDataSource(hikariConfig);

        // Blocks the calling thread and probes the raw OracleDataSource rather than the pool; the
        // pool is returned whether or not a connection ever succeeded.
        aguardarBancoDisponivel(oracleDataSource);

        return ds;
    }

    // Each pass opens one connection, accepts it only if isValid answers within 5 seconds, and
    // closes it in finally either way; each failure counts as one attempt and sleeps 60 seconds.
    // An interrupt ends the loop early and reaches the same final error log as running out of
    // attempts.
    private void aguardarBancoDisponivel(OracleDataSource oracleDataSource) {
        int tentativa = 0;

        while (tentativa < MAX_TENTATIVAS_CONEXAO) {
            Connection conn = null;

            try {
                conn = oracleDataSource.getConnection();
                // When a connection comes back invalid, without an exception, it counts as a failed
                // attempt and waits like any other failure.
                if (conn != null && conn.isValid(5)) {
                    LOG.info("########## Conexão com banco de dados estabelecida com sucesso. ##########");
                    return;
                }
                throw new SQLException("Conexão inválida retornada pelo banco de dados.");
            } catch (Exception e) {
                tentativa++;
                LOG.warn(
                        "########## Banco de dados indisponível. Tentativa {}/{} - Próxima tentativa em {}s. Erro: {} ##########",
                        tentativa,
                        MAX_TENTATIVAS_CONEXAO,
                        TimeUnit.MILLISECONDS.toSeconds(INTERVALO_RETRY_MS),
                        montarMensagemErroConexao(e));

                try {
                    Thread.sleep(INTERVALO_RETRY_MS);
                } catch (InterruptedException ie) {
                    // Setting the interrupt flag again lets code further up still see the
                    // interruption after this catch has swallowed it.
                    Thread.currentThread().interrupt();
                    LOG.error("Retry de conexão interrompido.");
                    break;
                }
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        LOG.error("########## Número máximo de tentativas de conexão atingido ({}). ##########", MAX_TENTATIVAS_CONEXAO);
    }

    // Prefers the innermost cause's trimmed message, then the outer one's, then a fixed text. It
    // appends the first non-zero SQLException code in the chain, padded to five digits (942
    // becomes ORA-00942), then a URL-format hint whenever a URL is configured.
    private String montarMensagemErroConexao(Throwable throwable) {
        Throwable causaRaiz = obterCausaRaiz(throwable);

        StringBuilder mensagem = new StringBuilder();

        if (causaRaiz != null && causaRaiz.getMessage() != null && !causaRaiz.getMessage().trim().isEmpty()) {
            mensagem.append(causaRaiz.getMessage().trim());
        } else if (throwable != null && throwable.getMessage() != null && !throwable.getMessage().trim().isEmpty()) {
            mensagem.append(throwable.getMessage().trim());
        } else {
            mensagem.append("Falha sem mensagem detalhada.");
        }

        Integer codigoOracle = obterCodigoOracle(throwable);
        if (codigoOracle != null) {
            mensagem.append(" [codigo Oracle: ORA-").append(String.format("%05d", codigoOracle)).append("]");
        }

        String dicaUrl = obterDicaFormatoUrl(codigoOracle, db_datasource_url);
        if (!dicaUrl.isEmpty()) {
            mensagem.append(" ").append(dicaUrl);
        }

        return mensagem.toString();
    }

    private Throwable obterCausaRaiz(Throwable throwable) {
        Throwable atual = throwable;
        // The self-reference check stops at an exception that names itself as its cause, so the
        // loop cannot spin forever on that case.
        while (atual != null && atual.getCause() != null && atual.getCause() != atual) {
            atual = atual.getCause();
        }
        return atual;
    }

    // Walks from the outer exception inward and returns the first non-zero vendor code, so a
    // wrapper with code 0 does not hide an inner code; it returns null when the chain has none.
    private Integer obterCodigoOracle(Throwable throwable) {
        Throwable atual = throwable;
        while (atual != null) {
            if (atual instanceof SQLException) {
                int codigo = ((SQLException) atual).getErrorCode();
                if (codigo != 0) {
                    return codigo;
                }
            }
            atual = atual.getCause();
        }
        return null;
    }

    private String obterDicaFormatoUrl(Integer codigoOracle, String jdbcUrl) {
        if (jdbcUrl == null || jdbcUrl.trim().isEmpty()) {
            return "";
        }

        // Undoes properties-file escapes such as \: and \= so that an escaped URL still matches;
        // for example, jdbc\:oracle\:thin\:@db\:1521\:ORCL becomes jdbc:oracle:thin:@db:1521:ORCL.
        String urlLimpa = jdbcUrl.replace("\\:", ":").replace("\\=", "=").trim();

        // The SID form is host:port:SID after the @, such as jdbc:oracle:thin:@db:1521:ORCL, and
        // the service form puts a slash before the name, such as jdbc:oracle:thin:@//db:1521/svc.
        // The other two patterns look for SID= or SERVICE_NAME= inside a descriptor-style URL.
        Matcher matcherSid = Pattern.compile(
                "^jdbc:oracle:thin:@[^/()]+:\\d+:[^:/()]+$",
                Pattern.CASE_INSENSITIVE).matcher(urlLimpa);

        Matcher matcherService = Pattern.compile(
                "^jdbc:oracle:thin:@//?[^/()]+:\\d+/[^/()]+$",
                Pattern.CASE_INSENSITIVE).matcher(urlLimpa);

        Matcher matcherTnsService = Pattern.compile(
                "SERVICE_NAME\\s*=\\s*([^)\\s]+)",
                Pattern.CASE_INSENSITIVE).matcher(urlLimpa);

        Matcher matcherTnsSid = Pattern.compile(
                "\\(\\s*SID\\s*=\\s*([^)\\s]+)\\s*\\)",
                Pattern.CASE_INSENSITIVE).matcher(urlLimpa);

        // A descriptor that holds both SID and SERVICE_NAME sets both flags; the checks below then
        // take the first case that applies.
        boolean usaSid = matcherSid.matches() || matcherTnsSid.find();
        boolean usaService = matcherService.matches() || matcherTnsService.find();

        // Only these two codes produce advice to switch formats: 12514 with a SID URL points to
        // the service form, and 12505 with a service URL points to the SID form. Otherwise the
        // hint just reports the URL and the format it detected.
        if (codigoOracle != null && codigoOracle == 12514 && usaSid) {
            return String.format(
                    "A URL parece usar SID (%s). Se o banco estiver configurado com service name, use jdbc:oracle:thin:@//host:porta/service.",
                    jdbcUrl.trim());
        }

        if (codigoOracle != null && codigoOracle == 12505 && usaService) {
            return String.format(
                    "A URL parece usar service name (%s). Se o listener esperar SID, use jdbc:oracle:thin:@host:porta:SID.",
                    jdbcUrl.trim());
        }

        if (usaSid) {
            return String.format("URL JDBC atual no formato SID: %s", jdbcUrl.trim());
        }

        if (usaService) {
            return String.format("URL JDBC atual no formato service name: %s", jdbcUrl.trim());
        }

        return String.format("URL JDBC atual: %s", jdbcUrl.trim());
    }

    private String getConfigHikariToString(HikariConfig hikariConfig) {
        String config = "Pool Name: " + hikariConfig.getPoolName() + "; " + "MinimumIdle: "
                + hikariConfig.getMinimumIdle() + "; " + "Maximum Pool Size: " + hikariConfig.getMaximumPoolSize()
                + "; " + "Idle Timeout: " + hikariConfig.getIdleTimeout() + "; " + "Connection Timeout: "
                + hikariConfig.getConnectionTimeout() + "; " + "Max Life time: " + hikariConfig.getMaxLifetime() + "; "
                + "Validation Timeout: " + hikariConfig.getValidationTimeout();
        return config;
    }

    // Each value takes the first key present in its chain: the URL tries db.datasource.url,
    // spring.datasource.url, then winthor.database.url; the username and password try
    // db.datasource.* then spring.datasource.*; the ini path tries db.path.winthor.ini then
    // path.winthor.ini. Only a missing key (null) moves on to the next one, so a key that is
    // present but empty still wins.
    private void tratarAtributos() {
        Properties properties = Util.getProperties("app.properties", LOG);

        this.db_datasource_url = properties.getProperty("db.datasource.url");
        this.db_datasource_url = db_datasource_url == null ? properties.getProperty("spring.datasource.url")
                : this.db_datasource_url;
        this.db_datasource_url = db_datasource_url == null ? properties.getProperty("winthor.database.url")
                : this.db_datasource_url;

        this.db_datasource_username = properties.getProperty("db.datasource.username");
        this.db_datasource_username = db_datasource_username == null
                ? properties.getProperty("spring.datasource.username")
                : this.db_datasource_username;

        this.db_datasource_password = properties.getProperty("db.datasource.password");
        this.db_datasource_password = db_datasource_password == null
                ? properties.getProperty("spring.datasource.password")
                : this.db_datasource_password;

        this.db_path_winthor_ini = properties.getProperty("db.path.winthor.ini");
        this.db_path_winthor_ini = db_path_winthor_ini == null ? properties.getProperty("path.winthor.ini")
                : db_path_winthor_ini;
    }

    // Loads the password for the configured user from Winthor.ini, hashes it with MD5 into
    // uppercase hex, and compares that case-insensitively with the app.properties password, so
    // that property must hold the hash rather than the password itself. Any failure or mismatch
    // stops the application; the final empty string is returned only if control comes back from
    // pararAplicacao.
    private String validarSenhaBanco() {
        try {
            String senha = new WinthorIniDecrypt(new FileInputStream(db_path_winthor_ini), db_datasource_username)
                    .load();

            if ("".equalsIgnoreCase(senha)) {
                LOG.error("Conteúdo do arquivo Winthor.ini incorreto");
                pararAplicacao();
            }

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(senha.getBytes());

            String senhaCripto = DatatypeConverter.printHexBinary(messageDigest.digest()).toUpperCase();

            // If no password property was found, this call throws NullPointerException, and the
            // generic catch below turns it into a stop.
            if (db_datasource_password.compareToIgnoreCase(senhaCripto.toUpperCase()) != 0) {
                LOG.error(
                        "Senha configurada no arquivo app.properties está diferente da senha configurada no arquivo Winthor.ini, verifique e tente novamente.");
                pararAplicacao();
            }

            return senha;
        } catch (FileNotFoundException e) {
            LOG.error(
                    "Arquivo \"" + db_path_winthor_ini + "\" "
                            + "não encontrado. Configure o campo path.winthor.ini do arquivo app.properties com o caminho completo "
                            + "no qual o arquivo Winthor.ini está instalado.");
            pararAplicacao();
        } catch (NoSuchAlgorithmException e) {
            LOG.error(e.getMessage());
            pararAplicacao();

        } catch (Exception e) {
            LOG.error(e.getMessage());
            pararAplicacao();
        }

        return "";
    }

    // Closes the Spring context with exit code 0 from the generator, then calls System.exit, which
    // does not return, so no code after a call to this method runs.
    private void pararAplicacao() {
        int exitCode = SpringApplication.exit(context, new ExitCodeGenerator() {
            @Override
            public int getExitCode() {
                return 0;
            }
        });
        System.exit(exitCode);
    }

}
