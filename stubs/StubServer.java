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
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/activate.html", exchange ->
                send(exchange, 200, "text/html", Files.readString(Paths.get("stubs", "activate.html"))));
        server.createContext("/api/activate", exchange -> {
            // The licence check: every code is refused, whatever is sent.
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String code = URLDecoder.decode(form.replaceAll("(.*&)?code=([^&]*).*", "$2"), StandardCharsets.UTF_8);
            send(exchange, 403, "application/json", "{\"activated\":false,\"message\":\"Activation code '"
                    + code.replaceAll("[\"\\\\]", "") + "' is not valid\"}");
        });
        server.createContext("/update.apk", exchange ->
                send(exchange, 200, "application/octet-stream", "placeholder update package from the stub server\n"));
        server.start();
        return server;
    }

    static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }
}
