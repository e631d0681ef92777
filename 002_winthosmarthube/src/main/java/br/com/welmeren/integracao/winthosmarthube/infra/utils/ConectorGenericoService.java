/*
 * Executes one HTTP call described by a Root layout and wraps the outcome in a RespostaChamada.
 * executar reads the method, headers, URL with query parameters and key/value body pairs from the
 * root's Request, then takes one of two paths. Layouts whose string form contains "(ZIP)" get a
 * byte[] response that is written to disk and unzipped. Others get an Object response whose body
 * is reserialized to a JSON string. PATCH bypasses the injected RestOperations and goes through an
 * Apache HttpClient, and failures on either path are caught and returned as an error-flagged
 * RespostaChamada rather than thrown.
 */
package br.com.welmeren.integracao.winthosmarthube.infra.utils;

import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Body;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Header;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Query;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Request;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Root;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.jsoncomunicacao.Url;
import br.com.welmeren.integracao.winthosmarthube.domain.entidades.processowinthor.RespostaChamada;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestOperations;
import org.springframework.web.util.UriComponentsBuilder;

@Slf4j
@Component
public class ConectorGenericoService {
    /**
     * Used for every non-PATCH call on both the ZIP and the JSON path.
     */
    @Autowired
    private RestOperations restOperations;


    /**
     * Call failures are not thrown: 4xx and 5xx exceptions keep the remote status, and anything
     * else, such as a malformed URL, ends as BAD_REQUEST with the exception message.
     */
    public RespostaChamada executar(final Root root) {
        RespostaChamada respostaChamada = RespostaChamada.builder().build();

        try {
            final HttpMethod metodo = getMethod(root);
            final HttpHeaders headers = getHeaders(root);
            final UriComponentsBuilder uriComponentsBuilder = getUrl(root);
            final Map<String, String> body = getBody(root);

            // se o layout contiver a palavra (ZIP), espera-se um zip como retorno do serviço
            if (isZip(root)) {
                // The ZIP path always sends the key/value body map, so bodyraw and form encoding
                // are not considered here.
                final HttpEntity<Map<String, String>> entity = entity(headers, body);
                final ResponseEntity<byte[]> response = responseZip(metodo, uriComponentsBuilder, entity);
                tratarRespostaChamadaZip(respostaChamada, response, root);
            } else {
                log.info("Fluxo: {}; Executando api {}: {}", new Object[]{root.getIdFluxo(), root.getName(), uriComponentsBuilder.toUriString()});
                log.trace("headers: {}", headers);
                final HttpEntity<?> entity = getEntityTipoRequisicao(root, headers, body);
            	// The pretty-printed body is built only when trace is on; if Jackson cannot
            	// serialize it, the entity's toString is logged instead.
            	if (log.isTraceEnabled()) {
            		try {
						String bodyJson = new ObjectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(entity.getBody());
						log.trace("entity body: {}", bodyJson);
					} catch (Exception e) {
						log.trace("entity: {}", entity);
					}
            	}
                final ResponseEntity<Object> httpResponse = responseJson(metodo, uriComponentsBuilder, entity);

                log.info("Fluxo: {}; ################### Retorno API ##############", root.getIdFluxo());
                tratarRespostaChamadaJson(respostaChamada, httpResponse);
            }

            return respostaChamada;
        } catch (HttpClientErrorException httpClientErrorException) {

            logErr(root, httpClientErrorException, "Erro 'Client' na chamada da API");
            respostaChamada.setStatus(httpClientErrorException.getStatusCode());
            respostaChamada.setMenssagem(Util.primeiraStringNaoNulaOuNaoVazia(
                    httpClientErrorException.getResponseBodyAsString(),
                    httpClientErrorException.getMessage()));
            respostaChamada.setErroRequisicao(true);
        } catch (HttpServerErrorException httpServerErrorException) {

            logErr(root, httpServerErrorException, "Erro 'Server' na chamada da API");
            respostaChamada.setStatus(httpServerErrorException.getStatusCode());
            respostaChamada.setErroRequisicao(true);
            respostaChamada.setMenssagem(Util.primeiraStringNaoNulaOuNaoVazia(
                    httpServerErrorException.getResponseBodyAsString(),
                    httpServerErrorException.getMessage()));
        } catch (final Exception e) {
            // Logs only the flow and layout name, leaving header values out of the log.
            log.error("Fluxo: {}; layout: {}", root.getIdFluxo(), root.getName());
            logErr(root, e, "Erro na chamada da API");
            respostaChamada.setStatus(HttpStatus.BAD_REQUEST);
            respostaChamada.setErroRequisicao(true);
            respostaChamada.setMenssagem(e.getMessage());
        }

        // Reached only after one of the catch blocks, since the success path returns inside the
        // try.
        return respostaChamada;
    }

