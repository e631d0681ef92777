/*
 * Runs Jolt transformations over JSON input, using a spec (the layout) that is a JSON array, and
 * maps the output with Gson into a map, a caller-chosen class, a list of VariavelTemporaria or a
 * DadosTransformados. For DadosTransformados, transformar times the Jolt run through
 * TempoExecucaoUtils with the injected GestaoFluxoOperations. It then resolves placeholders
 * through Util when the output contains "{{", and reads idExterno, idInterno, tipoIdInterno and
 * codEmpresaFilial from the resulting JSON as string lists via getCampoNormalizado. On success it
 * flags the RotaServicoAPI as transformed, the one piece of caller state it changes.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.transformador;

import com.bazaarvoice.jolt.Chainr;
import com.bazaarvoice.jolt.JsonUtils;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TransformadorLayout {

    private static final Logger log = LoggerFactory.getLogger(TransformadorLayout.class);

    private GestaoFluxoOperations gestaoFluxoOperations;

    private final static Gson gson = new Gson();

    /**
     * Captured generic type so Gson can build a List<String> from a JSON array in
     * getCampoNormalizado; a raw List.class would lose the element type.
     */
    private final static Type LIST_STRING_TYPE = new TypeToken<List<String>>() {
    }.getType();

    @Autowired
    public TransformadorLayout(GestaoFluxoOperations gestaoFluxoOperations) {
        this.gestaoFluxoOperations = gestaoFluxoOperations;
    }

    /**
     * Returns null instead of throwing when the spec, the input or the mapping fails, so callers
     * must check the result for null.
     */
    public Map<String, Object> transformarJson(String layout, String dados) {
        try {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            String jsonObjetoTransformado = this.getObjetoTransformado(layout, dados);
            return new Gson().fromJson(jsonObjetoTransformado, type);
        } catch (Exception e) {
            String msg = "Erro ao transformar Json: ".concat(e.getMessage());
            log.error(msg);
            return null;
        }
    }

    /**
     * Same pipeline as the map overload but binds the Jolt output to clazz; any failure is logged
     * and yields null.
     */
    public <T> T transformarJson(Class<T> clazz, String layout, String dados) {
        try {
            String jsonObjetoTransformado = this.getObjetoTransformado(layout, dados);
            return new Gson().fromJson(jsonObjetoTransformado, clazz);
        } catch (Exception e) {
            String msg = "Erro ao transformar Json: ".concat(e.getMessage());
            log.error(msg);
            return null;
        }
    }

    /**
     * Builds a fresh Chainr from the layout on every call, so nothing is cached between calls; an
     * invalid spec or input throws here and is caught by both transformarJson overloads.
     */
    private String getObjetoTransformado(String layout, String dados) {
        List<Object> chainrSpecJSON = JsonUtils.jsonToList(layout);
        Chainr chainr = Chainr.fromSpec(chainrSpecJSON);
        Object inputJSONToObject = JsonUtils.jsonToObject(dados);
        String jsonObjetoTransformado = new Gson().toJson(chainr.transform(inputJSONToObject));
        return jsonObjetoTransformado;
    }

    /**
     * Spec parsing and the timed Jolt run sit outside the try, so their exceptions reach the
     * caller; only the Gson mapping to VariavelTemporaria is caught, and then an empty list comes
     * back.
     */
    public List<VariavelTemporaria> transformarVariaveisTemporaria(RotaServicoAPI rotaServicoAPI, String respostaTransformadaJson) {

        List<Object> chainrSpecJSON = JsonUtils.jsonToList(rotaServicoAPI.getLayoutTransformacao());
        Chainr chainr = Chainr.fromSpec(chainrSpecJSON);
        Object inputJSONToObject = JsonUtils.jsonToObject(respostaTransformadaJson);


        String jsonObjetoTransformado = TempoExecucaoUtils.medirTempo(String.format("[%s] Transformação Variaveis Temporaria JSON para o serviço: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> new Gson().toJson(chainr.transform(inputJSONToObject)), gestaoFluxoOperations, null);

        try {
            return new Gson().fromJson(jsonObjetoTransformado, new TypeToken<List<VariavelTemporaria>>() {
            }.getType());
        } catch (Exception e) {
            String msg = "Erro ao transformar Json: ".concat(e.getMessage());
            log.error(msg);
            return new ArrayList<>();
        }
    }

    public DadosTransformados transformar(RotaServicoAPI rotaServicoAPI, String respostaTransformadaJson) {

        List<Object> chainrSpecJSON = JsonUtils.jsonToList(rotaServicoAPI.getLayoutTransformacao());
        Chainr chainr = Chainr.fromSpec(chainrSpecJSON);

        // An empty response becomes an empty object so JsonUtils can parse it, and the Jolt spec
        // then runs over {}.
        if (respostaTransformadaJson.isEmpty()) {
            respostaTransformadaJson = "{}";
        }

        Object inputJSONToObject = JsonUtils.jsonToObject(respostaTransformadaJson);

        // Declared outside the try so the catch block can return whatever JSON was produced before
        // the failure; it is still "" if the timed transform threw.
        String jsonObjetoTransformado = "";
        try {
            jsonObjetoTransformado = TempoExecucaoUtils.medirTempo(String.format("[%s] Transformação JSON para o serviço: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> {
                // Plain Gson omits members whose value is null by default, so this route flag
                // switches to JsonUtils serialization when null fields must survive into the
                // output.
                if (rotaServicoAPI.isManterCamposNulos()) {
                    return JsonUtils.toJsonString(chainr.transform(inputJSONToObject));
                }
                return new Gson().toJson(chainr.transform(inputJSONToObject));
            }, gestaoFluxoOperations, null);

            // Only fields marked @Expose are read from the output here; the four id lists are
            // filled separately below.
            DadosTransformados dadosTransformados = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create().fromJson(jsonObjetoTransformado, DadosTransformados.class);

            // Gson returns null when the serialized output is the JSON literal null; that null is
            // then returned as is and the route is not marked transformed.
            if (Objects.nonNull(dadosTransformados)) {

                // Placeholders are resolved before the ids are read, so the extracted lists and
                // the stored JSON carry substituted values rather than raw {{ markers.
                jsonObjetoTransformado = substituiVariaveisRetornoTransformacao(jsonObjetoTransformado, rotaServicoAPI);

                dadosTransformados.setIdExterno(this.getIdExternoNormalizado(jsonObjetoTransformado));
                dadosTransformados.setIdInterno(this.getIdInternoNormalizado(jsonObjetoTransformado));
                dadosTransformados.setTipoIdInterno(this.getTipoIdInternoNormalizado(jsonObjetoTransformado));
                dadosTransformados.setCodEmpresaFilial(this.getCodEmpresaFilialNormalizado(jsonObjetoTransformado));
                dadosTransformados.setJsonDadosTransformados(Util.tratarNulo(jsonObjetoTransformado));
                rotaServicoAPI.setTransformado(true);
            }

            return dadosTransformados;
        } catch (Exception e) {
            String msg = "Erro ao transformar Json: ".concat(e.getMessage());
            log.error(msg);
            // Failure result: three empty lists, two nulls, the partial JSON and the exception
            // message, so callers get an object instead of an exception.
            return new DadosTransformados(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, null, jsonObjetoTransformado, e.getMessage());
        }
    }

    public List<String> getIdExternoNormalizado(String json) {
        return this.getCampoNormalizado(json, "idExterno");
    }

    public List<String> getIdInternoNormalizado(String json) {
        return this.getCampoNormalizado(json, "idInterno");
    }

    public List<String> getCodEmpresaFilialNormalizado(String json) {
        return this.getCampoNormalizado(json, "codEmpresaFilial");
    }

    public List<String> getTipoIdInternoNormalizado(String json) {
        return this.getCampoNormalizado(json, "tipoIdInterno");
    }

    /**
     * Leaves the JSON untouched unless "{{" appears; the route's empresaFilial is used when set,
     * otherwise getEmpresaApi().get() supplies the company value.
     */
    public String substituiVariaveisRetornoTransformacao(String json, RotaServicoAPI rotaServicoAPI) {

        if (json.contains("{{")) {
            if (rotaServicoAPI.getEmpresaFilial() != null) {
                json = Util.substituirVariaveisRetornoString(json, rotaServicoAPI.getVariaveisAPI(), rotaServicoAPI.getEmpresaFilial());
            } else {
                json = Util.substituirVariaveisRetornoString(json, rotaServicoAPI.getVariaveisAPI(), rotaServicoAPI.getEmpresaApi().get());
            }
        }

        return json;
    }

    /**
     * Returns null for null or blank JSON and for a missing key. An array is mapped element by
     * element, e.g. {"idInterno":["7","8"]} gives [7, 8], and a scalar is wrapped, e.g.
     * {"idInterno":42} gives ["42"]. The input must be a JSON object. A nested-object value or an
     * explicit null member makes getAsString throw, which transformar's catch turns into its
     * failure result.
     */
    public List<String> getCampoNormalizado(String json, String nomeCampo) {

        if (json == null || json.trim().isEmpty()) {
            return null;
        }

        JsonObject jsonObject = gson.fromJson(json, JsonObject.class);

        if (!jsonObject.has(nomeCampo)) {
            return null;
        }

        JsonElement jsonElement = jsonObject.get(nomeCampo);

        if (jsonElement.isJsonArray()) {
            return gson.fromJson(jsonElement, LIST_STRING_TYPE);
        } else {
            return Collections.singletonList(jsonElement.getAsString());
        }
    }
}
