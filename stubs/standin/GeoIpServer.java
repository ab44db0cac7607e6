package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GeoIP service that the engine's GeoIpFetcher asks (GET /android.php): an HTTP
 * server on loopback that answers with the caller's address and what its table holds for that
 * address, as key=value lines. Other paths get 404.
 */
public class GeoIpServer implements Closeable {

    private final HttpServer server;
    private final Map<String, Map<String, String>> locations = new ConcurrentHashMap<>();

    public GeoIpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** host:port that the server listens on. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Records a location field (such as country_city) for an IP address. */
    public void put(String ip, String key, String value) {
        locations.computeIfAbsent(ip, k -> new LinkedHashMap<>()).put(key, value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/android.php")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        StringBuilder body = new StringBuilder("ip_address=").append(ip).append('\n');
        for (Map.Entry<String, String> field : locations.getOrDefault(ip, new LinkedHashMap<>()).entrySet()) {
            body.append(field.getKey()).append('=').append(field.getValue()).append('\n');
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
