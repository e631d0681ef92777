/*
 * Builds the dev-profile Spring setup as a chain of startup beans ordered by @DependsOn. The chain
 * first validates dependencies, then loads and completes the WSH parameter list, applies the root
 * log level, runs the resource validation and hands interrupted-record handling to the flow
 * repository. The parameter list is also injected into restOperations, where one entry sets the
 * socket timeout of a pooled Apache HTTP client behind a RestTemplate with JSON, XML, byte and
 * form converters. The constructor only stores the injected collaborators, and the bean methods
 * use them.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.config;

import br.com.welmeren.integracao.winthosmarthube.domain.dependencia.impl.ValidaRecursoFluxoExecucao;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.parametrowsh.gerenciador.ParametrosReinicioReprocessamento;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.gestaofluxo.GestaoFluxoRepository;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Profile;
import org.springframework.http.MediaType;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.http.converter.xml.MappingJackson2XmlHttpMessageConverter;
import org.springframework.web.client.RestOperations;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

/**
 * Registered under the bean name servicoConfig2 and only when the dev profile is active, so none
 * of these beans exist under other profiles.
 */
@Configuration("servicoConfig2")
@Profile("dev")
public class ServicoConfig extends WebMvcConfigurationSupport {

  private static final Logger LOG = LoggerFactory.getLogger(ServicoConfig.class);

  private LoadInitialParameterSettings loadInitialParameterSettings;

  private ConfigurableApplicationContext applicationContext;

  private ValidaRecursoFluxoExecucao validaRecursoFluxoExecucao;

  private LoggingSystem loggingSystem;

  private GestaoFluxoRepository gestaoFluxoRepository;

  @Autowired
  public ServicoConfig(final ConfigurableApplicationContext applicationContext,
      final LoadInitialParameterSettings loadInitialParameterSettings,
      final ValidaRecursoFluxoExecucao validaRecursoFluxoExecucao,
      final LoggingSystem loggingSystem, final GestaoFluxoRepository gestaoFluxoRepository) {
    this.applicationContext = applicationContext;
    this.loadInitialParameterSettings = loadInitialParameterSettings;
    this.validaRecursoFluxoExecucao = validaRecursoFluxoExecucao;
    this.loggingSystem = loggingSystem;
    this.gestaoFluxoRepository = gestaoFluxoRepository;
  }

  /**
   * Metodo para carregar bean para validar as dependencias necessarias
   * 
   */
  @Bean("dependencyValidate")
  public void dependencyValidate() {
    LOG.info("Validando dependências");
    // The application context goes to the settings loader. listWshParameters, setLogProperties,
    // persistirRecursosNaTabelaDadosClasse and gestaoInterrompidos all name this bean in
    // @DependsOn, so it runs before any of them.
    this.loadInitialParameterSettings.dependencyValidate(this.applicationContext);
  }

  /**
   * Retorna uma Lista contendo TODOS os parametros da aplicação. Metodo responsável
   * por devolver uma lista COMPLETA de todos os parametros necessarios para a execução da
   * aplicação.
   * <p>
   * Se os parametros acessados não existirem ele ira definir os seus valores padrões.
   * 
   * @return lista de parametros WSH
   */
  @Bean("listWshParameters")
  @DependsOn({"dependencyValidate"})
  public List<ParametroWsh> listWshParameters() {
    LOG.info("Carregando parâmetros WSH");
    List<ParametroWsh> listParam = loadInitialParameterSettings.listWshParameters();

    LOG.info(String.format("Total de parâmetros iniciais: %s", listParam.size()));

    LOG.info("Carregando parâmetros WSH complementares");
    // Each loader step reassigns listParam, so the next step always receives the latest result.
    // Comparing the two logged sizes shows how many entries this step added.
    listParam = loadInitialParameterSettings.loadInitialParametersIfEempty(listParam);

    LOG.info(String.format("Total de parâmetros: %s", listParam.size()));

    // Runs after the empty-list step, so it sees defaults already filled in and works only on what
    // is still absent.
    listParam = loadInitialParameterSettings.loadMissingParameters(listParam);

    LOG.info("Carregando parâmetros existentes no app.properties");
    // These two table updates run after listParam is last assigned, and their results are not
    // merged into it, so the returned bean carries the values from the steps above.
    loadInitialParameterSettings.updateTableViaPropertiesFileOriginal();

    LOG.info("Carregando parâmetros existentes no dbConfig.properties");
    loadInitialParameterSettings.updateTableViaDbConfig();

    return listParam;
  }


  @Bean("setLogProperties")
  @DependsOn({"dependencyValidate", "listWshParameters"})
  void setLogProperties() {
    // The level is read through a static accessor rather than from the injected list. The
    // @DependsOn on listWshParameters orders this call after parameter loading.
    loggingSystem.setLogLevel("root", ParametrosReinicioReprocessamento.getLogging_level_root());
  }


  /**
   * Responsável por persistir os recursos da aplicação na tabela dados_classe.
   */
  @Bean("persistirRecursosNaTabelaDadosClasse")
  @DependsOn({"dependencyValidate", "listWshParameters", "setLogProperties"})
  public void persistirRecursosNaTabelaDadosClasse() {
    // Ordered after setLogProperties, so anything this validation logs already follows the
    // configured root level.
    validaRecursoFluxoExecucao.validar();
  }

