// Backend stand-in (stubs/server), not the company's real backend: a small HTTP server that answers
// the app's <site URL>/api/Services/ProspectorService.svc/<Method> calls from an in-memory Store
// seeded from stubs/server/data.json. Each method area is one *Methods class in this package
// (LookupMethods, UserMethods, ...); every such class that implements Area is found and registered
// at start, so adding an area means adding one file here and nothing else.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    /** One method area: registers its methods with {@link #method}. Its class name ends in "Methods". */
    public interface Area {
        void register(StubServer server);
    }

    /** Answers one backend method from the request's parameters; the result is sent as JSON, a {@link Text} or a byte[] as it is. */
    public interface Method {
        Object answer(Map<String, String> params) throws Exception;
    }

    /** A reply sent as it is, with its content type (e.g. XML), not as JSON. */
    public record Text(String contentType, String body) {
    }

    // The task work sign-off sends its signature's base64 in a GET query: the JDK server resets a
    // request line or headers over 380 KB unless this is lifted (0: no limit) before its first start.
    // A TLS ClientHello on this plain port (the https quotation download) ends no request line: the JDK
    // server (before its later 17 updates) waits for one without limit, unless maxReqTime (seconds) is set.
    static {
        System.setProperty("sun.net.httpserver.maxReqHeaderSize", "0");
        System.setProperty("sun.net.httpserver.maxReqTime", "5");
    }

    static final String PREFIX = "/api/Services/ProspectorService.svc/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final Store store;
    private final Map<String, Method> methods = new HashMap<>();
    private HttpServer http;

    StubServer(Store store) {
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh store seeded from data.json. */
    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer(Store.seeded());
        server.registerAreas();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        // Without an executor the one dispatcher thread reads each request line itself, so one that never ends stops every
        // call. Each exchange runs on its own thread; the dispatcher waits up to 1 s for it, so calls are still answered one
        // at a time in the order they come (the app's parallel loads, e.g. Edit Task's lists and details, rely on it).
        server.http.setExecutor(exchange -> {
            Thread thread = new Thread(exchange);
            thread.start();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void method(String name, Method method) {
        methods.put(name, method);
    }

    /** Registers every class of this package whose name ends in "Methods" and that implements Area. */
    private void registerAreas() throws Exception {
        File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
        String[] files = dir.list((d, name) -> name.matches("\\w+Methods\\.class"));
        Arrays.sort(files);
        for (String file : files) {
            Class<?> type = Class.forName("stubserver." + file.substring(0, file.length() - 6));
            if (Area.class.isAssignableFrom(type)) {
                ((Area) type.getDeclaredConstructor().newInstance()).register(this);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            // a path outside the service (e.g. /maps/api/directions/xml) is its own method name
            String[] parts = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).split("/", 2) : new String[]{path};
            String name = parts[0];
            Map<String, String> params = params(exchange);
            if (parts.length > 1 && !parts[1].isEmpty()) {
                // a path parameter, as in GetAssociatedQuotationByJobID/{JobId}
                params.put("Path", URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
            System.out.println("stub server: " + name + " " + params);
            Method method = methods.get(name);
            if (method == null) {
                status = 404;
                reply = status("404", "No method " + name);
            } else {
                reply = method.answer(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = status("500", String.valueOf(e));
        }
        // a byte[] reply is a file, sent as it is
        Text text = reply instanceof Text t ? t : new Text("application/json; charset=utf-8", reply instanceof byte[] ? "" : GSON.toJson(reply));
        byte[] body = reply instanceof byte[] file ? file : text.body().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream" : text.contentType());
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** GET query pairs, then POST form pairs or POST JSON members, merged into one case-sensitive map. */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        addPairs(exchange.getRequestURI().getRawQuery(), params);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            addPairs(body, params);
        }
        return params;
    }

    private static void addPairs(String pairs, Map<String, String> params) {
        if (pairs == null || pairs.isEmpty()) {
            return;
        }
        for (String pair : pairs.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The object reply the app's callers read a two-digit StatusCode from. */
    public static Map<String, Object> status(String code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("StatusCode", code);
        reply.put("StatusMessage", message);
        return reply;
    }

    /** Starts the server by hand: java stubserver.StubServer [port] (default 8088). */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        System.out.println("stub server: http://127.0.0.1:" + server.port() + PREFIX + "<Method>");
        Thread.currentThread().join();
    }
}
