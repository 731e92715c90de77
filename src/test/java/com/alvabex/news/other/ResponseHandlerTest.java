/*
 * Checks that ResponseHandler turns an HTTP reply into an instance of the class it is given and
 * reports it, with the caller's type number, to its listener. Each test talks to a JDK HttpServer
 * on a free loopback port with three fixed routes. request() configures a handler, fires it and
 * pumps Robolectric's main looper until the Recorder's type leaves -1, which either callback
 * causes.
 */
package com.alvabex.news.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    /**
     * Public and static, with fields named like the JSON keys, so the handler can fill it from a
     * body such as {"name":"news","count":3}.
     */
    public static class Item {
        String name;
        int count;
    }

    private static class Recorder implements ResponseHandler.ResponseHandlerListener {
        Object response;
        VolleyError error;
        /**
         * -1 means no callback yet; request() polls on it, so no test may pass -1 as its own type.
         */
        int type = -1;

        @Override
        public void onResponse(Object response, int type) {
            this.response = response;
            this.type = type;
        }

        @Override
        public void onErrorResponse(VolleyError error, int type) {
            this.error = error;
            this.type = type;
        }
    }

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/item", exchange -> reply(exchange, 200, "{\"name\":\"news\",\"count\":3}"));
        server.createContext("/echo", exchange -> {
            // answers a POST with its own body, a GET with an empty object
            reply(exchange, 200, "POST".equals(exchange.getRequestMethod()) ? read(exchange.getRequestBody()) : "{}");
        });
        // The body is valid JSON, so reaching the error callback depends on the 500 status alone.
        server.createContext("/broken", exchange -> reply(exchange, 500, "{}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void parsedObjectReachesListener() throws Exception {
        Recorder recorder = request(base + "/item", 7, null);
        Item item = (Item) recorder.response;
        assertEquals("news", item.name);
        assertEquals(3, item.count);
        assertEquals(7, recorder.type);
        assertNull(recorder.error);
    }

    @Test
    public void postSendsPayload() throws Exception {
        // The echo route returns this JSON unchanged, so the parsed Item proves the payload went
        // out as the POST body.
        Recorder recorder = request(base + "/echo", 12, new JSONObject().put("name", "sent").put("count", 5));
        Item item = (Item) recorder.response;
        assertEquals("sent", item.name);
        assertEquals(5, item.count);
    }

    @Test
    public void serverErrorReachesErrorCallback() throws Exception {
        Recorder recorder = request(base + "/broken", 9, null);
        assertNotNull(recorder.error);
        assertNull(recorder.response);
        assertEquals(9, recorder.type);
    }

    private Recorder request(String url, int type, JSONObject payload) throws InterruptedException {
        Recorder recorder = new Recorder();
        ResponseHandler handler = new ResponseHandler(RuntimeEnvironment.getApplication());
        handler.setClazz(Item.class);
        handler.setListener(recorder);
        handler.setType(type);
        // Without a payload the request type is left unset; with one, "post" is set before the
        // payload is handed over.
        if (payload != null) {
            handler.setRequestType("post");
            handler.setPayload(payload);
        }
        handler.makeRequest(url);
        // Volley delivers on the main looper, which Robolectric keeps paused
        for (int i = 0; i < 500 && recorder.type == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return recorder;
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The exact body length goes out with the headers so the client knows where the reply
        // ends; closing the stream then completes the exchange.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until read() returns -1 at end of stream, then decodes the bytes as UTF-8, the
        // charset reply() uses.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
