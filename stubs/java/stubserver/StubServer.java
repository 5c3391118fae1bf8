/*
 * STAND-IN SERVER. The app's own backend cannot be had here, so this small HTTP server (the JDK's
 * com.sun.net.httpserver) answers the app's requests on port 80 of this machine; the hosts file
 * beside it (jdk.net.hosts.file) points dev.app.example here. Its data is read from stubs/data/,
 * its state lives in memory, and every answer is computed from the request and that state.
 * Requests are form posts carrying "userId". Started in-process by the tests and by Start.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    /** One endpoint: the answer's body for the posting user (-1 when none) and the form pairs. */
    public interface Endpoint {
        String handle(int userId, Map<String, String> form) throws Exception;
    }

    public static final ObjectMapper JSON = new ObjectMapper();
    public static final File DATA_DIR = new File("stubs/data");

    private static StubServer running;

    private final HttpServer httpServer;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1000);
    /** Every log line that other/log/quickLog received, in order. */
    public final List<String> log = new ArrayList<>();

    private StubServer(int port) throws IOException {
        // listens where the app's host name resolves (the hosts setting)
        httpServer = HttpServer.create(new InetSocketAddress(java.net.InetAddress.getByName("dev.app.example"), port), 0);
        httpServer.setExecutor(Executors.newCachedThreadPool());
        httpServer.createContext("/", this::serve);
        CoreBackend.register(this);
        PortalBackend.register(this);
        BossTimerBackend.register(this);
        DataTrackerBackend.register(this);
    }

    /** The running server, started on port 80 at the first call. */
    public static synchronized StubServer get() {
        if (running == null) {
            try {
                running = new StubServer(80);
                running.httpServer.start();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not listen on port 80", e);
            }
        }
        return running;
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public int newUserId() {
        return nextUserId.incrementAndGet();
    }

    /** The parsed JSON data file stubs/data/NAME.json. */
    public static JsonNode data(String name) {
        try {
            return JSON.readTree(new File(DATA_DIR, name + ".json"));
        } catch (IOException e) {
            throw new IllegalStateException("unreadable data file " + name, e);
        }
    }

    public static String json(Object value) throws IOException {
        return JSON.writeValueAsString(value);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        int status = 200;
        byte[] body;
        try {
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) form.putAll(parseForm(query));
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                status = 404;
                body = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                String userId = form.get("userId");
                int user = userId == null || userId.isEmpty() ? -1 : Integer.parseInt(userId);
                String answer = endpoint.handle(user, form);
                body = answer.startsWith(BINARY) ? binary(answer) : answer.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An endpoint may answer a file of stubs/data by returning BINARY + its name. */
    public static final String BINARY = "file:";

    private static byte[] binary(String answer) throws IOException {
        return java.nio.file.Files.readAllBytes(new File(DATA_DIR, answer.substring(BINARY.length())).toPath());
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    static Map<String, String> parseForm(String encoded) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    /** Runs the stand-in on its own until the process is ended. */
    public static void main(String[] args) {
        get();
        System.out.println("stand-in server listening on port 80");
    }
}
