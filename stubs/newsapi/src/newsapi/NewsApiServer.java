/*
 * A working replacement of the app's backend for local runs and tests (not part of the app).
 * One HTTPS server on 127.0.0.1:443 answers every api.*.example host the app calls (a hosts file maps
 * them here) and serves plain placeholder images for the other hosts (cdn.*, media.*, ...).
 */
package newsapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class NewsApiServer {
    /** The running server is kept in the system properties so that it is started once per JVM, whatever class loader asks. */
    private static final String RUNNING = "newsapi.server";
    /** The running server's reset (a Runnable in the system properties, for the same reason). */
    private static final String RESET = "newsapi.reset";
    /** Path prefixes of the app's calls; the route is the rest of the path, whatever the host. */
    static final String[] PREFIXES = {"/pvrest-2/restapi/", "/rest-2/restapi/", "/api-2/restapi/", "/rest/restapi/",
            "/ndadrest/restapi/", "/restapi/", "/rest/"};
    /** Hosts of web pages (the publisher's site, the share portal): every path there is a plain HTML page. */
    static final java.util.Set<String> PAGE_HOSTS = java.util.Set.of("news-site.example", "share-portal.example", "m.newsportal.example");
    /** The placeholder video served for every .mp4 path: an MP4 file type box and nothing to play. */
    static final byte[] VIDEO = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm'};
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private NewsApiServer() {
    }

    /** Starts the server with the keystore, data folder and port from the system properties (or the defaults). */
    public static void start() {
        start(System.getProperty("newsapi.keystore", "target/tls/server.p12"),
                System.getProperty("newsapi.data", "stubs/newsapi/data"), Integer.getInteger("newsapi.port", 443));
    }

    /** Starts the server once per JVM; a later start (the next test class) finds it running and resets it. */
    public static void start(String keystore, String dataDir, int port) {
        synchronized (System.getProperties()) {
            if (System.getProperties().get(RUNNING) != null) {
                reset();
                return;
            }
            try {
                AtomicReference<Api> api = new AtomicReference<>(new Api(new Store(Paths.get(dataDir))));
                char[] pass = System.getProperty("newsapi.keystore.password", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance("PKCS12");
                try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
                    ks.load(in, pass);
                }
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pass);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", ex -> handle(api.get(), ex));
                server.setExecutor(Executors.newFixedThreadPool(8, r -> {
                    Thread t = new Thread(r, "newsapi");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                System.getProperties().put(RUNNING, server);
                System.getProperties().put(RESET, (Runnable) () -> {
                    try {
                        api.set(new Api(new Store(Paths.get(dataDir))));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
            } catch (Exception e) {
                throw new IllegalStateException("newsapi: cannot start on port " + port, e);
            }
        }
    }

    /** Forgets everything the app wrote: the server answers from its sample data again, as a new server would. */
    public static void reset() {
        Object reset = System.getProperties().get(RESET);
        if (reset != null) ((Runnable) reset).run();
    }

    public static void stop() {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().remove(RUNNING);
            System.getProperties().remove(RESET);
            if (server != null) ((HttpServer) server).stop(0);
        }
    }

    /** Runs the server until the process is stopped. Arguments: [keystore [data folder [port]]]. */
    public static void main(String[] args) throws InterruptedException {
        if (args.length > 0) {
            start(args[0], args.length > 1 ? args[1] : "stubs/newsapi/data", args.length > 2 ? Integer.parseInt(args[2]) : 443);
        } else {
            start();
        }
        System.out.println("newsapi: serving on https://127.0.0.1:" + Integer.getInteger("newsapi.port", 443));
        Thread.currentThread().join();
    }

    private static void handle(Api api, HttpExchange ex) {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Object res;
            if (!host.startsWith("api.") && switched("newsapi.fail", path)) throw new IllegalStateException("failing on purpose: " + path);
            if (PAGE_HOSTS.contains(host)) {
                res = page(host, path);
                type = "text/html; charset=utf-8";
            } else if (!host.startsWith("api.") && (res = api.file(path)) != null) {
                type = "application/octet-stream";
            } else if (!host.startsWith("api.") && path.endsWith(".wav")) {
                res = Images.wav();
                type = "audio/wav";
            } else if (path.endsWith(".mp4")) {
                res = api.video(path);
                if (res == null) res = VIDEO;
                type = "video/mp4";
            } else if (!host.startsWith("api.")) {
                res = Images.get(path);
                type = "image/png";
            } else {
                String route = route(path);
                if (route != null && switched("newsapi.fail", route)) throw new IllegalStateException("failing on purpose: " + route);
                res = route == null ? null : api.handle(new Req(ex.getRequestMethod(), route,
                        query(ex.getRequestURI().getRawQuery()), body));
            }
            if (res == null) {
                code = 404;
                type = "application/json; charset=utf-8";
                res = error("not found: " + path);
            }
            out = res instanceof byte[] ? (byte[]) res : (res instanceof JsonElement ? GSON.toJson((JsonElement) res)
                    : res.toString()).getBytes(StandardCharsets.UTF_8);
            if (res instanceof String) type = "text/plain; charset=utf-8";
        } catch (Exception e) {
            System.err.println("newsapi: 500 for " + ex.getRequestURI() + ": " + e);
            code = 500;
            out = GSON.toJson(error(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, out.length);
            os.write(out);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /**
     * Test-only switches, system properties holding a route pattern: routes (or media paths) matching newsapi.fail are
     * answered 500 (a failing server), routes matching newsapi.empty as if no post matched (an empty
     * feed). newsapi.splash.ad=off sends the splash data without its ad.
     */
    static boolean switched(String property, String route) {
        String pattern = System.getProperty(property);
        return pattern != null && route.matches(pattern);
    }

    /** The path after the first known prefix, without slashes at either end; null when no prefix matches. */
    static String route(String path) {
        for (String p : PREFIXES) {
            if (path.startsWith(p)) return path.substring(p.length()).replaceAll("^/+|/+$", "");
        }
        return null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A plain web page for a path of a page host, titled by the path. */
    static byte[] page(String host, String path) {
        String title = host + path;
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }
}