  /**
   * @return ObjectMapper
   */
  @Bean
  ObjectMapper objectMapper() {
    ObjectMapper objectMapper = new ObjectMapper();
    // Without JavaTimeModule, Jackson cannot map java.time types such as LocalDateTime.
    objectMapper.registerModule(new JavaTimeModule());

    return objectMapper;
  }

  /**
   * @return RestOperations
   */
  @Bean
  @DependsOn("listWshParameters")
  public RestOperations restOperations(List<ParametroWsh> listWshParameters) {

    // The parameter is matched by name ignoring case. When no entry matches, an empty built
    // instance stands in so the next step can still read a value.
    final ParametroWsh parametroTimeOut =
        listWshParameters.stream()
            .filter(
                p -> p.getNome().equalsIgnoreCase(EnumParametrosWsh.APP_TEMPO_TIME_OUT_API_MINUTOS
                    .getNome()))
            .findFirst()
            .orElse(ParametroWsh.builder().build());

    // An empty value falls back to 10 minutes. A non-numeric value makes parseInt throw, and the
    // bean then fails to build.
    int timeout =
        parametroTimeOut.getValor().isEmpty() ? 10 : Integer.parseInt(parametroTimeOut.getValor());

    LOG.info("Timeout da aplicação definido para: " + timeout + " minutos.");

    // Converts minutes to milliseconds, e.g. 10 becomes 600000. Int arithmetic overflows for
    // values above 35791 minutes.
    timeout = timeout * 60 * 1000;

    PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager();
    // Total and per-route limits are both 50, so calls to a single host may take the whole pool.
    cm.setMaxTotal(50);
    cm.setDefaultMaxPerRoute(50);

    // Only the socket (read) timeout is set here; connect and pool-wait timeouts keep the client
    // defaults.
    RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(timeout).build();

    CloseableHttpClient httpClient =
        HttpClients.custom().setConnectionManager(cm).setDefaultRequestConfig(requestConfig).build();
    HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();

    factory.setHttpClient(httpClient);

    // adiciona suporte a json e xml
    MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter =
        getMappingJackson2HttpMessageConverter();

    MappingJackson2XmlHttpMessageConverter mappingJackson2XmlHttpMessageConverter =
        getMappingJackson2XmlHttpMessageConverter();

    getByteArrayHttpMessageConverter();

    // Replaces the JSON-only list set in the helper, so responses labelled text/plain, text/html
    // or application/vnd.api+json are also parsed as JSON.
    mappingJackson2HttpMessageConverter
        .setSupportedMediaTypes(
            Arrays.asList(MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN, MediaType.TEXT_HTML,
                new MediaType("application", "vnd.api+json")));

    // RestTemplate takes the first converter that accepts a type, so JSON is tried before XML, raw
    // bytes and form data.
    List<HttpMessageConverter<?>> httpMessageConverters = new ArrayList<>();
    httpMessageConverters.add(mappingJackson2HttpMessageConverter);
    httpMessageConverters.add(mappingJackson2XmlHttpMessageConverter);
    httpMessageConverters.add(new ByteArrayHttpMessageConverter());
    httpMessageConverters.add(new FormHttpMessageConverter());

    RestTemplate restTemplate = new RestTemplate(factory);
    // setMessageConverters discards RestTemplate's default converters, so only these four are
    // available.
    restTemplate.setMessageConverters(httpMessageConverters);
    return restTemplate;
  }

  /**
   * ByteArrayHttpMessageConverter
   * 
   * @return ByteArrayHttpMessageConverter
   */
  private ByteArrayHttpMessageConverter getByteArrayHttpMessageConverter() {
    ByteArrayHttpMessageConverter mappingByteArrayHttpMessageConverter =
        new ByteArrayHttpMessageConverter();
    // Restricts this converter to application/octet-stream.
    mappingByteArrayHttpMessageConverter
        .setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_OCTET_STREAM));
    return mappingByteArrayHttpMessageConverter;
  }

  /**
   * MappingJackson2XmlHttpMessageConverter
   * 
   * @return MappingJackson2XmlHttpMessageConverter
   */
  private MappingJackson2XmlHttpMessageConverter getMappingJackson2XmlHttpMessageConverter() {
    MappingJackson2XmlHttpMessageConverter mappingJackson2XmlHttpMessageConverter =
        new MappingJackson2XmlHttpMessageConverter();
    // Restricts this converter to application/xml.
    mappingJackson2XmlHttpMessageConverter
        .setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_XML));
    return mappingJackson2XmlHttpMessageConverter;
  }

  /**
   * MappingJackson2HttpMessageConverter
   * 
   * @return MappingJackson2HttpMessageConverter
   */
  private MappingJackson2HttpMessageConverter getMappingJackson2HttpMessageConverter() {
    MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter =
        new MappingJackson2HttpMessageConverter();
    // Restricts this converter to application/json.
    mappingJackson2HttpMessageConverter
        .setSupportedMediaTypes(Collections.singletonList(MediaType.APPLICATION_JSON));
    return mappingJackson2HttpMessageConverter;
  }

  /**
   * Gestao dos registros interrompidos
   * 
   */
  @Bean("gestaoInterrompidos")
  @DependsOn({"dependencyValidate", "listWshParameters"})
  void gestaoInterrompidos() {
    // Runs at startup once dependencies and parameters are in place, through the flow repository.
    gestaoFluxoRepository.atualizarTodosRegistrosInterrompidosAoFinalizarAplicacao();
  }

}
