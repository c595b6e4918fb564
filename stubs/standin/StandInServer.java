// Stand-in for the servers the app calls (the backend at ApiUrls.BaseUrl and the feed sites), reached through the
// JVM's proxy settings. Plain http goes to one local server; https is tunnelled only for the backend's host, to a TLS
// server whose certificate is made for the run and trusted by the JVM (the backend answers over https only), and
// other https hosts are refused. The backend part keeps each registration (POST users) and each device's push token
// (PUT users/fcm); the feed part answers a url
// with what was given for it, from serve() or from a folder laid out as <folder>/<host><path>
// (a path that ends in "/" reads the file "index" there; a query is kept in the file name after "?").
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.zentetia.coupons.NetworkServices.ApiUrls;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Security;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    public final List<JsonObject> registrations = new CopyOnWriteArrayList<>();
    public final Map<String, String> fcmTokens = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pages = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private final String backendHost = URI.create(ApiUrls.BaseUrl).getHost();
    private final File folder;
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnels;
    private volatile boolean backendUp = true;
    private static final String KEY_PASSWORD = "standin";
    private static File keyStore;

    /** Starts on free local ports and points the http and https proxy settings at them. */
    public StandInServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls(backendHost)));
        tlsServer.createContext("/", this::handle);
        tlsServer.start();
        tunnels = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread tunnelling = new Thread(this::tunnel, "stand-in https tunnels");
        tunnelling.setDaemon(true);
        tunnelling.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnels.getLocalPort()));
    }

    /** The backend's certificate, made once per run with the JDK's keytool; the JVM trusts it from then on. */
    private static synchronized SSLContext tls(String host) throws IOException {
        try {
            if (keyStore == null) {
                File file = File.createTempFile("standin", ".p12");
                file.delete();
                file.deleteOnExit();
                Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                        "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                        "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                        "-keystore", file.getPath(), "-storepass", KEY_PASSWORD).redirectErrorStream(true).start();
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool could not make the stand-in's certificate");
                }
                keyStore = file;
                // Conscrypt's default trust (Robolectric's provider) has no store to add to; the JDK's reads these.
                Security.setProperty("ssl.TrustManagerFactory.algorithm", "SunX509");
                System.setProperty("javax.net.ssl.trustStore", file.getPath());
                System.setProperty("javax.net.ssl.trustStorePassword", KEY_PASSWORD);
                System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                keys.load(in, KEY_PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** The https proxy: a CONNECT to the backend's host is joined to the TLS server, any other is refused. */
    private void tunnel() {
        while (!tunnels.isClosed()) {
            try {
                Socket client = tunnels.accept();
                BufferedReader head = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                String target = head.readLine().split(" ")[1];
                for (String line = head.readLine(); line != null && !line.isEmpty(); line = head.readLine()) {
                }
                OutputStream out = client.getOutputStream();
                if (!target.split(":")[0].equals(backendHost)) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    client.close();
                    continue;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), tlsServer.getAddress().getPort());
                pipe(client.getInputStream(), backend);
                pipe(backend.getInputStream(), client);
            } catch (IOException | RuntimeException e) {
                // a refused, closed or garbled connection; the next one is served
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        Thread copy = new Thread(() -> {
            try (Socket closing = to) {
                from.transferTo(to.getOutputStream());
            } catch (IOException e) {
                // the other side closed
            }
        }, "stand-in https pipe");
        copy.setDaemon(true);
        copy.start();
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
        tlsServer.stop(0);
        try {
            tunnels.close();
        } catch (IOException e) {
            // already closed
        }
        for (String scheme : new String[]{"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").split(":")[0];
        String url = "http://" + host + (uri.getPort() > 0 ? ":" + uri.getPort() : "") + uri.getRawPath()
                + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        requests.merge(url, 1, Integer::sum);
        if (host.equals(backendHost)) {
            if (!(exchange instanceof HttpsExchange)) {
                reply(exchange, 426, "{\"error\":\"the backend speaks https only\"}", "application/json");
                return;
            }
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