    private void logErr(Root root, Throwable ex, String err) {
        final String errLog = String.format("[Servico: %s] - %s:%s", root.getName(), err, ex.getMessage());
        log.error(errLog);
    }

    /**
     * Precedence is a non-empty bodyraw first, then form encoding, then the plain key/value map
     * sent as the body.
     */
    private HttpEntity<?> getEntityTipoRequisicao(final Root root, final HttpHeaders headers, final Map<String, String> body) {
        final boolean hasBodyraw = hasBodyRaw(root);
        final boolean isFormUrlEncoded = isFormUrlEncode(headers, root);

        if (hasBodyraw) {
            Object raw = root.getRequest().get().getBodyraw();
            if (raw instanceof String) {
                String s = ((String) raw).trim();
                // A raw string starting with "[" is parsed into a List so the message converter
                // writes a JSON array; for example " [{"a":1}] " becomes a one-element list
                // holding a map. If parsing fails or the string does not start with "[", the
                // original untrimmed raw value is sent.
                if (s.startsWith("[")) {
                    try {
                        // garantir que arrays de objetos JSON sejam serializados corretamente
                        Object lista = new ObjectMapper().readValue(s, List.class);
                        return new HttpEntity<>(lista, headers);
                    } catch (Exception ignored) {
                        // se falhar, segue padrão
                    }
                }
            }
            return new HttpEntity<>(raw, headers);
        } else if(isFormUrlEncoded){
            return getEntityFormUrlEncode(body, headers);
        }

        return entity(headers, body);
    }

    /**
     * Each key gets exactly one value, and a null map yields an empty form rather than a null
     * body.
     */
    private HttpEntity<MultiValueMap<String, String>> getEntityFormUrlEncode(final Map<String, String> map, final HttpHeaders headers) {
        if (map == null) return new HttpEntity<>(new LinkedMultiValueMap<>(), headers);

        MultiValueMap<String, String> map1 = new LinkedMultiValueMap<>();
        for (String key : map.keySet()) {
            map1.add(key, map.get(key));
        }

        return new HttpEntity<>(map1, headers);
    }

    private boolean isFormUrlEncode(final HttpHeaders httpHeaders, final Root root) {
        // Only the first layout header whose key equals "content-type" ignoring case is checked,
        // and its value must equal the form media type exactly, ignoring case.
        final Header contentType = root.getRequest()
                .map(Request::getHeader)
                .orElse(new ArrayList<>())
                .stream()
                .filter(header -> "content-type".equalsIgnoreCase(header.getKey()))
                .findFirst()
                .orElse(null);

        boolean hasFormUrlEncoded = contentType != null && contentType.getValue() != null && MediaType.APPLICATION_FORM_URLENCODED_VALUE.equalsIgnoreCase(contentType.getValue());
        // Type and subtype are compared, so a parsed value with a charset parameter still matches.
        return hasFormUrlEncoded || MediaType.APPLICATION_FORM_URLENCODED.includes(httpHeaders.getContentType());
    }


    /**
     * Depends on whatever Root's toString produces: if that text contains "(ZIP)" anywhere, the
     * ZIP path is taken.
     */
    private boolean isZip(final Root root) {
        return root.toString().contains("(ZIP)");
    }


    private boolean hasBodyRaw(final Root root) {
        final Optional<Request> request = root.getRequest();

        // A whitespace-only bodyraw still counts as present; only null and the empty string do
        // not.
        return request != null && request.isPresent() && request.get().getBodyraw() != null && Objects.nonNull(request.get().getBodyraw()) && !"".equals(request.get().getBodyraw());
    }

