/*
 * Runs a JDK HttpServer on a free loopback port for network tests and points the SDK's base URL at
 * it. The handler thread stores each request in a blocking queue and answers 200 with the reply
 * bytes and optional Content-Encoding set last. Tests therefore set the reply first, fire a
 * request, then take it from the queue. await drives Robolectric's main looper until a result
 * appears, since callbacks land there.
 */
package com.telmeno.core.base.net;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.telmeno.core.adcore.core.AdCoreHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A JDK HTTP server on 127.0.0.1 that records each request and answers with the reply set last. */
public class LocalServer implements AutoCloseable {

    /**
     * A snapshot of one request; path holds the full request URI, query string included.
     */
    public static class Received {
        public String method;
        public String path;
        public Headers headers;
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private final HttpServer server;
    /**
     * Filled by the server thread and drained by the test thread; the blocking queue hands
     * requests between the two.
     */
    private final LinkedBlockingQueue<Received> received = new LinkedBlockingQueue<>();
    /**
     * Volatile because the test thread sets it while the handler thread reads it; it starts as an
     * empty JSON object.
     */
    private volatile byte[] reply = "{}".getBytes(StandardCharsets.UTF_8);
    private volatile String replyEncoding;

    /** Starts the server and points the SDK's base address at it. */
    public LocalServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Received r = new Received();
            r.method = exchange.getRequestMethod();
            r.path = exchange.getRequestURI().toString();
            r.headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                r.body = out.toByteArray();
            }
            received.add(r);
            if (replyEncoding != null) {
                exchange.getResponseHeaders().add("Content-Encoding", replyEncoding);
            }
            // Read once into a local, so the length sent and the bytes written come from the same
            // array even if reply changes meanwhile.
            byte[] data = reply;
            exchange.sendResponseHeaders(200, data.length);
            exchange.getResponseBody().write(data);
            exchange.close();
        });
        server.start();
        // The base URL ends with a slash, and request paths are joined onto it.
        AdCoreHelper.getParams().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    public LocalServer reply(String text) {
        return reply(text.getBytes(StandardCharsets.UTF_8), null);
    }

    /**
     * A null encoding sends no Content-Encoding header. The setting holds for every later reply
     * until it is changed.
     */
    public LocalServer reply(byte[] data, String encoding) {
        reply = data;
        replyEncoding = encoding;
        return this;
    }

    /** The next request to arrive within the time, or null. */
    public Received poll(long millis) throws InterruptedException {
        return received.poll(millis, TimeUnit.MILLISECONDS);
    }

    public Received take() throws InterruptedException {
        // Waits up to 5 s and turns a missing request into a test failure.
        Received r = poll(5000);
        if (r == null) {
            throw new AssertionError("no request reached the server");
        }
        return r;
    }

    /** Runs the main looper until the condition holds (Volley and the SDK answer there). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 5 s and idles the main looper each time, so posted callbacks
        // can run.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer on the main thread");
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
