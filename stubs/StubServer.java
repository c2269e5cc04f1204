// Stand-in for the provider's activation server, which can't be had: it serves the activation page
// (stubs/activate.html), a licence check that refuses every code, and a placeholder update file.
// Run: java stubs/StubServer.java [port]   (default 8765, the app's R.string.server_url)
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubServer {
    /** Starts the server on the port; stop it with stop(0). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/activate.html", exchange ->
                send(exchange, 200, "text/html", Files.readAllBytes(Paths.get("stubs", "activate.html"))));
        server.createContext("/api/activate", StubServer::activate);
        server.createContext("/update.apk", exchange -> send(exchange, 200, "application/vnd.android.package-archive",
                "placeholder update package from the stub server\n".getBytes(StandardCharsets.UTF_8)));
        server.start();
        return server;
    }

    /** The licence check: every code is refused, whatever is sent. */
    static void activate(HttpExchange exchange) throws IOException {
        String code = "";
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("code=")) {
                code = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        String json = "{\"activated\":false,\"update\":false,\"message\":\"Activation code '"
                + code.replace("\\", "").replace("\"", "") + "' is not valid\"}";
        send(exchange, 403, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Stub server on http://localhost:" + port);
    }
}
