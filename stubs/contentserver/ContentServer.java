package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's content server, which cannot be had. It serves the files of its data
 * folder (system property content.server.data, default stubs/contentserver/data): the remote-config
 * values (remote_config.json), the JSON lists and page files the loaders in wallpaper/ ask for, and
 * placeholder images in every size suffix. In .json files the token {{BASE}} is replaced with this
 * server's base URL. A missing file answers 404.
 */
public class ContentServer {
    private static final String TOKEN_BASE = "{{BASE}}";

    private final HttpServer server;
    private final Path root;

    private ContentServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    /** Starts serving on 127.0.0.1; port 0 picks a free port. */
    public static ContentServer start(int port) {
        Path root = Paths.get(System.getProperty("content.server.data", "stubs/contentserver/data")).toAbsolutePath().normalize();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ContentServer contentServer = new ContentServer(server, root);
            server.createContext("/", contentServer::handle);
            server.start();
            return contentServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getFileName().toString();
        byte[] body = Files.readAllBytes(file);
        String type = "application/octet-stream";
        if (name.endsWith(".json")) {
            body = new String(body, StandardCharsets.UTF_8).replace(TOKEN_BASE, getBaseUrl()).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves on args[0] (default 8086) until the process is stopped. */
    public static void main(String[] args) {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println(server.getBaseUrl());
    }
}