    /**
     * An IOException from writing the file is printed and swallowed, so the result still carries
     * the HTTP status, headers and raw bytes.
     */
    private void tratarRespostaChamadaZip(final RespostaChamada respostaChamada, final ResponseEntity<byte[]> response, final Root root) {
        try {
            extrairZipPastaTemporaria(response, root);
        } catch (final IOException e) {
            e.printStackTrace();
        }

        respostaChamada.setStatus(response.getStatusCode());
        respostaChamada.setHeaders(Optional.of(response.getHeaders()));
        respostaChamada.setBody(Optional.of(response.getBody()));
        respostaChamada.setTipoRetorno("zip");
    }

    private void tratarRespostaChamadaJson(final RespostaChamada respostaChamada, final ResponseEntity<Object> response) {
        respostaChamada.setStatus(response.getStatusCode());
        respostaChamada.setHeaders(Optional.of(response.getHeaders()));
        final String body = converEmJson(response.getBody());

        // A null response body becomes Optional.empty; a serialization failure gives "" from
        // converEmJson, which is stored as a present value.
        respostaChamada.setBody(body == null ? Optional.empty() : Optional.of(body));
        respostaChamada.setTipoRetorno("json");
    }

    /**
     * Grava o zip retornado pela api e o extrai na pasta temporária
     */
    private void extrairZipPastaTemporaria(final ResponseEntity<byte[]> response, final Root root) throws IOException {
        // Files.write with default options creates the file or truncates an existing one, and the
        // bytes are then unzipped into the caminhoDeletePastaTemp folder.
        Files.write(Paths.get(root.getCaminhoArquivoZip()), response.getBody());

        try {
            final Path source = Paths.get(root.getCaminhoArquivoZip());
            final Path target = Paths.get(root.getCaminhoDeletePastaTemp());
            ZipFileUnZipExample.unzipFolder(source, target);
        } catch (final IOException e) {
            // Unzip failures are printed and swallowed, so the caller still treats the call as a
            // ZIP success.
            e.printStackTrace();
        }
    }

    private <T> ResponseEntity<Object> responseJson(final HttpMethod metodo, final UriComponentsBuilder uriComponentsBuilder, final HttpEntity<T> entity) {
        // PATCH is routed to executarPatch with its own HTTP client instead of restOperations.
        if (metodo.equals(HttpMethod.PATCH)) {
            return executarPatch(metodo, uriComponentsBuilder, entity);
        }
        // Object.class lets the converter return maps, lists or strings, which
        // tratarRespostaChamadaJson then serializes back to JSON text.
        return restOperations.exchange(uri(uriComponentsBuilder), metodo, entity, Object.class);


    }

    private ResponseEntity<byte[]> responseZip(final HttpMethod metodo, final UriComponentsBuilder uriComponentsBuilder, final HttpEntity<Map<String, String>> entity) {
        return restOperations.exchange(uri(uriComponentsBuilder), metodo, entity, byte[].class);
    }

    /**
     * The URI is built and encoded once, so query values are sent encoded and not re-expanded. A
     * plus sign is sent as %2B, as a server reads a bare one in the query as a space.
     */
    private URI uri(final UriComponentsBuilder uriComponentsBuilder) {
        return URI.create(uriComponentsBuilder.build().encode().toUriString().replace("+", "%2B"));
    }

    private HttpEntity<Map<String, String>> entity(final HttpHeaders headers, final Map<String, String> body) {
        return new HttpEntity<>(body, headers);

    }

