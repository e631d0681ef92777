/*
 * Applies the same Jolt-plus-Gson pipeline as TransformadorLayout, as a separate service, with
 * three differences. transformar parses the input before its try and without substituting an empty
 * string. It always serializes with plain Gson, so null-valued members are dropped.
 * transformarVariaveisTemporaria runs Jolt without TempoExecucaoUtils timing. After a successful
 * transformar, placeholders in the JSON are substituted, the four id fields are extracted as
 * string lists and the route is flagged as transformed.
 */
package br.com.welmeren.integracao.winthosmarthube.domain.transformador;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsontransformacao.DadosTransformados;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RotaServicoAPI;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.VariavelTemporaria;
import br.com.welmeren.integracao.winthosmarthube.domain.gestaofluxo.GestaoFluxoOperations;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.TempoExecucaoUtils;
import br.com.welmeren.integracao.winthosmarthube.infra.utils.Util;

import com.bazaarvoice.jolt.Chainr;
import com.bazaarvoice.jolt.JsonUtils;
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
public class TransformadorLayoutExterno {

    private static final Logger log = LoggerFactory.getLogger(TransformadorLayoutExterno.class);

    private GestaoFluxoOperations gestaoFluxoOperations;

    private final static Gson gson = new Gson();

    /**
     * Generic list type kept for the array case in getCampoNormalizado.
     */
    private final static Type LIST_STRING_TYPE = new TypeToken<List<String>>() {
    }.getType();

    @Autowired
    public TransformadorLayoutExterno(GestaoFluxoOperations gestaoFluxoOperations) {
        this.gestaoFluxoOperations = gestaoFluxoOperations;
    }

    /**
     * Any exception in the spec, the input or the mapping is logged and turned into a null result.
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
     * Generic overload: Gson fills clazz from the Jolt output, or null comes back on failure.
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
     * A new Chainr is built from the layout array on each call; nothing is cached between calls.
     */
    private String getObjetoTransformado(String layout, String dados) {
        List<Object> chainrSpecJSON = JsonUtils.jsonToList(layout);
        Chainr chainr = Chainr.fromSpec(chainrSpecJSON);
        Object inputJSONToObject = JsonUtils.jsonToObject(dados);
        String jsonObjetoTransformado = new Gson().toJson(chainr.transform(inputJSONToObject));
        return jsonObjetoTransformado;
    }

    /**
     * Spec and transform errors propagate, since only the mapping below is inside the try; a
     * mapping failure gives an empty list.
     */
    public List<VariavelTemporaria> transformarVariaveisTemporaria(RotaServicoAPI rotaServicoAPI, String respostaTransformadaJson) {
        List<Object> chainrSpecJSON = JsonUtils.jsonToList(rotaServicoAPI.getLayoutTransformacao());
        Chainr chainr = Chainr.fromSpec(chainrSpecJSON);
        Object inputJSONToObject = JsonUtils.jsonToObject(respostaTransformadaJson);
        String jsonObjetoTransformado = new Gson().toJson(chainr.transform(inputJSONToObject));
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
        // Parsed outside the try, so a malformed response makes JsonUtils throw to the caller
        // instead of producing a failure DadosTransformados.
        Object inputJSONToObject = JsonUtils.jsonToObject(respostaTransformadaJson);

        // Declared before the try so the catch can hand back the JSON produced so far.
        String jsonObjetoTransformado = "";
        try {
            // Plain Gson here, so null-valued members never reach the output or the id extraction.
            jsonObjetoTransformado = TempoExecucaoUtils.medirTempo(String.format("[%s] Transformação JSON para o serviço: %s", this.getClass().getSimpleName(), rotaServicoAPI.getServico()), rotaServicoAPI, () -> new Gson().toJson(chainr.transform(inputJSONToObject)), gestaoFluxoOperations, null);

            DadosTransformados dadosTransformados = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create().fromJson(jsonObjetoTransformado, DadosTransformados.class);

            // Null when the output is the JSON literal null; the route then stays unflagged and
            // null is returned.
            if (Objects.nonNull(dadosTransformados)) {

                // Substitution comes first so the extracted ids and the stored JSON hold resolved
                // values.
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
            // On any failure inside the try the caller gets empty lists, nulls, the partial JSON
            // and the message rather than an exception.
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
     * Calls Util only when "{{" is present, preferring empresaFilial and falling back to
     * getEmpresaApi().get().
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
     * Blank JSON or a missing key yields null. An array such as ["a","b"] becomes [a, b], and a
     * scalar such as 5 becomes ["5"]. The input must be a JSON object, and an object-valued or
     * explicit null member makes getAsString throw.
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
