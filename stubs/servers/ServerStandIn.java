// Stand-in for the app's three servers (its backend, the YouTube Data API and the Dailymotion API),
// which can't be reached here. It listens on 127.0.0.1 and, once started, every http and https URL
// that the JVM opens is reopened against it as http://127.0.0.1:PORT/<host><path>?<query>.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ServerStandIn {
    // paths whose query is stored as a new record
    private static final List<String> SAVES = Arrays.asList(
            "backend.example/apis/notifications/save_device_id", "backend.example/apis/packages/searched_keyword");
    private static final Map<String, List<Map<String, String>>> RECORDS = new ConcurrentHashMap<>();
    private static boolean started;

    /** Starts the server, once per JVM, and points http and https at it. */
    public static synchronized void start() throws IOException {
        if (started) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ServerStandIn::answer);
        server.start();
        final URL local = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.startsWith("http") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL(local, "/" + url.getHost() + url.getFile()).openConnection();
            }
        });
        started = true;
    }

    /** Adds a record (field to value) under a path such as "backend.example/apis/sliders". */
    public static void put(String path, Map<String, String> record) {
        RECORDS.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(record);
    }

    /** The records held under a path, saved ones included. */
    public static List<Map<String, String>> records(String path) {
        return RECORDS.getOrDefault(path, new ArrayList<>());
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1).replaceAll("/$", "");
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] field = pair.split("=", 2);
            query.put(decode(field[0]), field.length > 1 ? decode(field[1]) : "");
        }
        if (SAVES.contains(path)) {
            put(path, query);
        }
        List<Map<String, String>> found = new ArrayList<>();
        String cap = query.getOrDefault("maxResults", query.get("limit"));
        for (Map<String, String> record : records(path)) {
            if ((cap == null || found.size() < Integer.parseInt(cap)) && matches(record, query)) {
                found.add(record);
            }
        }
        // Always a bare JSON array, while YouTube and Dailymotion wrap results in an object under
        // items or list.
        byte[] body = new JSONArray(found).toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(RECORDS.containsKey(path) ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean matches(Map<String, String> record, Map<String, String> query) {
        for (Map.Entry<String, String> param : query.entrySet()) {
            String key = param.getKey(), value = param.getValue();
            if (key.equals("q") || key.equals("search")) {
                if (!record.getOrDefault("title", "").toLowerCase().contains(value.toLowerCase())) {
                    return false;
                }
            } else if (record.containsKey(key) && !record.get(key).equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
