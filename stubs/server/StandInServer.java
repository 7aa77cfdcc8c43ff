// Stand-in for the app's API server: a small HTTP server on 127.0.0.1 that answers the endpoints
// the app calls, each answer computed from its own store (Store), which starts empty but for the
// catalogue in stubs/server/seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Replies are {@code {"retval": "ok" | code, "reterr": message, "retinfo": payload}}. Parameters
 * come from the query string and, for a POST, from the form-encoded body. A request that carries
 * EL-SIGN is checked against the scheme of NetworkInitializer.sign; a bad signature is refused.
 * The logged-in user is named by the query parameter "sessionid".
 */
public final class StandInServer {

    /**
     * One call: its path (without the leading "/"), parameters and the session's user; and, for
     * the calls that read them (object storage uploads), its method, headers and raw body.
     */
    public static final class Call {
        public final String path;
        public final Map<String, String> params;
        public final Store.Account user;
        public final String method;
        public final Headers headers;
        public final byte[] body;

        Call(String path, Map<String, String> params, Store.Account user, String method, Headers headers, byte[] body) {
            this.path = path;
            this.params = params;
            this.user = user;
            this.method = method;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A request header, "" when absent. */
        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }
    }

    /**
     * An answer sent as it is, with its HTTP status, outside the retval envelope (object storage
     * speaks its own protocol).
     */
    public static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Raw json(int status, JsonElement json) {
            return new Raw(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused call: the retval code and its message. */
    public static final class Refusal extends RuntimeException {
        public final String code;

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Endpoint {
        Object answer(Call call);
    }

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private StandInServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        Endpoints.register(this, store);
    }

    /** Starts on the given port of 127.0.0.1 (0: any free one). */
    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            StandInServer server = new StandInServer(http, Store.seeded());
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newFixedThreadPool(4));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server stand-in", e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8600);
        System.out.println("server stand-in on http://127.0.0.1:" + server.port() + "/");
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path; a path that ends with "/" answers every path under it. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private Endpoint endpointOf(String path) {
        Endpoint endpoint = endpoints.get(path);
        for (int slash = path.lastIndexOf('/'); endpoint == null && slash > 0; slash = path.lastIndexOf('/', slash - 1)) {
            endpoint = endpoints.get(path.substring(0, slash + 1));
        }
        return endpoint;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            String query = exchange.getRequestURI().getRawQuery();
            byte[] bytes = read(exchange.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            parse(query, params);
            if ("POST".equals(exchange.getRequestMethod())) {
                parse(body, params);
            }
            String signed = path + (query == null ? "" : "?" + query);
            store.checkSignature(exchange.getRequestHeaders().getFirst("EL-SIGN"),
                    exchange.getRequestHeaders().getFirst("EL-AUTH"),
                    exchange.getRequestHeaders().getFirst("EL-VER"),
                    exchange.getRequestHeaders().getFirst("EL-ECT"),
                    exchange.getRequestHeaders().getFirst("EL-NS"), signed, body);
            Endpoint endpoint = endpointOf(path);
            if (endpoint == null) {
                throw new Refusal("E_NOT_FOUND", "no such endpoint: " + path);
            }
            Call call = new Call(path, params, store.sessionUser(params.get("sessionid")),
                    exchange.getRequestMethod(), exchange.getRequestHeaders(), bytes);
            Object payload = endpoint.answer(call);
            if (payload instanceof Raw) {
                Raw raw = (Raw) payload;
                send(exchange, raw.status, raw.contentType, raw.bytes);
                return;
            }
            reply.addProperty("retval", "ok");
            reply.addProperty("reterr", "");
            reply.add("retinfo", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
        } catch (Refusal refusal) {
            reply.addProperty("retval", refusal.code);
            reply.addProperty("reterr", refusal.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("retval", "E_SERVER");
            reply.addProperty("reterr", String.valueOf(e));
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
