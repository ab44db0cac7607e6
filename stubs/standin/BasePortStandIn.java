package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for a Wi-Fi repeater (a MitraStar base port, "VB Mitrastar") on the home network: a
 * small HTTP server on a free loopback address, port 80, serving the entry page the model
 * detection reads and the login and Wi-Fi pages MitraStarPortWebAccess uses. It keeps its main,
 * Wi-Fi Plus and guest settings; writes change them and the pages are computed from them.
 */
public class BasePortStandIn {

    private static final String USER = "user";
    private static final int PORT = 80;

    private final String adminPassword;
    private HttpServer server;
    private String address;

    private final String[] wifi = {"VB Mitrastar 4D5F", "ampliwifi1", "00:1A:2B:3C:4D:5F"};
    private final String[] wifiPlus = {"VB Mitrastar 4D5F Plus", "ampliwifi1", "00:1A:2B:3C:4D:60"};
    private final String[] guest = {"VB Mitrastar 4D5F_INV", "ampliguest1", ""};
    private boolean guestEnabled;
    private final Set<String> sessions = new HashSet<>();

    public BasePortStandIn(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    /** Starts listening on the first loopback address after the given one on whose port 80 nothing listens. */
    public synchronized void start(String after) throws IOException {
        String prefix = after.substring(0, after.lastIndexOf('.') + 1);
        for (int host = Integer.parseInt(after.substring(prefix.length())) + 1; host < 255 && server == null; host++) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(prefix + host), PORT), 0);
                address = prefix + host;
            } catch (BindException e) {
                // Taken: try the next address.
            }
        }
        if (server == null) {
            throw new BindException("No free loopback address on port " + PORT);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getAddress() {
        return address;
    }

    /** @return The repeater's main Wi-Fi name. */
    public synchronized String getWifiSsid() {
        return wifi[0];
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String client = exchange.getRemoteAddress().getAddress().getHostAddress();
            String form = "POST".equals(exchange.getRequestMethod()) ? read(exchange.getRequestBody()) : null;
            int code = 200;
            String page;
            synchronized (this) {
                page = answer(path, exchange.getRequestURI().getRawQuery(), client, form);
            }
            if (page == null) {
                code = 401;
                page = loginPage();
            }
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** @return The page, or null when the client must log in first. */
    private String answer(String path, String query, String client, String form) throws IOException {
        switch (path) {
            case "/":
                return "<html><head><title>VB Mitrastar</title></head><body>" + loginPage() + "</body></html>";
            case "/cgi-bin/login.html":
                return loginPage();
            case "/cgi-bin/index.asp":
                if (form != null && token(adminPassword).equals(query)) {
                    sessions.add(client);
                    return "OK";
                }
                sessions.remove(client);
                return null;
            case "/cgi-bin/logout.html":
                sessions.remove(client);
                return loginPage();
            default:
                break;
        }
        if (!sessions.contains(client)) {
            return null;
        }
        String[] settings = path.endsWith("/wireless/general.html") ? wifi
                : path.endsWith("/wireless5G/general.html") ? wifiPlus
                : path.endsWith("/wlan_moreap_edit.html") ? guest : null;
        if (settings == null) {
            return "<html><body></body></html>";
        }
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] field = pair.split("=", 2);
                String value = field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "";
                if (field[0].equals("ESSID")) {
                    settings[0] = value;
                } else if (field[0].equals("PreSharedKey")) {
                    settings[1] = value;
                } else if (field[0].equals("WlEnable") && settings == guest) {
                    guestEnabled = value.equals("1");
                }
            }
            return "OK";
        }
        return "<html><body><form>" + input("ESSID", settings[0]) + input("PreSharedKey", settings[1])
                + input("BSSID", settings[2]) + (settings == guest ? "<input type=\"checkbox\" name=\"WlEnable\""
                + (guestEnabled ? " checked" : "") + ">" : "") + "</form></body></html>";
    }

    /** The login the client sends: Base64 of "user:" and the MD5 of the password. */
    private static String token(String password) throws IOException {
        try {
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            return Base64.getEncoder().encodeToString((USER + ":" + hash).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String loginPage() {
        return "<form name=\"Prestige_Login\" method=\"post\" action=\"/cgi-bin/index.asp\">"
                + "<input name=\"Loginuser\"><input type=\"password\" name=\"LoginPassword\"></form>";
    }

    private static String input(String name, String value) {
        return "<input name=\"" + name + "\" value=\"" + value.replace("&", "&amp;").replace("\"", "&quot;") + "\">";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toString("UTF-8");
    }
}
