/*
 * Jolt custom transform that rewrites JSON fields using named functions from its spec. It
 * serializes the input to JSON text and walks the spec tree to build JsonPath paths. Each found
 * function is applied either to the field's own value, or to the field's parent object using
 * parameters taken from sibling fields or quoted literals. All primitive values are then turned
 * into strings and the result is read back into a LinkedHashMap. Any exception makes transform
 * return the original input.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom;

import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunction;
import br.com.welmeren.integracao.winthosmarthube.infra.jolt.custom.functions.JoltCustomFunctionHelper;

import com.bazaarvoice.jolt.SpecDriven;
import com.bazaarvoice.jolt.Transform;
import com.bazaarvoice.jolt.exception.JoltException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JoltModifyCustomOperation implements Transform, SpecDriven {

  private static final Logger LOG = LoggerFactory.getLogger(JoltModifyCustomOperation.class);

  /**
   * Matches a field reference such as "@(1,x)", capturing the level digit and the field name.
   */
  private static final String REGEX_CAMPO_JSON_FUNCAO_JOLT = "@\\((?<nivel>\\d),(?<campo>.+)\\)";

  private static final String REGEX_PARAMETROS_FUNCAO_JOLT = "\\((?<parametros>.+)\\)$";

  /**
   * Splits on commas not directly preceded by "@(" and a digit, so "@(1,a),'b'" yields "@(1,a)"
   * and "'b'".
   */
  private static final String REGEX_PARAMETROS_DEMILITADOR = "(?<!@\\(\\d),";

  /**
   * Strips one leading and one trailing single quote, e.g. "'b'" becomes "b".
   */
  private static final String REGEX_REMOVE_ASPASIMPLES_COMECO_FINAL_STRING = "(^')|('$)";

  private static final String ERROR_EXCEPTION_NIVEL_NAO_IMPLEMENTADO =
      "Somente nivel 1 implementado para a operação JoltModifyCustomOperation: ";
  Map<Object, Object> specs;

  /**
   * Aplica recursivamente as funções customizadas definidas nas specs, alterando o json via
   * JsonPath
   * 
   * @param specs specs da operação
   */
  @SuppressWarnings("unchecked")
  public JoltModifyCustomOperation(Object specs) {
    // A spec that is not a Map fails this cast with ClassCastException when the operation is
    // built.
    this.specs = (Map<Object, Object>) specs;
  }

  public Object transform(Object input) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      String json = mapper.writeValueAsString(input);

      String newJson = applyModify(json);
      // Runs after all functions, so their outputs become strings too, e.g. 5 becomes "5" and true
      // becomes "true". JSON null is not a primitive and stays null.
      newJson = applyModifyJson(newJson);

      // A top-level array cannot be read into a LinkedHashMap, so that input falls into the catch
      // and comes back unchanged.
      return mapper.readValue(newJson, LinkedHashMap.class);

    } catch (Exception e) {
      LOG.error("Erro ao realizar transformação customizada", e);
      return input;
    }
  }

  private String applyModify(String json) {
    return applyModifyRecursive(this.specs, json, "$");
  }

  private String applyModifyJson(String json) {
    JsonElement jsonElement = JsonParser.parseString(json);
    return new Gson().toJson(convertValuesToString(jsonElement));
  }

  private JsonElement convertValuesToString(JsonElement element) {
    if (element.isJsonObject()) {
      JsonObject modifiedObject = new JsonObject();
      for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
        modifiedObject.add(entry.getKey(), convertValuesToString(entry.getValue()));
      }
      return modifiedObject;
    } else if (element.isJsonArray()) {
      JsonArray modifiedArray = new JsonArray();
      for (JsonElement arrayElement : element.getAsJsonArray()) {
        modifiedArray.add(convertValuesToString(arrayElement));
      }
      return modifiedArray;
    } else if (element.isJsonPrimitive()) {
      // Converte primitivos para String, sem aspas duplas extras
      return new JsonPrimitive(element.getAsString());
    }
    return element;
  }

  /**
   * Percorre recursivamente as specs e aplica as funções no caminho correspondente do json
   * 
   * @param specs specs do nivel atual
   * @param json json a ser alterado
   * @param xPath caminho JsonPath do nivel atual
   * @return json alterado
   */
  @SuppressWarnings("unchecked")
  private String applyModifyRecursive(Map<Object, Object> specs, String json, String xPath) {

    for (Map.Entry<Object, Object> entry : specs.entrySet()) {
      Object value = entry.getValue();
      String key = (String) entry.getKey();

      String xPathLoop = xPath;

      // A "*" key addresses every array element. For example, spec {"itens":{"*":{"valor":"=f"}}}
      // produces the path $.itens[*].valor.
      if (key.equals("*")) {
        xPathLoop += "[*]";
      } else {
        xPathLoop += "." + key;
      }

      if (value instanceof Map) {
        // The JSON string is threaded through every call, so later spec entries see the changes
        // made by earlier ones.
        json = applyModifyRecursive((Map<Object, Object>) entry.getValue(), json, xPathLoop);
      } else {
        json = setNewValueInJson(value, xPathLoop, json);
      }
    }

    return json;
  }

  private String setNewValueInJson(Object value, String xPath, String json) {

    // Non-string leaves, such as numbers or lists, leave the JSON untouched.
    if (!(value instanceof String)) {
      return json;
    }

    String functionFullName = (String) value;

    Optional<JoltCustomFunction> opFunction =
        JoltCustomFunctionHelper.getFunctionByName(functionFullName);

    if (!opFunction.isPresent()) {
      return json;
    }

    // Parameterized functions go to the parent-object path, and all other functions are applied to
    // the field value alone.
    if (hasParameters(functionFullName)) {
      // função onde o campo deve ser modificado com base em outros campos do mesmo nivel
      return setNewValueInJsonParameterFunction(json, xPath, opFunction.get(), functionFullName);
    }

    // função simples onde somente o campo é alterado
    return setNewValueInJsonSimpleFunction(json, xPath, opFunction.get());
  }

  private String setNewValueInJsonSimpleFunction(String json, String xPath,
      JoltCustomFunction function) {
    try {
      // map applies the function to each match, including every element of a [*] path. A missing
      // path leaves the JSON unchanged.
      return JsonPath.parse(json).map(xPath, (obj, conf) -> {
        return function.execute(obj);
      }).jsonString();
    } catch (PathNotFoundException e) {
      return json;
    }
  }

  private String executeFunctionInRootJson(JoltCustomFunction function, String json,
      List<String> parameters, String fieldName) {
    try {
      ObjectMapper mapper = new ObjectMapper();
      // Used when the field sits at the top level. The whole document is read into a map and
      // updated directly, and any failure returns the JSON unchanged.
      Map<String, Object> obj = mapper.readValue(json, LinkedHashMap.class);
      Object newValue = function.execute(obj, getParametersValues(obj, parameters));
      obj.put(fieldName, newValue);
      return mapper.writeValueAsString(obj);
    } catch (Exception e) {
      return json;
    }
  }

  @SuppressWarnings("unchecked")
  private String setNewValueInJsonParameterFunction(String json, String xPath,
      JoltCustomFunction function, String functionFullName) {

    // Splits at the last dot, e.g. "$.itens[*].valor" gives parent "$.itens[*]" and field "valor".
    String xPathNivel1 = xPath.substring(0, xPath.lastIndexOf("."));
    String fieldName = xPath.substring(xPath.lastIndexOf(".") + 1, xPath.length());

    // pegar os parametros
    List<String> parameters = getParameters(json, xPath, functionFullName);

    if("$".equals(xPathNivel1))
      return executeFunctionInRootJson(function, json, parameters, fieldName);

    try {

      return JsonPath.parse(json).map(xPathNivel1, (obj, conf) -> {

        // Only map matches are changed; any other matched value is returned as is.
        if (obj instanceof Map) {

          Map<String, Object> jsonValue = (Map<String, Object>) obj;
          // Field references resolve against the parent object, so "@(1,x)" reads the sibling x of
          // the field being set.
          Object newValue = function.execute(jsonValue, getParametersValues(obj, parameters));

          jsonValue.put(fieldName, newValue);

          return jsonValue;
        }

        return obj;

      }).jsonString();
    } catch (PathNotFoundException e) {
      return json;
    }

  }

  private List<Object> getParametersValues(Object jsonValue, List<String> parameters) {

    List<Object> parametersValues = new ArrayList<Object>();

    for (String parameter : parameters) {
      Matcher mParametro =
          Pattern.compile(REGEX_CAMPO_JSON_FUNCAO_JOLT).matcher(parameter);
      if (mParametro.find()) {

        int nivel = Integer.valueOf(mParametro.group("nivel"));
        String campo = mParametro.group("campo");

        // Only level 1 is supported. In the parent-path case this exception escapes the
        // PathNotFoundException catch and reaches transform, which returns the original input.
        if (nivel > 1) {
          throw new JoltException(ERROR_EXCEPTION_NIVEL_NAO_IMPLEMENTADO + parameter);
        }

        if (jsonValue instanceof Map) {
          // A missing sibling yields null, and a parent that is not a map yields null for every
          // field reference.
          parametersValues.add(((Map<?, ?>) jsonValue).get(campo));
        } else {
          parametersValues.add((Object) null);
        }

      } else {
        parametersValues.add(
            parameter.replaceAll(REGEX_REMOVE_ASPASIMPLES_COMECO_FINAL_STRING, ""));
      }
    }

    return parametersValues;
  }

  /**
   * Recebe a string da função e extrai os parametros
   * 
   * @param functionFullName string completa da função
   * @return lista de parametros
   */
  private List<String> getParameters(String json, String xPath, String functionFullName) {

    Matcher mParametros =
        Pattern.compile(REGEX_PARAMETROS_FUNCAO_JOLT).matcher(functionFullName);

    // hasParameters has already required a trailing parenthesized group, so this find succeeds.
    // For "=concat(@(1,a),'b')" the group is "@(1,a),'b'".
    mParametros.find();

    String parametrosStr = mParametros.group("parametros");

    return Arrays.asList(parametrosStr.split(REGEX_PARAMETROS_DEMILITADOR));
  }

  /**
   * Verifica se a string da função possui parametros
   * 
   * @param script string completa da função
   * @return true se possui parametros
   */
  private boolean hasParameters(String script) {
    // Requires "=", a name and a non-empty parenthesized group at the end. "=concat(@(1,a),'b')"
    // matches, but "=trim" does not.
    String regex = "=.+?\\(.+\\)$";
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(script);
    return matcher.find();
  }
}
