/*
 * Stand-in for two outside things 002 talks to over HTTP, on one localhost port:
 * - the ERP's application server, addressed by the ERP parameters IPMOBILE/PORTAMOBILE of filial 99:
 *   GET / (answered with a Content-Length) and GET /winthor/ferramenta/servidor/v1/info/winthor-features/all
 *   (the services and bundle versions it holds, from erp-features.json), which DependencyValidate checks;
 * - the outside REST and SOAP APIs that flow routes call: OAuth2-style token issue and refresh, paged and plain
 *   lists, record intake, status query, lots, a zipped answer and a SOAP endpoint, over the collections, clients
 *   and rules of stub-api-data.json.
 * Every answer is computed from what it holds and receives. Start: StubApiServer [port] [state file] (default
 * 8099), or StubApiServer.start(port) from a test (port 0 takes a free one; porta() tells which). Given a state
 * file, it keeps there what it issued and received (tokens, lots, records and their status, sequences), as a
 * real server does across its restarts: loaded at start when the file exists, written after each request
 * that may change it. Without one it starts from stub-api-data.json alone.
 */
package br.com.welmeren.integracao.stubs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StubApiServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String FEATURES_PATH = "/winthor/ferramenta/servidor/v1/info/winthor-features/all";
    private static final Set<String> PARAMS_RESERVADOS = Set.of("page", "pageSize", "lote", "ids");
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private record Resposta(int status, String tipo, byte[] corpo) { }

    private static class Colecao {
        String chave;
        List<String> obrigatorios = new ArrayList<>();
        Map<String, String> refs = new LinkedHashMap<>();
        List<ObjectNode> registros = new ArrayList<>();
        Map<String, Recebido> recebidos = new LinkedHashMap<>();
        int sequencia;
    }

    private record Recebido(String id, String status, String mensagem, String lote, ObjectNode registro) { }

    private final HttpServer http;
    private final ArrayNode features;
    private final JsonNode clientes;
    private final long ttlPadrao;
    private final Map<String, Colecao> colecoes = new LinkedHashMap<>();
    private final Map<String, Object[]> tokens = new LinkedHashMap<>();      // access token -> {client_id, expira em ms}
    private final Map<String, String> refreshTokens = new LinkedHashMap<>(); // refresh token -> client_id
    private final Map<String, Boolean> lotes = new LinkedHashMap<>();        // lote -> aberto
    private final Path estado;

    public static void main(String[] args) throws IOException {
        StubApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099, args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("StubApiServer ouvindo em http://localhost:" + s.porta());
    }

    public static StubApiServer start(int porta) throws IOException {
        return start(porta, null);
    }

    private static StubApiServer start(int porta, Path estado) throws IOException {
        return new StubApiServer(porta, recurso("erp-features.json").get("services"), recurso("stub-api-data.json"), estado);
    }

    private static JsonNode recurso(String nome) throws IOException {
        try (InputStream in = StubApiServer.class.getResourceAsStream("/" + nome)) {
            return JSON.readTree(in);
        }
    }

    private StubApiServer(int porta, JsonNode features, JsonNode dados, Path estado) throws IOException {
        this.estado = estado;
        this.features = (ArrayNode) features.deepCopy();
        this.clientes = dados.get("clients");
        this.ttlPadrao = dados.path("tokenTtlSeconds").asLong(3600);
        dados.get("collections").fields().forEachRemaining(e -> {
            Colecao c = new Colecao();
            c.chave = e.getValue().path("key").asText("id");
            e.getValue().path("required").forEach(f -> c.obrigatorios.add(f.asText()));
            e.getValue().path("refs").fields().forEachRemaining(r -> c.refs.put(r.getKey(), r.getValue().asText()));
            e.getValue().path("records").forEach(r -> c.registros.add((ObjectNode) r.deepCopy()));
            colecoes.put(e.getKey(), c);
        });
        if (estado != null && Files.exists(estado)) {
            carregarEstado();
        }
        http = HttpServer.create(new InetSocketAddress("localhost", porta), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::tratar);
        http.start();
    }

    public int porta() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The services the ERP server holds, live: a test may change a version or remove a service. */
    public ArrayNode features() {
        return features;
    }

    /** The records a collection holds, live. */
    public synchronized List<ObjectNode> registros(String colecao) {
        return colecoes.get(colecao).registros;
    }

    /** Makes every issued access token expire now (refresh tokens stay valid). */
    public synchronized void expirarTokens() {
        tokens.values().forEach(t -> t[1] = 0L);
    }

    private void carregarEstado() throws IOException {
        JsonNode e = JSON.readTree(estado.toFile());
        e.get("tokens").fields().forEachRemaining(t -> tokens.put(t.getKey(),
                new Object[] {t.getValue().get(0).asText(), t.getValue().get(1).asLong()}));
        refreshTokens.putAll(JSON.convertValue(e.get("refreshTokens"), new TypeReference<Map<String, String>>() { }));
        lotes.putAll(JSON.convertValue(e.get("lotes"), new TypeReference<Map<String, Boolean>>() { }));
        e.get("colecoes").fields().forEachRemaining(x -> {
            Colecao c = colecoes.get(x.getKey());
            c.sequencia = x.getValue().get("sequencia").asInt();
            c.registros.clear();
            x.getValue().get("registros").forEach(r -> c.registros.add((ObjectNode) r));
            c.recebidos.putAll(JSON.convertValue(x.getValue().get("recebidos"), new TypeReference<Map<String, Recebido>>() { }));
        });
    }

    private void salvarEstado() throws IOException {
        ObjectNode e = JSON.createObjectNode();
        e.set("tokens", JSON.valueToTree(tokens));
        e.set("refreshTokens", JSON.valueToTree(refreshTokens));
        e.set("lotes", JSON.valueToTree(lotes));
        ObjectNode cs = e.putObject("colecoes");
        colecoes.forEach((nome, c) -> cs.putObject(nome).put("sequencia", c.sequencia)
                .<ObjectNode>set("registros", JSON.valueToTree(c.registros)).set("recebidos", JSON.valueToTree(c.recebidos)));
        JSON.writeValue(estado.toFile(), e);
    }

    private void tratar(HttpExchange ex) throws IOException {
        Resposta r;
        try {
            byte[] corpo = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                r = rotear(ex, corpo);
                if (estado != null && !ex.getRequestMethod().equals("GET")) {
                    salvarEstado();
                }
            }
        } catch (Exception e) {
            r = json(400, JSON.createObjectNode().put("success", false).put("error", "requisicao invalida")
                    .put("observation", String.valueOf(e.getMessage())));
        }
        ex.getResponseHeaders().set("Content-Type", r.tipo());
        ex.sendResponseHeaders(r.status(), r.corpo().length == 0 ? -1 : r.corpo().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.corpo());
        }
    }

    private Resposta rotear(HttpExchange ex, byte[] corpo) throws Exception {
        String metodo = ex.getRequestMethod();
        String caminho = ex.getRequestURI().getPath();
        String[] p = Arrays.stream(caminho.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        Map<String, String> q = pares(ex.getRequestURI().getRawQuery());
        boolean get = metodo.equals("GET"), post = metodo.equals("POST"), put = metodo.equals("PUT");

        if (p.length == 0) {
            return get ? new Resposta(200, "text/plain; charset=UTF-8", "servidor de aplicacao do ERP".getBytes(StandardCharsets.UTF_8))
                    : naoEncontrado(metodo, caminho);
        }
        if (caminho.equals(FEATURES_PATH) && get) {
            return json(200, features);
        }
        if (caminho.equals("/oauth/token") && post) {
            return token(corpo);
        }
        if (p[0].equals("soap") && p.length <= 2 && post) {
            return soap(ex, p.length == 2 ? p[1] : null, corpo);
        }
        boolean conhecido = (p[0].equals("api") && p.length >= 2 && p.length <= 3) || (p[0].equals("zip") && p.length == 2)
                || (p[0].equals("lotes") && p.length <= 3);
        if (!conhecido) {
            return naoEncontrado(metodo, caminho);
        }
        if (!autorizado(ex, null)) {
            return json(401, JSON.createObjectNode().put("error", "invalid_token")
                    .put("error_description", "token ausente, invalido ou expirado"));
        }
        if (p[0].equals("lotes")) {
            return lotes(metodo, p, corpo, caminho);
        }
        Colecao c = colecoes.get(p[1]);
        if (c == null) {
            return naoEncontrado(metodo, caminho);
        }
        if (p[0].equals("zip") && (get || post)) {
            return zip(p[1], c, q);
        }
        if (p[0].equals("api") && p.length == 2 && get) {
            return json(200, listar(c, q));
        }
        if (p[0].equals("api") && p.length == 3 && get && p[2].equals("status")) {
            List<String> ids = q.containsKey("ids") ? Arrays.asList(q.get("ids").split(",")) : null;
            List<Recebido> l = c.recebidos.values().stream().filter(r -> ids == null || ids.contains(r.id()))
                    .filter(r -> confere(r.registro(), q))
                    .collect(Collectors.toList());
            return l.isEmpty() ? json(404, JSON.createObjectNode().put("status", "DESCONHECIDO").put("mensagem", "nenhum registro recebido"))
                    : json(200, situacao(l, false));
        }
        if (p[0].equals("api") && p.length == 3 && get) {
            ObjectNode r = buscar(c, p[2]);
            return r == null ? naoEncontrado(metodo, caminho) : json(200, r);
        }
        if (p[0].equals("api") && ((p.length == 2 && post) || (p.length == 3 && put))) {
            return receber(c, JSON.readTree(corpo), p.length == 3 ? p[2] : null, q.get("lote"));
        }
        return naoEncontrado(metodo, caminho);
    }

    // ---- token (grant_type client_credentials or refresh_token, body form-urlencoded) ----

    private Resposta token(byte[] corpo) {
        Map<String, String> f = pares(new String(corpo, StandardCharsets.UTF_8));
        // A request without grant_type is taken as client_credentials here, unlike OAuth2, where
        // grant_type is required and leaving it out is an invalid_request error.
        String grant = f.getOrDefault("grant_type", "client_credentials");
        JsonNode cliente;
        switch (grant) {
            case "client_credentials":
                cliente = cliente("client_id", f.get("client_id"), "client_secret", f.get("client_secret"));
                break;
            case "refresh_token":
                // The refresh_token grant checks no client_id or client_secret, only that the
                // refresh token was issued, unlike OAuth2, where a confidential client must also
                // authenticate on this grant.
                String id = refreshTokens.remove(String.valueOf(f.get("refresh_token")));
                cliente = id == null ? null : cliente("client_id", id, "client_id", id);
                break;
            default:
                return json(400, JSON.createObjectNode().put("error", "unsupported_grant_type"));
        }
        if (cliente == null) {
            return json(grant.equals("client_credentials") ? 401 : 400, JSON.createObjectNode()
                    .put("error", grant.equals("client_credentials") ? "invalid_client" : "invalid_grant"));
        }
        return json(200, emitirToken(cliente));
    }

    private JsonNode cliente(String campo1, String valor1, String campo2, String valor2) {
        for (JsonNode c : clientes) {
            if (c.path(campo1).asText().equals(valor1) && c.path(campo2).asText().equals(valor2)) {
                return c;
            }
        }
        return null;
    }

    private ObjectNode emitirToken(JsonNode cliente) {
        String clientId = cliente.path("client_id").asText();
        long ttl = cliente.path("expires_in").asLong(ttlPadrao);
        String access = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
        tokens.put(access, new Object[] {clientId, System.currentTimeMillis() + ttl * 1000});
        // Every token answer carries a refresh_token, even on the client_credentials grant, for
        // which OAuth2 advises against issuing one.
        refreshTokens.put(refresh, clientId);
        return JSON.createObjectNode().put("access_token", access).put("token_type", "Bearer")
                .put("expires_in", ttl).put("refresh_token", refresh);
    }

    private boolean autorizado(HttpExchange ex, String tokenNoCorpo) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        String t = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : tokenNoCorpo;
        Object[] info = t == null ? null : tokens.get(t);
        return info != null && (Long) info[1] > System.currentTimeMillis();
    }

    // ---- collections: lists, intake, status, lots, zip ----

    /** Paged when page (1-based, with pageSize) is given: {"hasNext","items"}; else a plain array. */
    private JsonNode listar(Colecao c, Map<String, String> q) {
        List<ObjectNode> l = c.registros.stream().filter(r -> confere(r, q)).collect(Collectors.toList());
        if (!q.containsKey("page")) {
            return JSON.valueToTree(l);
        }
        int tamanho = Integer.parseInt(q.getOrDefault("pageSize", "50"));
        int inicio = (Integer.parseInt(q.get("page")) - 1) * tamanho;
        ObjectNode pagina = JSON.createObjectNode().put("hasNext", inicio + tamanho < l.size());
        pagina.putArray("items").addAll(l.subList(Math.min(Math.max(inicio, 0), l.size()), Math.min(Math.max(inicio + tamanho, 0), l.size())));
        return pagina;
    }

    private static boolean confere(JsonNode r, Map<String, String> filtros) {
        return r != null && filtros.entrySet().stream().filter(e -> !PARAMS_RESERVADOS.contains(e.getKey()))
                .allMatch(e -> r.path(e.getKey()).asText().equals(e.getValue()));
    }

    private static ObjectNode buscar(Colecao c, String id) {
        return c.registros.stream().filter(r -> r.path(c.chave).asText().equals(id)).findFirst().orElse(null);
    }

    /** One object: 201 (200 on PUT) when accepted, 422 when rejected. An array: 200 with each record's result. */
    private Resposta receber(Colecao c, JsonNode corpo, String id, String lote) {
        if (lote != null && !lotes.containsKey(lote)) {
            return json(404, JSON.createObjectNode().put("success", false).put("observation", "lote desconhecido: " + lote));
        }
        if (lote != null && !lotes.get(lote)) {
            return json(409, JSON.createObjectNode().put("success", false).put("observation", "lote fechado: " + lote));
        }
        List<Recebido> l = new ArrayList<>();
        for (JsonNode r : corpo.isArray() ? corpo : JSON.createArrayNode().add(corpo)) {
            if (!r.isObject()) {
                return json(400, JSON.createObjectNode().put("success", false).put("observation", "registro nao e um objeto JSON"));
            }
            if (id != null) {
                ((ObjectNode) r).put(c.chave, id);
            }
            l.add(registrar(c, (ObjectNode) r, lote));
        }
        if (!corpo.isArray()) {
            Recebido r = l.get(0);
            boolean aceito = r.status().equals("PROCESSADO");
            return json(aceito ? (id == null ? 201 : 200) : 422, JSON.createObjectNode().put("success", aceito)
                    .put("status", r.status()).put("idWinthor", r.id()).put("observation", r.mensagem()));
        }
        ObjectNode s = situacao(l, false);
        return json(200, JSON.createObjectNode().put("success", s.get("rejeitados").asInt() == 0)
                .put("recebidos", l.size()).put("rejeitados", s.get("rejeitados").asInt()).set("registros", s.get("registros")));
    }

    /** Checks a received record against its collection's rules; an accepted one joins (or replaces) the held records. */
    private Recebido registrar(Colecao c, ObjectNode r, String lote) {
        if (r.path(c.chave).asText().isEmpty()) {
            String novo;
            do {
                novo = String.valueOf(++c.sequencia);
            } while (buscar(c, novo) != null || c.recebidos.containsKey(novo));
            r.put(c.chave, novo);
        }
        String id = r.path(c.chave).asText();
        List<String> erros = new ArrayList<>();
        c.obrigatorios.stream().filter(f -> r.path(f).isMissingNode() || r.path(f).isNull() || (r.path(f).isValueNode() && r.path(f).asText().isBlank()))
                .forEach(f -> erros.add("campo obrigatorio ausente: " + f));
        c.refs.forEach((campo, outra) -> {
            if (r.hasNonNull(campo) && buscar(colecoes.get(outra), r.get(campo).asText()) == null) {
                erros.add(campo + " " + r.get(campo).asText() + " nao existe em " + outra);
            }
        });
        if (erros.isEmpty()) {
            c.registros.removeIf(x -> x.path(c.chave).asText().equals(id));
            c.registros.add(r);
        }
        Recebido rec = new Recebido(id, erros.isEmpty() ? "PROCESSADO" : "REJEITADO",
                erros.isEmpty() ? "registro aceito" : String.join("; ", erros), lote, r);
        c.recebidos.put(id, rec);
        return rec;
    }

    private ObjectNode situacao(List<Recebido> l, boolean aberto) {
        ArrayNode registros = JSON.createArrayNode();
        List<String> motivos = new ArrayList<>();
        for (Recebido r : l) {
            registros.addObject().put("id", r.id()).put("status", r.status()).put("mensagem", r.mensagem());
            if (r.status().equals("REJEITADO")) {
                motivos.add(r.id() + ": " + r.mensagem());
            }
        }
        String status = aberto ? "EMPROCESSAMENTO" : motivos.isEmpty() ? "PROCESSADO" : "REJEITADO";
        ObjectNode s = JSON.createObjectNode().put("status", status)
                .put("mensagem", aberto ? "lote em processamento" : motivos.isEmpty() ? "todos os registros processados" : String.join(" | ", motivos))
                .put("total", l.size()).put("rejeitados", motivos.size());
        s.set("registros", registros);
        return s;
    }

    /** POST /lotes opens a lot; GET /lotes/{id} tells its status; POST|PUT /lotes/{id}/fechar closes it. */
    private Resposta lotes(String metodo, String[] p, byte[] corpo, String caminho) {
        if (p.length == 1 && metodo.equals("POST")) {
            String id = "LOTE-" + (lotes.size() + 1);
            lotes.put(id, true);
            ObjectNode r = JSON.createObjectNode().put("success", true);
            r.putObject("data").put("lote", id).put("status", "ABERTO");
            return json(201, r);
        }
        String id = p.length > 1 ? p[1] : null;
        if (!lotes.containsKey(id)) {
            return naoEncontrado(metodo, caminho);
        }
        List<Recebido> l = colecoes.values().stream().flatMap(c -> c.recebidos.values().stream())
                .filter(r -> id.equals(r.lote())).collect(Collectors.toList());
        if (p.length == 2 && metodo.equals("GET")) {
            return json(200, situacao(l, lotes.get(id)).put("lote", id));
        }
        if (p.length == 3 && p[2].equals("fechar") && (metodo.equals("POST") || metodo.equals("PUT"))) {
            lotes.put(id, false);
            ObjectNode s = situacao(l, false);
            ObjectNode r = JSON.createObjectNode().put("success", !l.isEmpty() && s.get("rejeitados").asInt() == 0);
            r.putObject("data").put("lote", id).put("recebidos", l.size()).put("rejeitados", s.get("rejeitados").asInt())
                    .put("mensagem", l.isEmpty() ? "nenhum dado dentro do lote" : s.get("mensagem").asText());
            return json(200, r);
        }
        return naoEncontrado(metodo, caminho);
    }

    /** The (filtered, optionally paged) records as one XML file each, zipped: {colecao}/{chave}.xml. */
    private Resposta zip(String nome, Colecao c, Map<String, String> q) throws IOException {
        JsonNode l = listar(c, q);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bytes)) {
            for (JsonNode r : l.isArray() ? l : l.get("items")) {
                z.putNextEntry(new ZipEntry(nome + "/" + r.path(c.chave).asText() + ".xml"));
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
                xml(nome.endsWith("s") ? nome.substring(0, nome.length() - 1) : nome, r, xml);
                z.write(xml.toString().getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return new Resposta(200, "application/zip", bytes.toByteArray());
    }

    // ---- SOAP 1.1: POST /soap[/{colecao}], operations autenticar, consultar, enviar ----

    private Resposta soap(HttpExchange ex, String nome, byte[] corpo) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Element env = f.newDocumentBuilder().parse(new ByteArrayInputStream(corpo)).getDocumentElement();
        Element body = filhos(env).stream().filter(e -> "Body".equals(e.getLocalName())).findFirst().orElse(null);
        Element op = body == null || filhos(body).isEmpty() ? null : filhos(body).get(0);
        if (op == null) {
            return falha("Client", "envelope SOAP sem operacao");
        }
        String nomeOp = op.getLocalName();
        StringBuilder r = new StringBuilder("<" + nomeOp + "Response>");
        if (nomeOp.equals("autenticar")) {
            JsonNode cliente = cliente("username", texto(op, "usuario"), "password", texto(op, "senha"));
            if (cliente == null) {
                return falha("Client", "usuario ou senha invalidos");
            }
            ObjectNode t = emitirToken(cliente);
            r.append("<success>true</success><token>").append(t.get("access_token").asText())
                    .append("</token><expiresIn>").append(t.get("expires_in").asText()).append("</expiresIn>");
        } else if (nomeOp.equals("consultar") || nomeOp.equals("enviar")) {
            if (!autorizado(ex, texto(env, "token"))) {
                return falha("Client", "token ausente, invalido ou expirado");
            }
            Colecao c = nome == null ? null : colecoes.get(nome);
            if (c == null) {
                return falha("Client", "colecao desconhecida: " + nome);
            }
            if (nomeOp.equals("consultar")) {
                Map<String, String> q = new LinkedHashMap<>();
                filhos(op).stream().filter(e -> !e.getLocalName().equals("token"))
                        .forEach(e -> q.put(e.getLocalName().equals("pagina") ? "page" : e.getLocalName().equals("tamanho") ? "pageSize"
                                : e.getLocalName(), e.getTextContent().trim()));
                JsonNode l = listar(c, q);
                r.append("<success>true</success><hasNext>").append(l.path("hasNext").asBoolean(false)).append("</hasNext><registros>");
                (l.isArray() ? l : l.get("items")).forEach(x -> xml("registro", x, r));
                r.append("</registros>");
            } else {
                List<Element> regs = filhos(op).stream().filter(e -> e.getLocalName().equals("registro")).collect(Collectors.toList());
                List<Recebido> l = new ArrayList<>();
                for (Element e : regs.isEmpty() ? List.of(op) : regs) {
                    ObjectNode reg = json(e);
                    reg.remove("token");
                    l.add(registrar(c, reg, null));
                }
                ObjectNode s = situacao(l, false);
                r.append("<success>").append(s.get("rejeitados").asInt() == 0).append("</success>");
                xml("registros", JSON.createObjectNode().set("registro", s.get("registros")), r);
            }
        } else {
            return falha("Client", "operacao desconhecida: " + nomeOp);
        }
        return envelope(200, r.append("</").append(nomeOp).append("Response>").toString());
    }

    private Resposta falha(String codigo, String mensagem) {
        StringBuilder s = new StringBuilder("<soapenv:Fault><faultcode>soapenv:" + codigo + "</faultcode>");
        xml("faultstring", JSON.getNodeFactory().textNode(mensagem), s);
        return envelope(500, s.append("</soapenv:Fault>").toString());
    }

    private static Resposta envelope(int status, String corpo) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"" + SOAP_NS
                + "\"><soapenv:Body>" + corpo + "</soapenv:Body></soapenv:Envelope>";
        return new Resposta(status, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static List<Element> filhos(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static String texto(Element e, String nome) {
        for (Element f : filhos(e)) {
            String t = nome.equals(f.getLocalName()) ? f.getTextContent().trim() : texto(f, nome);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** XML element to JSON: a leaf gives its text, repeated names give an array. */
    private static ObjectNode json(Element e) {
        ObjectNode o = JSON.createObjectNode();
        for (Element f : filhos(e)) {
            JsonNode v = filhos(f).isEmpty() ? JSON.getNodeFactory().textNode(f.getTextContent().trim()) : json(f);
            JsonNode atual = o.get(f.getLocalName());
            if (atual == null) {
                o.set(f.getLocalName(), v);
            } else {
                (atual.isArray() ? (ArrayNode) atual : o.putArray(f.getLocalName()).add(atual)).add(v);
            }
        }
        return o;
    }

    /** JSON to XML: objects nest, arrays repeat the element name. */
    private static void xml(String nome, JsonNode n, StringBuilder s) {
        if (n.isArray()) {
            n.forEach(x -> xml(nome, x, s));
            return;
        }
        s.append('<').append(nome).append('>');
        if (n.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> i = n.fields(); i.hasNext(); ) {
                Map.Entry<String, JsonNode> e = i.next();
                xml(e.getKey(), e.getValue(), s);
            }
        } else if (!n.isNull()) {
            s.append(n.asText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        }
        s.append("</").append(nome).append('>');
    }

    // ---- helpers ----

    private static Map<String, String> pares(String texto) {
        Map<String, String> m = new LinkedHashMap<>();
        if (texto != null && !texto.isEmpty()) {
            for (String par : texto.split("&")) {
                String[] kv = par.split("=", 2);
                m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return m;
    }

    private static Resposta json(int status, JsonNode n) {
        try {
            return new Resposta(status, "application/json; charset=UTF-8", JSON.writeValueAsBytes(n));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Resposta naoEncontrado(String metodo, String caminho) {
        return json(404, JSON.createObjectNode().put("error", "rota desconhecida").put("path", metodo + " " + caminho));
    }
}
