/*
 * The Showtime stand-in: a small HTTP server on loopback that answers every request with one page,
 * so that no run reaches the real site. start() points the JVM's http.proxyHost/http.proxyPort at
 * it, which leaves CalvoNoParser's URL as written. The sample page is stubs/showtime.html.
 */
package showtime;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class ShowtimeServer {

    private static ShowtimeServer running;

    private final HttpServer server;
    private final byte[] page;

    private ShowtimeServer(String html) throws IOException {
        page = html.getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
    }

    /** Serves html, in place of any stand-in that this JVM started before, and proxies HTTP to it. */
    public static synchronized void start(String html) throws IOException {
        if (running != null) {
            running.server.stop(0);
        }
        running = new ShowtimeServer(html);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
    }
}
