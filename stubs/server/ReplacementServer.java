/*
 * Stand-in for the servers the app talks to that cannot be had here: the remote-config backend,
 * the ip-info service, the webhook endpoints (lark_url, report_url), the URL-probe targets and the
 * splash-image host. One small HTTP server on loopback (port 18080 by default): GET and HEAD serve
 * the files in stubs/server/files (404 when missing); POST answers 200 and prints what it got.
 * The folder can be changed with -Dserver.files=DIR.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class ReplacementServer {
    private static final Path ROOT =
            Paths.get(System.getProperty("server.files", "stubs/server/files")).toAbsolutePath().normalize();
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ReplacementServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Path file = ROOT.resolve(path.substring(1)).normalize();
        int code;
        if (method.equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("POST " + path + " received: " + body);
            code = 200;
            exchange.sendResponseHeaders(code, -1);
        } else if (!method.equals("GET") && !method.equals("HEAD")) {
            code = 405;
            exchange.sendResponseHeaders(code, -1);
        } else if (!file.startsWith(ROOT) || !Files.isRegularFile(file)) {
            code = 404;
            exchange.sendResponseHeaders(code, -1);
        } else {
            code = 200;
            byte[] data = Files.readAllBytes(file);
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type",
                    name.endsWith(".json") ? "application/json"
                            : name.endsWith(".html") ? "text/html; charset=utf-8"
                            : name.endsWith(".png") ? "image/png" : "application/octet-stream");
            if (method.equals("HEAD")) {
                exchange.sendResponseHeaders(code, -1);
            } else {
                exchange.sendResponseHeaders(code, data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(data);
                }
            }
        }
        System.out.println(method + " " + path + " -> " + code);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("Replacement server on http://127.0.0.1:" + port + "/ serving " + ROOT);
    }
}
