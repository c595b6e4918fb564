// Stand-in for the servers the app calls (the backend at ApiUrls.BaseUrl and the feed sites): one local
// HTTP server that the JVM's proxy settings point every request at (https ones fail there, unanswered). The backend part keeps each
// registration (POST users) and each device's push token (PUT users/fcm); the feed part answers a url
// with what was given for it, from serve() or from a folder laid out as <folder>/<host><path>
// (a path that ends in "/" reads the file "index" there; a query is kept in the file name after "?").
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zentetia.coupons.NetworkServices.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    public final List<JsonObject> registrations = new CopyOnWriteArrayList<>();
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final String backendHost = URI.create(ApiUrls.BaseUrl).getHost();
    private final File folder;
    private final HttpServer server;
    private volatile boolean backendUp = true;

    /** Starts on a free local port and points the http and https proxy settings at it. */
    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    public void serve(String url, String body) {
        pages.put(url, body.getBytes(StandardCharsets.UTF_8));
    }

    /** While down, the backend drops every connection, as an unreachable host would. */
    public void setBackendUp(boolean up) {
        backendUp = up;
    }

    public int requestsFor(String url) {
        return requests.getOrDefault(url, 0);
    }

    public void stop() {
        server.stop(0);
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("CONNECT")) {
            reply(exchange, 502, "https is not served here", "text/plain");
            return;
        }
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String url = "http://" + host + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + uri.getRawPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        requests.merge(url, 1, Integer::sum);
        if (host.equals(backendHost)) {
            if (!backendUp) {
                exchange.close();
                return;
            }
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            String path = uri.getPath();
            if (exchange.getRequestMethod().equals("POST") && path.equals("/users")) {
                registrations.add(body);
                reply(exchange, 200, "{}", "application/json");
            } else if (exchange.getRequestMethod().equals("PUT") && path.equals("/users/fcm")) {
                fcmTokens.put(body.get("deviceId").getAsString(), body.get("fcmToken").getAsString());
                reply(exchange, 200, body.toString(), "application/json");
            } else {
                reply(exchange, 404, "{}", "application/json");
            }
            return;
        }
        byte[] page = pages.get(url);
        if (page == null && folder != null) {
            String name = host + uri.getPath() + (uri.getPath().endsWith("/") ? "index" : "")
                    + (uri.getQuery() != null ? "?" + uri.getQuery() : "");
            File file = new File(folder, name);
            if (file.isFile()) {
                page = Files.readAllBytes(file.toPath());
            }
        }
        if (page == null) {
            reply(exchange, 404, "not found", "text/plain");
        } else {
            String start = new String(page, 0, Math.min(page.length, 200), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", start.contains("<?xml") || start.contains("<rss") ? "application/xml" : "text/html");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        }
    }

    private static void reply(HttpExchange exchange, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