    /**
     * Returns null for a null input and "" when Jackson cannot serialize, so callers must tell
     * these two cases apart.
     */
    public String converEmJson(final Object object) {
        try {
            if (Objects.isNull(object)) {
                return null;
            }

            return new ObjectMapper().writeValueAsString(object);
        } catch (final JsonProcessingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Later pairs with the same key overwrite earlier ones, and a missing Request gives an empty
     * map, not null.
     */
    private Map<String, String> getBody(final Root root) {
        final List<Body> bodys = root.getRequest()
                .map(Request::getBody)
                .orElse(new ArrayList<>());

        final Map<String, String> params = new HashMap<>();
        for (final Body body : bodys) {
            params.put(body.getKey(), body.getValue());
        }

        return params;
    }


    private HttpMethod getMethod(final Root root) {
        final String metodo = root.getRequest()
                .map(Request::getMethod)
                .orElse("");

        // Matching is case-sensitive: "post", an unknown method or a missing Request all yield
        // null.
        switch (metodo) {
            case "POST":
                return HttpMethod.POST;
            case "GET":
                return HttpMethod.GET;
            case "PUT":
                return HttpMethod.PUT;
            case "PATCH":
                return HttpMethod.PATCH;
            case "DELETE":
                return HttpMethod.DELETE;

            default:
                return null;
        }
    }

    /**
     * Layout headers are added in order, and repeated keys keep every value.
     */
    private HttpHeaders getHeaders(final Root root) {
        if (Objects.isNull(root)) {
            System.out.println("erro no Layout de comunicação, verifique se todas as variáveis estão configuradas");
        }

        final HttpHeaders headers = new HttpHeaders();
        final List<Header> listaHeaders = root.getRequest()
                .map(Request::getHeader)
                .orElse(new ArrayList<>());


        for (final Header header : listaHeaders) {
            headers.add(header.getKey(), header.getValue());
        }


        // A default JSON Content-Type is set only when the layout supplies no headers at all; a
        // layout with only an Authorization header gets no Content-Type from here.
        if (headers.isEmpty()) {
            headers.setContentType(MediaType.APPLICATION_JSON);
        }

        // Added with add, so a user-agent from the layout is kept alongside this value rather than
        // replaced.
        headers.add("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.99 Safari/537.36");

        return headers;
    }

    private UriComponentsBuilder getUrl(final Root root) {
        // A missing URL becomes "", which fromHttpUrl rejects with an exception that executar
        // reports as BAD_REQUEST.
        final String url = root.getRequest()
                .flatMap(Request::getUrl)
                .map(Url::getRaw)
                .orElse("");

        final List<Query> queryParams = root.getRequest()
                .flatMap(Request::getUrl)
                .map(Url::getQuery)
                .orElse(new ArrayList<>());

        final UriComponentsBuilder uriComponentsBuilder = UriComponentsBuilder.fromHttpUrl(url);
        for (final Query query : queryParams) {
            // queryParam appends, so a key listed twice is sent twice, as in ?k=1&k=2.
            uriComponentsBuilder.queryParam(query.getKey(), query.getValue());
        }

        return uriComponentsBuilder;
    }

    /**
     * Any failure is thrown on with its cause, so executar reports it as BAD_REQUEST with that
     * message.
     */
    private <T> ResponseEntity<Object> executarPatch(final HttpMethod metodo, final UriComponentsBuilder uriComponentsBuilder, final HttpEntity<T> entity) {
        // A new client is built and closed on every PATCH call by try-with-resources.
        try (final CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            final URI url = uri(uriComponentsBuilder);
            // A String body is sent as is; any other body, such as a map, is serialized as JSON.
            String requestBody = entity.getBody() instanceof String ? (String) entity.getBody() : new GsonBuilder().create().toJson(entity.getBody());
            MultiValueMap<String, String> requestHeaders = entity.getHeaders();

            final HttpPatch httpPatch = new HttpPatch(url);
            // All request headers, including Content-Type, are copied to the PATCH request.
            requestHeaders.forEach((chave, valores) -> valores.forEach(valor -> httpPatch.addHeader(chave, valor)));
            // The body is sent as UTF-8 JSON regardless of the layout's own Content-Type header.
            StringEntity requestEntity = new StringEntity(requestBody, ContentType.APPLICATION_JSON);
            httpPatch.setEntity(requestEntity);
            HttpResponse response = httpClient.execute(httpPatch);
            int statusCode = response.getStatusLine().getStatusCode();
            // The response body is read fully as text, and non-2xx statuses are returned as a
            // normal ResponseEntity instead of being thrown as on the RestOperations path.
            String responseBody = EntityUtils.toString(response.getEntity());
            System.out.println(responseBody);
            HttpHeaders responseHeaders = new HttpHeaders();
            // A response without a Content-Type header throws here and is reported as a failure.
            responseHeaders.set("Content-Type", response.getFirstHeader("Content-Type").getValue());
            // The body is a String, so converEmJson later writes it as a quoted JSON string; for
            // example {"a":1} is stored as "{\"a\":1}".
            ResponseEntity<Object> responseEntity = new ResponseEntity<Object>(responseBody, responseHeaders, statusCode);

            return responseEntity;
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }


}
