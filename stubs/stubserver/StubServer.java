/*
 * Stand-in for the vendors' servers that the SDKs talk to (they can't be had here): one local HTTP
 * server on 127.0.0.1, on a free port, with a handler per vendor API that keeps its state in memory.
 * A test or an example starts it, which points the SDKs at it through the system property
 * "sdk.server", and stops it when done.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

    private final HttpServer server;

    /** com.fl.gamehelper's game server, whose state a test can read. */
    public final FlGameServer flGame = new FlGameServer();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // One handler per vendor API, each added with its SDK.
        // com.bridetra.platform's server:
        handle("/gamesdk/", new BridetraHandler());


        // com.fl.gamehelper's game server:
        handle("/gamesdk/portal01", flGame);
        handle("/flucenter/member", flGame);
        handle("/ucenter/member", flGame);
        handle("/pages/", flGame);
        handle("/wap/", flGame);


        // com.dorrevik's connect server:
        handle("/open/", new ConnectHandler());


    }

    /** Adds a vendor's handler under a path prefix. */
    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Starts the server and sets "sdk.server" to its base URL, which it returns. */
    public String start() {
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("sdk.server", base);
        return base;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("sdk.server");
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Parses "a=1&b=2" (a query or a form body) into a map. */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    /** Sends a reply; a HEAD request gets the headers only. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
