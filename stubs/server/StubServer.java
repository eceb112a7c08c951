// Stand-in for the app's servers (sign-in, backend, WMS), used by the tests and the start:
// main, TLS listener, routing, bearer/query-token auth, JSON envelopes, parent-process watch.
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Gson GSON = new Gson();
    static Data data;

    /** How a route authenticates: not at all (sign-in host), access_token query, or bearer header. */
    static final int NONE = 0, QUERY = 1, BEARER = 2;

    interface Handler { Object handle(Req r) throws Exception; }

    record Route(String method, Pattern path, int auth, Handler handler) {}

    /** A response sent as it is (status code + JSON body), without the ResponseDTO envelope. */
    record Raw(int code, Object body) {}

    /** A business error: HTTP 200 with status FAILURE and this message. */
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    static final List<Route> ROUTES = new ArrayList<>();

    static void route(String method, String regex, int auth, Handler h) {
        ROUTES.add(new Route(method, Pattern.compile(regex), auth, h));
    }

    public static void main(String[] args) throws Exception {
        data = Data.load(args[2]);
        Sso.routes();
        Tasks.routes();
        Floor.routes();
        Deps.routes();
        Backend.routes();

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(args[0]), 443), 64);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.start();
        System.err.println("stub server listening on " + args[0] + ":443");

        // End together with the process that started us.
        ProcessHandle parent = ProcessHandle.current().parent().orElse(null);
        Thread watch = new Thread(() -> {
            while (true) {
                if (parent == null || !parent.isAlive()) System.exit(0);
                try { Thread.sleep(1000); } catch (InterruptedException e) { return; }
            }
        });
        watch.setDaemon(true);
        watch.start();
    }

    static void serve(HttpExchange x) throws IOException {
        int code = 200;
        Object body;
        Req r = new Req(x);
        synchronized (StubServer.class) {
            try {
                Route route = null;
                for (Route rt : ROUTES) {
                    if (!rt.method.equals(r.method)) continue;
                    Matcher m = rt.path.matcher(r.path);
                    if (m.matches()) { route = rt; r.m = m; break; }
                }
                if (route == null) {
                    code = 404;
                    body = "not found: " + r.method + " " + r.path;
                } else if (!r.authenticate(route.auth)) {
                    code = 401;
                    body = "unauthorized";
                } else {
                    Object res;
                    try {
                        res = route.handler.handle(r);
                        if (res instanceof Raw raw) { code = raw.code; body = raw.body; }
                        else body = envelope("SUCCESS", null, res);
                    } catch (Fail f) {
                        body = envelope("FAILURE", f.getMessage(), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                code = 500;
                body = "error: " + e;
            }
        }
        byte[] out = body == null ? new byte[0]
                : (body instanceof String s ? s : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        System.err.println(r.method + " " + x.getRequestURI() + " -> " + code);
        x.getResponseHeaders().set("Content-Type", body instanceof String ? "text/plain" : "application/json; charset=utf-8");
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) { os.write(out); }
        x.close();
    }

    static Map<String, Object> envelope(String status, String error, Object payload) {
        return o("status", status, "errorMessage", error, "payload", payload);
    }

    /** An ordered JSON object from key/value pairs; null values are left out on the wire. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Fail fail(String message) { return new Fail(message); }

    // ---- small JSON readers for request bodies ----
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }
    static Long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e instanceof JsonNull ? null : e.getAsLong();
    }
    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !(e instanceof JsonNull) && e.getAsBoolean();
    }
    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
    static List<JsonObject> arr(JsonElement e) {
        List<JsonObject> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) if (x.isJsonObject()) list.add(x.getAsJsonObject());
        return list;
    }

    /** One request: path, query, headers, body, the route's match and the caller's session. */
    static class Req {
        final String method, path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        Matcher m;
        Data.Session session;
        Data.User user;

        Req(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getPath();
            query = parseForm(x.getRequestURI().getRawQuery());
            headers = x.getRequestHeaders();
            body = x.getRequestBody().readAllBytes();
        }

        boolean authenticate(int kind) {
            String token = null;
            if (kind == NONE) return true;
            if (kind == QUERY) token = query.get("access_token");
            if (kind == BEARER) {
                String h = headers.getFirst("Authorization");
                if (h != null && h.regionMatches(true, 0, "bearer ", 0, 7)) token = h.substring(7).trim();
            }
            session = token == null ? null : data.sessions.get(token);
            if (session == null) return false;
            user = data.user(session.email);
            return user != null;
        }

        String q(String k) { return query.get(k); }
        Long qLong(String k) { String v = query.get(k); return v == null || v.isEmpty() || v.equals("null") ? null : Long.parseLong(v); }
        String p(int i) { return m.group(i); }
        long pl(int i) { return Long.parseLong(m.group(i)); }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        JsonElement json() { return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(text()); }
        JsonObject jsonObj() { JsonElement e = json(); return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }
        Map<String, String> form() { return parseForm(text()); }
        boolean isOa() { return "OA".equals(user.type); }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
