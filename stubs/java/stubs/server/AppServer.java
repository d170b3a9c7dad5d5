// Stand-in for the app's server (an outside host): a small HTTP server on 127.0.0.1 that answers
// the calls of app.api.ApiService from the data files in stubs/server/ and serves the files in
// stubs/server/files/. Every answer but the version config is encoded with the app's Boxing.
package stubs.server;

import com.gallarex.photo.effect.video.animation.util.Boxing;
import com.gallarex.photo.effect.video.animation.util.Unboxing;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A single handler serves a file under files/ only when its canonical path lies inside that
 * folder, and otherwise dispatches on the request path, reading the data file afresh on each call
 * and putting the Host header's address in place of {base}, so links point back at this server
 * whatever port it took. The download counts and last referral it keeps are read back through the
 * getters, and its threads are daemons that stop shuts down.
 */
public class AppServer {

    public static final int DEFAULT_PORT = 8088;

    private final File dataDir = new File("stubs/server");
    private final File filesDir = new File(dataDir, "files");
    private final Map<String, Integer> downloadCounts = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private volatile String versionConfig;
    private volatile String lastReferral;

    public AppServer(int port) throws IOException {
        versionConfig = read("version.json");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static AppServer start() throws IOException {
        return start(DEFAULT_PORT);
    }

    public static AppServer start(int port) throws IOException {
        AppServer appServer = new AppServer(port);
        appServer.server.start();
        return appServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Replaces the version config JSON (keys of app.model.SplashConfig) answered from now on. */
    public void setVersionConfig(String json) {
        versionConfig = json;
    }

    /** How many times updateDownloadCount reported the effect with this id. */
    public int getDownloadCount(int effectId) {
        return downloadCounts.getOrDefault(String.valueOf(effectId), 0);
    }

    /** The referral code (decoded) that the last token request sent, or null when it sent none. */
    public String getLastReferral() {
        return lastReferral;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            switch (path) {
                case "/app/version":
                    send(exchange, 200, "application/json", versionConfig.replace("{base}", base));
                    break;
                case "/app/token":
                    String referral = form(exchange).get("referral");
                    lastReferral = referral == null || referral.isEmpty() ? null
                            : new String(new Unboxing().decode(referral), StandardCharsets.UTF_8);
                    sendEncoded(exchange, read("token.json"));
                    break;
                case "/effects":
                    sendEncoded(exchange, read("effects.json").replace("{base}", base));
                    break;
                case "/effects/download":
                    String id = new String(new Unboxing().decode(form(exchange).get("effect_id")), StandardCharsets.UTF_8);
                    int count = downloadCounts.merge(id, 1, Integer::sum);
                    sendEncoded(exchange, read("download.json").replace("{id}", id).replace("{count}", String.valueOf(count)));
                    break;
                case "/covers":
                    sendEncoded(exchange, read("covers.json").replace("{base}", base));
                    break;
                case "/music":
                    sendEncoded(exchange, read("music.json").replace("{base}", base));
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(filesDir, name).getCanonicalFile();
        if (!file.getPath().startsWith(filesDir.getCanonicalPath() + File.separator) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String type = name.endsWith(".zip") ? "application/zip" : name.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private void sendEncoded(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "text/plain", Boxing.encode(new Boxing().encrypt(json)));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Fields of a form-encoded body, or of the query string. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
            text = exchange.getRequestURI().getRawQuery();
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8).trim();
    }
}
