package br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.EmpresaApi;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariaveisAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.HeaderWsdl;
import br.com.welmeren.integracao.winthosmarthube.domain.recurso.soap.domain.RootWsdl;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the SOAP resources share: reading the route's WSDL layout, filling its placeholders and
 * converting between the XML of the SOAP calls and the JSON the flows work with.
 */
public abstract class SoapUtils {

    /**
     * One shared mapper. It is never reconfigured here, so concurrent calls can use it.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /** The route's communication layout: {"urlWsdl": ..., "operacao": {"request": base64}, "header": [{key, value}]}. */
    protected RootWsdl parseJsonConfig(String layoutComunicacao) throws IOException {
        return JSON.readValue(layoutComunicacao, RootWsdl.class);
    }

    /** The SOAP request of the layout, kept in Base64 (UTF-8), as text. */
    protected String decodeBase64Request(String request) {
        // The MIME decoder skips line breaks, so a Base64 request wrapped across lines still
        // decodes.
        return new String(Base64.getMimeDecoder().decode(request), StandardCharsets.UTF_8);
    }

    /** The service endpoint: the WSDL address without its "?wsdl" query. */
    protected String formatWsdlURL(String urlWsdl) {
        // Trims first so a trailing space or newline does not stop the match at the end. For
        // example, "x/svc?WSDL " gives "x/svc".
        return urlWsdl == null ? null : urlWsdl.trim().replaceFirst("(?i)\\?wsdl$", "");
    }

    /** The headers with the route variables and the company's {{TOKEN}} and {{URL_BASE}} filled into their values. */
    protected List<HeaderWsdl> replaceVariables(List<HeaderWsdl> headers, List<VariaveisAPI> variaveisAPI, EmpresaApi empresaApi) {
        // A layout without headers stays null rather than becoming an empty list.
        if (headers == null) {
            return null;
        }
        // Fills new objects, so the given headers keep their placeholders unchanged.
        List<HeaderWsdl> preenchidos = new ArrayList<>();
        for (HeaderWsdl header : headers) {
            HeaderWsdl preenchido = new HeaderWsdl();
            preenchido.key = header.key;
            preenchido.value = replaceVariables(header.value, variaveisAPI, empresaApi);
            preenchidos.add(preenchido);
        }
        return preenchidos;
    }

    protected String replaceVariables(String texto, List<VariaveisAPI> variaveisAPI) {
        return Util.substituirVariaveisRetornoString(texto, variaveisAPI);
    }

    protected String replaceVariables(String texto, List<VariaveisAPI> variaveisAPI, EmpresaApi empresaApi) {
        return Util.substituirVariaveisRetornoString(texto, variaveisAPI, empresaApi);
    }

    /**
     * Fills each reference + field of the text (e.g. ":PCINTEGRACAOCORE.DADOSTRANSFORMADOS->codigo",
     * also inside {{ }}) with that top-level field of the record's JSON, its name's case ignored;
     * a field the JSON lacks gives "".
     */
    protected String replaceVariables(String texto, String json, String referencia) throws IOException {
        // Throws before any substitution when json does not parse.
        JsonNode dados = JSON.readTree(json);
        // The reference is quoted, so its dots and "->" match literally. Each pair of braces is
        // optional on its own, so "{{X" and "X}}" also match. The field name ends at the first
        // non-word character.
        Matcher matcher = Pattern.compile("(?:\\{\\{)?" + Pattern.quote(referencia) + "(\\w+)(?:\\}\\})?").matcher(texto);
        StringBuffer preenchido = new StringBuffer();
        while (matcher.find()) {
            String valor = "";
            // A linear search, so the name matches ignoring case and the first match in the JSON's
            // order wins. A JSON array or scalar has no fields, so every reference then becomes
            // "".
            for (Iterator<Map.Entry<String, JsonNode>> campos = dados.fields(); campos.hasNext(); ) {
                Map.Entry<String, JsonNode> campo = campos.next();
                if (campo.getKey().equalsIgnoreCase(matcher.group(1))) {
                    // A string or number goes in as its text, and an object or array as its JSON,
                    // e.g. {"a":1}. A JSON null is a value node, so it gives the text "null", not
                    // "".
                    valor = campo.getValue().isValueNode() ? campo.getValue().asText() : campo.getValue().toString();
                    break;
                }
            }
            // The value is XML-escaped because it lands inside the envelope. quoteReplacement
            // stops a "$" or "\" in it from being read as a group reference.
            matcher.appendReplacement(preenchido, Matcher.quoteReplacement(escaparXml(valor)));
        }
        matcher.appendTail(preenchido);
        return preenchido.toString();
    }

    /** A SOAP answer as JSON: the elements under the root (the envelope) as objects, their texts as strings. */
    protected String XmlToJsonPadraoRotina2650(String xml) throws IOException {
        return JSON.writeValueAsString(new XmlMapper().readTree(xml));
    }

    /**
     * Turns the JSON inside a SOAP request (from its first "{" to its last "}") into XML elements,
     * one per field, an array repeating its field's element; the text around it is kept, so an
     * envelope holding {{CLIENT_JSON}} gets the record as XML. Text without JSON comes back as it is.
     */
    protected String jsonToXmlPadraoRotina2650(String texto) throws IOException {
        int inicio = texto.indexOf('{');
        int fim = texto.lastIndexOf('}');
        // Also returns the text as it is when a "}" appears only before the first "{".
        if (inicio < 0 || fim < inicio) {
            return texto;
        }
        StringBuilder xml = new StringBuilder(texto.substring(0, inicio));
        // The top-level object has no name, so its fields are written bare. For example,
        // {"cli":{"cod":1,"tel":["a","b"]}} gives <cli><cod>1</cod><tel>a</tel><tel>b</tel></cli>.
        escreverXml(JSON.readTree(texto.substring(inicio, fim + 1)), null, xml);
        return xml.append(texto.substring(fim + 1)).toString();
    }

    private void escreverXml(JsonNode no, String nome, StringBuilder xml) {
        if (no.isArray()) {
            // An array writes no element of its own. Each item repeats the field's name, and an
            // empty array writes nothing.
            no.forEach(item -> escreverXml(item, nome, xml));
            return;
        }
        if (nome != null) {
            xml.append('<').append(nome).append('>');
        }
        if (no.isObject()) {
            no.fields().forEachRemaining(campo -> escreverXml(campo.getValue(), campo.getKey(), xml));
        } else if (!no.isNull()) {
            xml.append(escaparXml(no.asText()));
        }
        if (nome != null) {
            xml.append("</").append(nome).append('>');
        }
    }

    private static String escaparXml(String texto) {
        // "&" is replaced first, so the "&" of "&lt;" and "&gt;" is not escaped a second time.
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
