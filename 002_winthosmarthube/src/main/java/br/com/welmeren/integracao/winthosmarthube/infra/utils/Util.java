/*
 * Static helpers used across the integration: null defaults, JSON/XML conversion, placeholder
 * substitution in request layouts, SQL whitespace trimming, HTTP status checks and lookup of
 * runtime parameters. Spring builds the single instance and its constructor copies the injected
 * repository, crypt service, flow validator and parameter list into static fields, so the static
 * methods that use them work only after that bean exists. The main flow is
 * substituirVariaveisRetornoLayout: company values and API variables are written into a JSON
 * template string, which is then read into a Root. The parameter list is shared static state that
 * callers can replace or empty at any time.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import br.com.welmeren.integracao.winthosmarthube.domain.dependencia.impl.ValidaRecursoFluxoExecucao;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.ParametroWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.enums.EnumParametrosWsh;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Root;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaFilial;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.infra.repository.generico.ExcecutorGenericoDeDMLRepository;
import br.com.welmeren.integracao.winthosmarthube.infra.security.crypt.Crypt;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.Normalizer;
import java.time.LocalDateTime;
import java.time.Month;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.util.ObjectUtils;

@Component
public class Util {

  private static final Logger log = LoggerFactory.getLogger(Util.class);
  /**
   * Set only by the constructor; static callers of substitution, decryption and flow validation
   * see null until the Spring bean is created.
   */
  private static ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository;
  private static ValidaRecursoFluxoExecucao validaRecursoFluxoExecucao;
  private static Crypt crypt;
  /**
   * Shared by every caller of getWshParameter; replaced by the two-argument overload and emptied
   * by limparLista, so one caller's change is visible to all others.
   */
  private static List<ParametroWsh> listWshParameters;

  /**
   * Assigns the static fields from the instance constructor so plain static calls can reach Spring
   * beans without injection of their own.
   */
  @Autowired
  public Util(final ExcecutorGenericoDeDMLRepository excecutorGenericoDeDMLRepository,
      final ValidaRecursoFluxoExecucao validaRecursoFluxoExecucao, final Crypt crypt, final List<ParametroWsh> listWshParameters) {
    Util.excecutorGenericoDeDMLRepository = excecutorGenericoDeDMLRepository;
    Util.crypt = crypt;
    Util.validaRecursoFluxoExecucao = validaRecursoFluxoExecucao;
    Util.listWshParameters = listWshParameters;
  }

  public static String tratarNulo(final String campo) {
    return Objects.isNull(campo) ? "" : campo;
  }

  public static Long tratarNulo(final Long campo) {
    return Objects.isNull(campo) ? 0L : campo;
  }

  public static Date tratarNulo(final Date campo) {
    // The deprecated Date constructor offsets the year from 1900 and counts months from zero, so
    // null becomes 1 January 1900 at local midnight.
    return Objects.isNull(campo) ? new Date(0, 0, 1) : campo;
  }

  public static LocalDateTime tratarNulo(final LocalDateTime campo) {
    // Null becomes a fixed 1900 timestamp; tratarValorNulo(LocalDateTime) uses a different one
    // (1900-01-01 00:00), so the two overloads are not interchangeable.
    return Objects.isNull(campo) ? LocalDateTime.of(1900, Month.JANUARY, 29, 19, 30, 40) : campo;
  }

  /**
   * The cast function runs only for a non-null value; for null the default is returned without
   * calling it.
   */
  public static <T,R> R tratarNulo(final T campo, final R defaultValue, final Function<T,R> cast) {
    return Objects.isNull(campo) ? defaultValue : cast.apply(campo) ;
  }

  public static <T> T tratarNulo(final T campo, final T defaultValue) {
    return Objects.isNull(campo) ? defaultValue : campo;
  }

  public static List<Object> tratarNulo(final List<Object> campo) {
    return Objects.isNull(campo) ? new ArrayList<>() : campo;
  }

  /**
   * A failed parse still yields a Root, since converterJsonEmClasse returns an empty Root rather
   * than null, so setIdFluxo cannot fail on a bad template.
   */
  public static Root substituirVariaveisRetornoLayout(
      final String rootJson, final List<VariaveisAPI> variaveisAPI, final EmpresaApi empresaApi,
      final Integer idFluxo) {
    final Root root = converterJsonEmClasse(substituirVariaveisRetornoString(rootJson, variaveisAPI, empresaApi));
    root.setIdFluxo(idFluxo);
    return root;
  }

  public static Root substituirVariaveisRetornoLayoutFilial(
      final String rootJson, final List<VariaveisAPI> variaveisAPI, final EmpresaFilial empresaFilial,
      final Integer idFluxo) {
    final Root root = converterJsonEmClasse(substituirVariaveisRetornoString(rootJson, variaveisAPI, empresaFilial));
    root.setIdFluxo(idFluxo);
    return root;
  }

  public static String substituirVariaveisRetornoString(
      final String rootJson, final List<VariaveisAPI> variaveisAPI) {
    return substituirVariaveisRetornoString(rootJson, variaveisAPI, null);
  }

  /**
   * Substitutions build on each other: every step edits rootJson, so a value that itself contains
   * a later variable's key is replaced again. A key replaced once is gone from the text, so a
   * later entry with the same key is skipped; list order therefore sets precedence.
   */
  public static <T> String substituirVariaveisRetornoString(
      String rootJson, final List<VariaveisAPI> variaveisAPI, final T empresa) {
    log.debug("rootJson: " + rootJson);
    String valoresSubstituidos = "";
    if(empresa != null) {
      if(empresa instanceof EmpresaApi){
        EmpresaApi empresaApi = (EmpresaApi) empresa;
        rootJson = rootJson.replace("{{TOKEN}}", tratarNulo(empresaApi.getTokencliente()));
        rootJson = rootJson.replace("{{URL_BASE}}", tratarNulo(empresaApi.getUrlbase()));
      } else if(empresa instanceof EmpresaFilial){
        EmpresaFilial empresaFilial = (EmpresaFilial) empresa;
        rootJson = rootJson.replace("{{TOKEN}}", tratarNulo(empresaFilial.getAcessToken()));
        rootJson = rootJson.replace("{{URL_BASE}}", tratarNulo(empresaFilial.getUrlbase()));
      }
      // Removing the quotes around the placeholder lets a later variable insert a raw JSON object
      // or array instead of a quoted string.
      rootJson = rootJson.replace("\"{{CLIENT_JSON}}\"", "{{CLIENT_JSON}}");
    }
    log.debug("Inicio substituirVariaveisRetornoString Quantidade de variáveis: " + variaveisAPI.size());
    for (final VariaveisAPI variavelAPI : variaveisAPI) {
      String valor = tratarNulo(variavelAPI.getValor()).trim();

      // Keys match only in trimmed upper case, so a template must write placeholders in upper case
      // for them to be found.
      if(!rootJson.contains(variavelAPI.getChave().trim().toUpperCase())) {
        log.debug("Chave não encontrada no JSON: " + variavelAPI.getChave().trim().toUpperCase());
        continue;
      }
      // For SELECT the stored value is query text; named parameters are bound only when the query
      // mentions them, and the query result becomes the substituted value.
      if ("SELECT".equals(variavelAPI.getTipoValor())) {
        final Map<String, Object> params = new WeakHashMap<>();
        if (variavelAPI.getValor().contains(":IDROTASERVICO")) {
          params.put("IDROTASERVICO", variavelAPI.getIdRotaServico());
        }
        if (variavelAPI.getValor().contains(":IDEMPRESAFILIAL")) {
          params.put("IDEMPRESAFILIAL", variavelAPI.getIdEmpresaFilial().toString());
        }
        valor = excecutorGenericoDeDMLRepository.consultarMultiParam(valor, params);
      } else if ("ENCRYPTED".equals(variavelAPI.getTipoValor())) {
        valor = crypt.decrypt(valor);
      }
      // For INTEGER the quoted placeholder is replaced as a whole, so "\"QTD\"" with value 5
      // becomes the bare number 5 in the JSON; without quotes in the template a plain text replace
      // is done.
      if("INTEGER".equalsIgnoreCase(variavelAPI.getTipoValor())) {
        final String chaveComAspas = "\"" + variavelAPI.getChave().trim().toUpperCase() + "\"";
        if (rootJson.contains(chaveComAspas)) {
          valoresSubstituidos = rootJson.replace(chaveComAspas, valor);
        } else {
          valoresSubstituidos = rootJson.replace(variavelAPI.getChave().trim().toUpperCase(), valor);
        }
      } else {
        valoresSubstituidos = rootJson.replace(variavelAPI.getChave().trim().toUpperCase(), valor);
      }

      rootJson = valoresSubstituidos;
      // Valores descriptografados não são exibidos no log
      log.debug("variavelAPI: " + variavelAPI.getChave() + " valor: "
          + ("ENCRYPTED".equals(variavelAPI.getTipoValor()) ? "****" : valor));
    }
    log.debug("Fim substituirVariaveisRetornoString Quantidade de variáveis: " + variaveisAPI.size());
    // Only the size: the substituted text holds the decrypted values and the token.
    log.debug("valoresSubstituidos: " + valoresSubstituidos.length() + " caracteres");

    // The result stays empty when no variable was replaced (empty list or all keys absent);
    // rootJson is returned then so the company replacements are not lost.
    return "".equals(valoresSubstituidos) ? rootJson : valoresSubstituidos;
  }

  /**
   * True only for text that parses as a JSON array; an object, a scalar, null, empty or malformed
   * text gives false.
   */
  public static boolean isJsonListaValida(String json) {
    if (json == null || json.isEmpty()) {
      return false;
    }
    try {
      JsonElement jsonElement = JsonParser.parseString(json);
      return jsonElement.isJsonArray();
    } catch (JsonSyntaxException e) {
      return false;
    }
  }

  /**
   * Used to turn an object, or the comma-joined list from getJsonChavevalor, into a JSON array by
   * text alone, without parsing.
   */
  public static String adicionaColchetesObjeto(String json) {
    String jsonArray = "[" + json + "]";
    return jsonArray;
  }

  /**
   * Mutates the global list in place. A local variable is appended only when no global has the
   * same key, so globals win and each collision is logged; locals that share a key with each other
   * are all appended. A null local list leaves the globals untouched.
   */
  public static void mesclarVariaveisGlobaisComLocais(
      final List<VariaveisAPI> variaveisGlobais,
      final List<VariaveisAPI> variaveisLocais) {
    if (variaveisLocais != null) {
      final List<VariaveisAPI> variaveisDiferentes = variaveisLocais.stream()
          .filter(
              variavelLocal -> variaveisGlobais.stream().noneMatch(variavelGlobal -> {
                if (Objects.equals(variavelGlobal.getChave(), variavelLocal.getChave())) {
                  log.warn("Rota " + variavelLocal.getIdRotaServico()
                      + ": Parâmetro " + variavelLocal.getChave()
                      + " substituído pelo parâmetro global de mesma chave.");
                  return true;
                }
                return false;
              })
          ).collect(Collectors.toList());

      variaveisGlobais.addAll(variaveisDiferentes);
    }
  }

  /**
   * Temporaries are appended after existing entries without key checks; because substitution skips
   * keys already replaced, a temporary with a global's key takes effect only if the global did not
   * replace it first.
   */
  public static void mesclarVariaveisGlobaisComTemporarias(
      final List<VariaveisAPI> variaveisGlobais,
      final List<VariavelTemporaria> variaveisTemporarias) {

    for (final VariavelTemporaria variavelTemporaria : variaveisTemporarias) {
      final VariaveisAPI variavelGlobal = new VariaveisAPI();
      variavelGlobal.setChave(variavelTemporaria.getChave());
      variavelGlobal.setValor(variavelTemporaria.getValor());
      variavelGlobal.setTipoChave("TEMPORARIA");
      variavelGlobal.setTipoValor("STRING");
      variaveisGlobais.add(variavelGlobal);
    }
  }

  /**
   * Unlike the public overloads, failure returns an empty Root instead of null.
   */
  private static Root converterJsonEmClasse(final String valoresSubstituidos) {
    try {
      final ObjectMapper mapper = new ObjectMapper().registerModule(new Jdk8Module());
      return mapper.readValue(valoresSubstituidos, Root.class);
    } catch (final Exception e) {
      log.error("Erro ao ler arquivo JSON".concat(e.getMessage()));
      return new Root();
    }
  }

  /**
   * Same mapping as converterJsonEmClasse but parse errors reach the caller instead of being
   * logged.
   */
  public static <T> T converterJsonEmClasseSemTratamento(final String json, Class<T> cls) throws
      JsonProcessingException {
    final ObjectMapper mapper = new ObjectMapper().registerModule(new Jdk8Module());
     return mapper.readValue(json, cls);
  }

  /**
   * Pretty-printed output with a plain mapper (no Jdk8Module); a serialization failure returns an
   * empty string.
   */
  public static String objectToJson(final Object obj) {
    ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();
    String json = "";
    try {
      json = ow.writeValueAsString(obj);
    } catch (JsonProcessingException e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * Returns null on any error, so callers must check the result.
   */
  public static <T> T converterJsonEmClasse(final String json, Class<T> cls) {
    try {
      final ObjectMapper mapper = new ObjectMapper().registerModule(new Jdk8Module());
      return mapper.readValue(json, cls);
    } catch (final Exception e) {
      log.error("Erro ao ler arquivo JSON".concat(e.getMessage()));
      return null;
    }
  }

  public static <T>T converterJsonEmClasse(final String json, TypeReference<T> type) {
    try {
      final ObjectMapper mapper = new ObjectMapper().registerModule(new Jdk8Module());
        return mapper.readValue(json, type);
    } catch (final Exception e) {
      log.error("Erro ao ler arquivo JSON".concat(e.getMessage()));
      return null;
    }
  }

  /**
   * Null or empty input gives an empty list, while malformed JSON gives null; the two cases must
   * be told apart by callers.
   */
  public static <T>List<T> converterJsonEmArray(
           final String json, Class<T> cls) {
    try {
      if (Objects.isNull(json) || json.isEmpty()) {
          return new ArrayList<>();
      }
      final ObjectMapper mapper = new ObjectMapper().registerModule(new Jdk8Module());
      return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, cls));
    } catch (final Exception e) {
      log.error("Erro ao ler arquivo JSON".concat(e.getMessage()));
      return null;
    }
  }

  /**
   * Each top-level field becomes a {key, value} object and they are joined by commas without
   * brackets; an object with a=1 and b="x" gives { "key" :  "a" , "value" : 1 }, { "key" :  "b" ,
   * "value" : "x" }. Gson leaves out null fields by default, so they produce no entry.
   */
  public static String getJsonChavevalor(Object object) {
    JsonObject jsonObject = new Gson().toJsonTree(object).getAsJsonObject();
    String jsonChaveValor = "";

    int cont = 0;
    for(Map.Entry<String, JsonElement> entry : jsonObject.entrySet() ) {
      if(cont == 0) {
        jsonChaveValor += "{ \"key\" :  \"" + entry.getKey() + "\" , \"value\" : " +entry.getValue() + " }";
      } else {
        jsonChaveValor += ", { \"key\" :  \"" + entry.getKey() + "\" , \"value\" : " +entry.getValue() + " }";
      }
      cont++;
    }

    return jsonChaveValor;
  }

  /**
   * The resource path resolves against the class of the given object, so a path without a leading
   * slash is relative to that class's package.
   */
  public static Object classpathToObject(String classPath, Object classe) {
    try {
      InputStream inputStream = classe.getClass().getResourceAsStream(classPath);
      return jsonToObject(inputStream);
    } catch (Exception e) {
      throw new RuntimeException("Unable to load JSON object from classPath : " + classPath, e);
    }
  }

  /**
   * Parse failures are printed and produce null rather than an exception, so classpathToObject
   * does not wrap them.
   */
  public static Object jsonToObject(InputStream in) {
    try {
      return new ObjectMapper().readValue(in, Object.class);
    } catch (JsonParseException e) {
      e.printStackTrace();
    } catch (JsonMappingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Null becomes empty, and text longer than the limit keeps only its first limiteCampo
   * characters: "ABCDEF" with 3 gives "ABC".
   */
  public static String abreviarTexto(String texto, long limiteCampo) {
    texto = tratarValorNulo(texto);
    StringBuilder textoAlterado = new StringBuilder(texto);
    if (texto.length() > limiteCampo) {
      textoAlterado = new StringBuilder("");
      for (int i = 0; i < limiteCampo; i++) {
        textoAlterado.append(texto.charAt(i));
      }
    }
    return textoAlterado.toString();
  }

  public static BigDecimal tratarValorNulo(BigDecimal valor) {
    return valor == null ? BigDecimal.ZERO : valor;
  }

  public static String tratarValorNulo(String valor) {
    return valor == null ? "" : valor;
  }

  public static int tratarValorNulo(Integer valor) {
    return valor == null ? 0 : valor;
  }

  public static long tratarValorNulo(Long valor) {
    return valor == null ? 0 : valor;
  }

  /**
   * Any non-null object is turned into its toString text.
   */
  public static String tratarValorNulo(Object valor) {
    return valor == null ? "" : valor.toString();
  }

  public static Map<String, Object> tratarValorNulo(Map<String, Object> valor) {
    return valor == null ? new HashMap<>() : valor;
  }

  /**
   * Both null and 0 come back as null; any other value, such as 5 or -1, is returned unchanged.
   */
  public static Long tratarZeroComoNulo(final Long valor) {
    if (Objects.isNull(valor)) {
      return null;
    }
    return valor == 0 ? null : valor;
  }

  public static LocalDateTime tratarValorNulo(LocalDateTime valor) {
    return valor == null ? LocalDateTime.of(1900, 1, 1, 0, 0) : valor;
  }

  /**
   * Carries the remove-all-whitespace choice into the one-argument overload without changing its
   * signature; it starts as false on every thread.
   */
  static final ThreadLocal<Boolean> limparTtodosEspacos = ThreadLocal.withInitial(() -> false);

  /**
   * The finally block clears the flag so a later one-argument call on the same thread gets the
   * default single-space mode again, even after an exception.
   */
  public static StringBuilder retirarEspacosSQL(String sqlFile, boolean limparTodosEspacos) {
    limparTtodosEspacos.set(limparTodosEspacos);
    try {
      return retirarEspacosSQL(sqlFile);
    } finally {
      limparTtodosEspacos.remove();
    }
  }

  /**
   * Each run of whitespace becomes one space, or nothing when the thread flag is set: "SELECT\n
   * *\tFROM t" gives "SELECT * FROM t", or "SELECT*FROMt" with the flag. Whitespace inside quoted
   * SQL literals is collapsed too.
   */
  public static StringBuilder retirarEspacosSQL(String sqlFile) {
    StringBuilder sql = new StringBuilder();

    int contaEspaco = 0;
    for (int i = 0; i < sqlFile.length(); i++) {
      Character caractere = sqlFile.charAt(i);
      if (Character.isWhitespace(caractere)) {
        // Only the first character of a run decides the output; the rest of the run only increase
        // the counter.
        if (contaEspaco == 0) {
          if (!limparTtodosEspacos.get())
            sql.append(" ");
          else sql.append("");
        }
        contaEspaco++;
      } else {
        contaEspaco = 0;
        sql.append(caractere);
      }
    }
    return sql;
  }

  /**
   * A null Clob gives an empty string; on a read error the exception text is returned in place of
   * the content, so the result cannot tell errors from data.
   */
  public static String clobToString(Clob data)
  {
    StringBuilder sb = new StringBuilder();
    try
    {
      if (!Objects.isNull(data)) {
        Reader reader = data.getCharacterStream();
        BufferedReader br = new BufferedReader(reader);

        int b;
        // Reads one character at a time until the reader signals end of stream with -1.
        while (-1 != (b = br.read())) {
          sb.append((char) b);
        }

        br.close();
      }
    }
    catch (SQLException e) {
      log.error("SQL. Could not convert CLOB to string", e);
      return e.toString();
    }
    catch (IOException e) {
      log.error("IO. Could not convert CLOB to string", e);
      return e.toString();
    }
    return sb.toString();
  }

  /**
   * Expects the map to hold the key DADOSTRANSFORMADOS; its value's toString is parsed as JSON.
   */
  public static DadosTransformados retornarDadosTransformados(Map<String, Object> listaMap) {
    DadosTransformados dadosTransformados = new Gson().fromJson(listaMap.get("DADOSTRANSFORMADOS").toString(), DadosTransformados.class);
    return dadosTransformados;
  }

  public static DadosTransformados retornarDadosTransformados(String valor) {
    DadosTransformados dadosTransformados = new Gson().fromJson(valor, DadosTransformados.class);
    return dadosTransformados;
  }

  /**
   * NFD splits accented letters into base letter plus combining mark, and removing the marks turns
   * "ação" into "acao".
   */
  public static String deAccent(String str) {
    String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
    Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
    return pattern.matcher(nfdNormalizedString).replaceAll("");
  }

  public static String corrigeTamanhoTexto(String bairroComercial2, int tamanhoColunaNoBanco) {
    // Null and texts within the column size come back unchanged.
    if (bairroComercial2 != null && bairroComercial2.length() > tamanhoColunaNoBanco)
      bairroComercial2 = bairroComercial2.substring(0, tamanhoColunaNoBanco - 1);
    return bairroComercial2;
  }

  /**
   * The XML is read into a generic map and written back as compact JSON; any read or write error
   * gives an empty string.
   */
  public static String converterXmlEmJson(File file) {
    try {
      XmlMapper xmlMapper = new XmlMapper();
      Map<String, Object> mapaXml = xmlMapper.readValue(file, new TypeReference<Map<String, Object>>() {
      });
      ObjectMapper mapper = new ObjectMapper();
      return mapper.writeValueAsString(mapaXml);
    } catch (JsonParseException e) {
      e.printStackTrace();
    } catch (JsonMappingException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * An optional sign, digits and an optional fraction: "-12.5" and ".5" match, "1." and "1e3" do
   * not. Every part is optional, so "" and "+" match as well; null throws.
   */
  public static boolean ehNumero(final String str) {
    return str.matches("[+-]?\\d*(\\.\\d+)?");
  }

  /**
   * Every non-digit is dropped before parsing, so "R$ 1.234" gives 1234; null gives 0, while text
   * with no digits or more digits than an int holds throws NumberFormatException.
   */
  public static Integer retornarNumeros(final String str) {
    return Objects.isNull(str) ? 0 : Integer.parseInt(str.replaceAll("[^0-9]", ""));
  }

  /**
   * Gson reads untyped JSON numbers as Double, so a 5 in the input comes back as 5.0.
   */
  public static Map<String, Object> convertJsonIntoMap(final String jsonFile) {
    Type mapType = new TypeToken<Map<String, Object>>() {
    }.getType();
    return new Gson().fromJson(jsonFile, mapType);
  }

  public static boolean validarRecursoFluxoExecucao() {
    return Util.validaRecursoFluxoExecucao.validar();
  }

  /**
   * Busy-waits on the wall clock, keeping the thread running instead of sleeping; zero or a
   * negative time returns at once.
   */
  public static void pause(long time){
    long timeEnd = System.currentTimeMillis() + time;
    while(timeEnd > System.currentTimeMillis()){};
  }

  /**
   * 3723456 ms gives 1 hour, 2 minutes, 3 seconds and 456 ms, so "01:02:03.456"; hours are not
   * wrapped, so 100 hours print as three digits.
   */
  public static String milissegundosFormatadoEmHoras(long ms){
    long horas = TimeUnit.MILLISECONDS.toHours(ms);
    long minutos = TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
    long segundos = TimeUnit.MILLISECONDS.toSeconds(ms) % 60;
    long milissegundos = ms % 1000;
    return String.format("%02d:%02d:%02d.%d", horas, minutos, segundos, milissegundos);
  }

  /**
   * A code with no HttpStatus constant is mapped to BAD_REQUEST and therefore reported as not
   * successful.
   */
  public static boolean httpStatusSuccess(Integer status){
    if(status == null){
      return false;
    }

    HttpStatus httpStatus = Stream.of(HttpStatus.values()).filter(http -> http.value() == status).findFirst().orElse(HttpStatus.BAD_REQUEST);
    return httpStatusSuccess(httpStatus);
  }

  /**
   * Only these seven 2xx statuses count as success; others in the 2xx range, such as 203 or 205,
   * return false.
   */
  public static boolean httpStatusSuccess(HttpStatus status){
    List<HttpStatus> httpStatusSuccess200Family = Arrays.asList(
        HttpStatus.OK,
        HttpStatus.CREATED,
        HttpStatus.ACCEPTED,
        HttpStatus.NO_CONTENT,
        HttpStatus.PARTIAL_CONTENT,
        HttpStatus.MULTI_STATUS,
        HttpStatus.ALREADY_REPORTED);
    return httpStatusSuccess200Family.contains(status);
  }

  /**
   * Same busy-wait as pause, measured as time elapsed since the start.
   */
  public static void waitTime(long time){
    long start = System.currentTimeMillis();
    while ( (System.currentTimeMillis()-start) < time ) {}
  }

  /**
   * Splits into chunks of at most 1000 so each fits one IN list: 2500 ids give 0-999, 1000-1999
   * and 2000-2499. Exactly 1000 ids give one chunk, and an empty list gives one empty chunk. The
   * chunks are subList views of the input, so changing the input's size afterwards invalidates
   * them.
   */
  public static List<List<Long>> quebrarListaClausulaIn(List<Long> numbers){
    int batch_size = 1000;

    List<List<Long>> results = new ArrayList<>();
    int start, end;
    for ( start = 0;
          start + batch_size < numbers.size();
          start = end) {
      end = start + batch_size;
      results.add(numbers.subList(start, end));
    }
    results.add(numbers.subList(start, numbers.size()));

    return results;
  }

  /**
   * Replaces the shared static list for every caller before looking the name up.
   */
  public static ParametroWsh getWshParameter(String nameParam, List<ParametroWsh> plistWshParameters){
    listWshParameters = plistWshParameters;
    return getWshParameter(nameParam);
  }

  /**
   * With no list loaded, the parameter is built from the enum defaults. Otherwise the name is
   * matched ignoring case; a match marked inactive with "N" is swapped for the enum defaults, and
   * no match returns an empty parameter. Typed values are loaded only on the first two paths.
   */
  public static ParametroWsh getWshParameter(String nameParam){

    if(ObjectUtils.isEmpty(listWshParameters)){

      ParametroWsh parametroWsh = ParametroWsh.builder()
          .nome(nameParam)
          .tipoValor(EnumParametrosWsh.of(nameParam).getTipoValor())
          .valor(EnumParametrosWsh.of(nameParam).getValorPadrao())
          .build();
      loadValuesByType(parametroWsh);

      return parametroWsh;
    }

    Optional<ParametroWsh> parametroWsh =
        listWshParameters.stream()
            .filter(p -> nameParam
                   .toLowerCase()
                   .equals(p.getNome().toLowerCase()))
            .findFirst();

    if (parametroWsh.isPresent()) {
      if ("N".equals(parametroWsh.get().getAtivo())) {
        log.warn(String.format("Parâmetro \"%s\" está DESATIVADO. Assumindo valor padrão\"%s\"", nameParam,
            EnumParametrosWsh.of(nameParam).getValorPadrao()));

        parametroWsh = Optional.ofNullable(ParametroWsh.builder()
            .nome(nameParam)
            .tipoValor(EnumParametrosWsh.of(nameParam).getTipoValor())
            .valor(EnumParametrosWsh.of(nameParam).getValorPadrao())
            .build());
      }
      loadValuesByType(parametroWsh.get());
      return parametroWsh.orElse(ParametroWsh.builder().build());
    }

    return ParametroWsh.builder().build();
  }

  /**
   * Fills the typed field that matches tipoValor, compared trimmed and ignoring case. DATE and
   * DECIMAL set no typed field. For BOOLEAN only the exact trimmed text "false" gives false, so
   * "FALSE" and an empty value give true. Unknown types are treated as STRING.
   */
  public static void loadValuesByType(ParametroWsh parametroWsh) {
    String valor = tratarNulo(parametroWsh.getValor()).trim();
    String tipoValor = tratarNulo(parametroWsh.getTipoValor()).trim();

    switch (tipoValor.toUpperCase()) {
      case "STRING":
        parametroWsh.setValorString(valor.isEmpty() ? "" : parametroWsh.getValor());
        break;

      case "INTEGER":
        parametroWsh.setValorInteger(valor.isEmpty() ? 0 : Integer.parseInt(parametroWsh.getValor()));
        break;

      case "DATE":
      case "DECIMAL":
        break;

      case "BOOLEAN":
        parametroWsh.setValorBoolean(!valor.equals("false"));
        break;

      default:
        parametroWsh.setValorString(valor.isEmpty() ? "" : parametroWsh.getValor());
        break;
    }
  }

  /**
   * The scanner is created without default filters, so only classes carrying the given annotation
   * are returned; each is loaded by name, which can throw ClassNotFoundException.
   */
  public static List<Class<?>> findBeanClasses(String packageName, Class<? extends Annotation> annotation) throws ClassNotFoundException {
    List<Class<?>> classes = new LinkedList<Class<?>>();

    ClassPathScanningCandidateComponentProvider scanner =
        new ClassPathScanningCandidateComponentProvider(false);

    scanner.addIncludeFilter(new AnnotationTypeFilter(annotation));

    for (BeanDefinition def : scanner.findCandidateComponents(packageName)) {
      classes.add(Class.forName(def.getBeanClassName()));
    }

    return classes;
  }

  /**
   * After this, getWshParameter returns enum defaults until a list is set again through the
   * two-argument overload.
   */
  public static void limparLista(){
    listWshParameters = new ArrayList<>();
  }

  /**
   * The file is looked for in the process working directory, with a fixed install path used
   * instead when that directory's path contains the core project name. A missing file falls back
   * to dbConfig.properties once; if that is missing too, or loading fails, an empty Properties is
   * returned. The log argument shadows the class logger.
   */
  public static Properties getProperties(String fileName, Logger log) {
    String filePath = new File("").getAbsolutePath().concat("/" + fileName);
    log.warn("####################### Caminho arquivo no diretorio Arquivo #################### "+filePath);

    if (filePath.contains("INTCR-winthor-integracao-core")) {
      filePath = String.format("C:/pcsist/produtos/winthor-integracao-core/%s", fileName);
    }

    Properties properties = new Properties();
    File propertiesFile = new File(filePath);

    // Se o arquivo não existir, tenta ler 'dbConfig.properties'
    if (!propertiesFile.exists()) {
      // Stops the fallback from recursing forever when dbConfig.properties itself is absent.
      if ("dbConfig.properties".equals(fileName)) {
        return properties;
      }
      log.warn("Arquivo " + fileName + " não encontrado. Tentando carregar dbConfig.properties.");
      return getProperties("dbConfig.properties", log);  // Tenta carregar o arquivo de fallback
    }

    // Carregar as propriedades do arquivo
    try (FileInputStream fis = new FileInputStream(propertiesFile)) {
      properties.load(fis);
    } catch (IOException e) {
      log.error("Erro ao carregar arquivo de configuração: " + e.getMessage());
      return new Properties();
    }

    return properties;
  }

  /**
   * The second string is returned as is, even when it is null or empty.
   */
  public static String primeiraStringNaoNulaOuNaoVazia(final String string1, final String string2) {
    if (string1 != null && !string1.isEmpty()) {
      return string1;
    } else {
      return string2;
    }
  }

  public static boolean validarJsonRespostaSucess(Object jsonNode) {
    return findSuccessRecursive(jsonNode);
  }

  /**
   * Depth-first search through maps and lists. A success, sucess or sucesso key settles its own
   * map at once, even when false, and later entries of that map are skipped; the caller still
   * searches siblings. So {"data":{"success":false},"success":true} gives true, but
   * {"success":false,"data":{"success":true}} gives false. Keys are cast to String, and the
   * outcome follows the map's iteration order.
   */
  private static boolean findSuccessRecursive(Object node) {
    if (node instanceof Map) {
      Map<?, ?> jsonObject = (Map<?, ?>) node;
      for (Map.Entry<?, ?> entry : jsonObject.entrySet()) {
        String key = (String) entry.getKey();
        Object value = entry.getValue();

        if ("success".equals(key) || "sucess".equals(key) || "sucesso".equals(key)) {
          return convertToBoolean(value);
        }

        boolean result = findSuccessRecursive(value);
        if (result) {
          return true;
        }
      }
    } else if (node instanceof List) {
      List<?> jsonArray = (List<?>) node;
      for (Object element : jsonArray) {
        boolean result = findSuccessRecursive(element);
        if (result) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Strings match "true" ignoring case; numbers are cut to int first, so 1 and 1.9 give true and 2
   * gives false; any other type is false.
   */
  private static boolean convertToBoolean(Object value) {
    if (value instanceof Boolean) {
      return (Boolean) value;
    } else if (value instanceof String) {
      return Boolean.parseBoolean((String) value);
    } else if (value instanceof Number) {
      return ((Number) value).intValue() == 1;
    }
    return false;
  }

  /**
   * Formata o prefixo de log com o IdFluxo e, se houver, o código da empresa filial
   * @param rotaServicoAPI Objeto RotaServicoAPI contendo o IdFluxo
   * @return String formatada (ex: Fluxo: 123
   *         ou Fluxo: 123 [Empresa Filial: 45])
   */
  public static String formatarPrefixoLog(RotaServicoAPI rotaServicoAPI) {
    if (rotaServicoAPI == null) {
      return "Fluxo: N/A";
    }

    StringBuilder prefixo = new StringBuilder();
    prefixo.append("Fluxo: ").append(rotaServicoAPI.getIdFluxo());

    if (rotaServicoAPI.getEmpresaFilial() != null) {
      prefixo.append(" [Empresa Filial: ")
          .append(rotaServicoAPI.getEmpresaFilial().getCodEmpresaFilial())
          .append("]");
    }

    return prefixo.toString();
  }

}
