package driver.cab.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server: a small HTTP server on loopback with its state in memory
 * ({@link Store}, seeded from stubs/data/seed/*.json). Every class of this package whose name ends
 * in "Endpoints" and that implements {@link Endpoints} is found on start and registers its routes.
 */
public final class StubServer {

    /** Port named by the app's server address resources (R.string.live_ip, dev_ip). */
    public static final int PORT = 18080;

    public interface Endpoints {
        void register(StubServer server);
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A reply with a status other than 200. */
    public static final class Reply {
        final int status;
        final Object body;
        final String type;

        public Reply(int status, Object body) {
            this(status, body, "application/json; charset=utf-8");
        }

        /** A reply of the given content type; a byte[] body is sent as it is. */
        public Reply(int status, Object body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    public static final class Request {
        public String method;
        public String path;
        public Map<String, String> pathParams = new LinkedHashMap<>();
        public Map<String, String> query = new LinkedHashMap<>();
        /** Form fields and the text parts of a multipart body. */
        public Map<String, String> fields = new LinkedHashMap<>();
        /** Names of the file parts of a multipart body. */
        public List<String> files = new ArrayList<>();
        /** The bytes of those file parts, in the same order. */
        public List<byte[]> fileBytes = new ArrayList<>();
        public JsonElement json;
        public String authorization;
        public String body = "";

        /** A value from the path, the query, the form or a JSON object body, in that order. */
        public String param(String name) {
            if (pathParams.containsKey(name)) return pathParams.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (fields.containsKey(name)) return fields.get(name);
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(name)) {
                JsonElement e = json.getAsJsonObject().get(name);
                return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    private static StubServer running;

    public final Store store;
    public final List<String> log = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    private StubServer(Store store) {
        this.store = store;
    }

    /** Starts the server once per JVM; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running != null) return running;
        StubServer server = new StubServer(Store.seeded());
        for (Class<?> c : endpointClasses()) {
            try {
                ((Endpoints) c.getDeclaredConstructor().newInstance()).register(server);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server can't listen on " + PORT, e);
        }
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        running = server;
        return server;
    }

    /** The running server's state, put back to the seed data, its socket server listening again if stopped. */
    public static synchronized StubServer reset() {
        StubServer server = start();
        new SocketEndpoints().register(server);
        server.store.reload();
        server.log.clear();
        return server;
    }

    /** Registers a handler; "{name}" in the path matches one segment, read with pathParams. */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
        StringBuffer re = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(re, "([^/]*)");
        }
        m.appendTail(re);
        routes.add(new Route(method, Pattern.compile(re + "/?"), names, handler));
    }

    private static List<Class<?>> endpointClasses() {
        List<Class<?>> found = new ArrayList<>();
        File dir = new File(StubServer.class.getResource("StubServer.class").getFile()).getParentFile();
        String[] names = dir.list();
        if (names == null) return found;
        java.util.Arrays.sort(names);
        for (String n : names) {
            if (!n.endsWith("Endpoints.class") || n.contains("$")) continue;
            try {
                Class<?> c = Class.forName("driver.cab.stub." + n.substring(0, n.length() - 6));
                if (Endpoints.class.isAssignableFrom(c) && !c.isInterface()) found.add(c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return found;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.authorization = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), req.query);
        byte[] raw = readAll(ex.getRequestBody());
        req.body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(req.body, req.fields);
        } else if (type.startsWith("multipart/")) {
            // Latin-1 keeps one char per byte, so a file part's bytes come back unchanged.
            parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), type, req);
        } else if (!req.body.isEmpty()) {
            try {
                req.json = JsonParser.parseString(req.body);
            } catch (RuntimeException notJson) {
                req.json = null;
            }
        }
        synchronized (log) {
            log.add(req.method + " " + req.path);
        }
        int status = 404;
        String contentType = "application/json; charset=utf-8";
        Object body = error("No route for " + req.method + " " + req.path);
        for (Route r : routes) {
            if (!r.method.equals(req.method)) continue;
            Matcher m = r.pattern.matcher(req.path);
            if (!m.matches()) continue;
            for (int i = 0; i < r.names.size(); i++) {
                req.pathParams.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            try {
                synchronized (store) {
                    body = r.handler.handle(req);
                }
                status = 200;
                if (body instanceof Reply) {
                    status = ((Reply) body).status;
                    contentType = ((Reply) body).type;
                    body = ((Reply) body).body;
                }
            } catch (Exception e) {
                status = 500;
                body = error(String.valueOf(e));
            }
            break;
        }
        byte[] out = body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : gson.toJson(body)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The app's usual failure body: {"success":false,"message":...}. */
    public static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("message", message);
        return o;
    }

    /** {"success":true,"message":...} with the given fields added. */
    public static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", message);
        return o;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(String body, String type, Request req) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) return;
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.add(n.group(1));
                req.fileBytes.add(bytes);
            } else {
                req.fields.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
