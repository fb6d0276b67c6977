/*
 * Serves fixed responses from an in-process HTTP server on a free loopback port, and runs the
 * RssService requests that Robolectric only records. The static block installs a URL content
 * handler factory once per JVM, so image URLs give their raw stream. runServices sets the screen's
 * feed field, then pops each queued start intent and runs it synchronously through handle(). Last
 * it idles the main looper so the service's broadcasts reach the screen. Each Host must be stopped
 * with stop() once its test ends.
 */
package com.mivorio.dev181817.app177662;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that Robolectric leaves out: a feed server on 127.0.0.1 and running the
 * RssService intents that screens start.
 */
final class Host {
    static {
        // Android hands URL.getContent() of an image over as a stream; the JDK would decode it.
        try {
            // The factory can be set only once per JVM, so a second call throws the Error caught
            // below. Returning null for other types, such as "text/xml", lets URLConnection use
            // its default handlers, while "image/png" gets this one.
            URLConnection.setContentHandlerFactory(mime -> mime.startsWith("image/") ? new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    // The caller owns this stream and must close it.
                    return connection.getInputStream();
                }
            } : null);
        } catch (Error alreadySet) {
            // set by an earlier sandbox of this JVM
        }
    }

    final HttpServer server;

    /** Serves nothing yet; put() adds files. */
    Host() throws IOException {
        // Port 0 lets the OS pick a free port, so hosts in parallel JVMs don't collide; url()
        // reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Serves body at path; gzip sends it compressed with Content-Encoding: gzip. */
    String put(String path, String type, byte[] body, boolean gzip) {
        // createContext throws IllegalArgumentException if path is already served, so each path
        // can be put only once. Matching is by prefix, so "/feed.xml/x" is answered too. The body
        // is compressed anew on every request.
        server.createContext(path, exchange -> {
            byte[] out = body;
            if (gzip) {
                ByteArrayOutputStream packed = new ByteArrayOutputStream();
                // Closing the gzip stream writes its trailer; that is why toByteArray is called
                // only after this block.
                try (GZIPOutputStream zip = new GZIPOutputStream(packed)) {
                    zip.write(body);
                }
                out = packed.toByteArray();
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            }
            exchange.getResponseHeaders().add("Content-Type", type);
            // Headers must be added before this call. An empty plain body gives length 0, which
            // selects chunked transfer rather than Content-Length: 0.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        return url(path);
    }

    String put(String path, String xml) {
        return put(path, "text/xml", xml.getBytes(StandardCharsets.UTF_8), false);
    }

    void stop() {
        // Delay 0 closes at once without waiting for exchanges in progress; a stopped server
        // cannot be started again.
        server.stop(0);
    }

    /**
     * Runs each RssService intent started so far as the host would, its URL pointed at feedUrl
     * when that is given, then lets the main looper run what the service sent. The screen's own
     * feedUrl is pointed there too, so that its receivers know the broadcasts of its feed.
     */
    static int runServices(Activity screen, String feedUrl) {
        if (feedUrl != null) {
            try {
                // Works only for a non-private field declared in the screen's own class. An
                // inherited, private or missing field throws a ReflectiveOperationException, which
                // is ignored.
                screen.getClass().getDeclaredField("feedUrl").set(screen, feedUrl);
            } catch (ReflectiveOperationException noFeed) {
                // a screen without a feed
            }
        }
        int count = 0;
        Intent intent;
        // Each call removes the intent from the shadow's queue, so each runs once. Services
        // started while handling are queued, picked up and counted in the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // With a null feedUrl the intent keeps the URL extra the screen put in it.
            if (feedUrl != null)
                intent.putExtra("URL", feedUrl);
            handle(intent);
            count++;
        }
        // Called once, after all services, so broadcasts they queued on the main looper are
        // delivered before returning.
        idle();
        return count;
    }

    /** Runs one RssService request on this thread. */
    static void handle(Intent intent) {
        // Each intent gets a fresh service instance: create, then onHandleIntent on the calling
        // thread, then onDestroy.
        Robolectric.buildIntentService(RssService.class, intent).create().handleIntent().destroy();
    }

    static void idle() {
        // Runs tasks due within the next 100 ms of the looper's clock: a post delayed 50 ms runs,
        // one delayed 200 ms stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
