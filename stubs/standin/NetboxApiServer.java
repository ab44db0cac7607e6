package standin;

import app.device.proto.NetworkEntryMessage;
import app.device.proto.NetworkSetMessage;
import app.device.proto.ResponseHeader;
import app.device.proto.UserProfileMessage;

import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.jpountz.lz4.LZ4Factory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the remote netbox API that the engine's NetboxRemoteClient calls (/1/...): an HTTP
 * server on loopback that keeps accounts, their client tokens, profiles and networks in memory and
 * answers each call from them, in the client's framing (a delimited ResponseHeader, then the
 * payload). The kit calls check a license, and this stand-in refuses every license.
 */
public class NetboxApiServer implements Closeable {

    private final HttpServer server;
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();

    private static final class Account {
        final String passwordHash;
        UserProfileMessage profile;
        long networksVersion;
        final Map<String, Network> networks = new TreeMap<>();

        Account(String passwordHash, UserProfileMessage profile) {
            this.passwordHash = passwordHash;
            this.profile = profile;
        }
    }

    private static final class Network {
        final long version;
        final byte[] content;

        Network(long version, byte[] content) {
            this.version = version;
            this.content = content;
        }
    }

    public NetboxApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/1/", this::handle);
        server.start();
    }

    /** host:port that the server listens on. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** Opens an account that may keep up to maxNetworks networks and expires at expiryDate (ms; 0 never). */
    public synchronized void addAccount(String email, String passwordHash, int maxNetworks, long expiryDate) {
        accountsByEmail.put(email, new Account(passwordHash, UserProfileMessage.newBuilder()
                .setUserId(UUID.randomUUID().toString()).setEmail(email).setUserName(email)
                .setAccountType("FREE").setMaxNetworks(maxNetworks).setExpiryDate(expiryDate).build()));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, byte[]> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"),
                        URLDecoder.decode(kv.length > 1 ? kv[1] : "", "UTF-8").getBytes(StandardCharsets.UTF_8));
            }
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            readParts(exchange.getRequestBody(), contentType.replaceAll(".*boundary=([^;]*).*", "$1"), params);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        String method = exchange.getRequestURI().getPath().substring("/1/".length());
        Account account = params.containsKey("ct") ? accountsByToken.get(text(params, "ct")) : null;
        try {
            switch (method) {
                case "getProfile":
                    if (params.containsKey("u")) {
                        account = accountsByEmail.get(text(params, "u"));
                        if (account == null || !account.passwordHash.equals(text(params, "p"))) {
                            throw new Refusal(ResponseHeader.Status.AUTHFAIL, "wrong user or password");
                        }
                        String token = UUID.randomUUID().toString();
                        accountsByToken.put(token, account);
                        account.profile = account.profile.toBuilder().setClientToken(token).build();
                    }
                    ok(reply, signedIn(account).profile.toBuilder().setNetworkCount(account.networks.size()).build());
                    break;
                case "putProfile":
                    UserProfileMessage sent = UserProfileMessage.parse(new ByteArrayInputStream(params.get("f")));
                    Account owner = signedIn(account);
                    UserProfileMessage stored = owner.profile;
                    UserProfileMessage.Builder profile = UserProfileMessage.newBuilder()
                            .setUserId(stored.getUserId()).setEmail(stored.getEmail())
                            .setAccountType(stored.getAccountType()).setMaxNetworks(stored.getMaxNetworks())
                            .setExpiryDate(stored.getExpiryDate()).setNetworkCount(owner.networks.size())
                            .setClientToken(stored.getClientToken()).setUserName(sent.getUserName())
                            .setFirstName(sent.getFirstName()).setLastName(sent.getLastName())
                            .setTimezone(sent.getTimezone()).setProfilePictureUrl(sent.getProfilePictureUrl())
                            .setSubscribedToNewsletter(sent.getSubscribedToNewsletter())
                            .setAlertMailType(sent.getAlertMailType())
                            .setAlertMessageType(sent.getAlertMessageType());
                    for (String email : sent.getAlertEmailsList()) {
                        profile.addAlertEmails(email);
                    }
                    owner.profile = profile.build();
                    ok(reply, owner.profile);
                    break;
                case "getNetworks":
                    ok(reply, networkSet(signedIn(account)));
                    break;
                case "getNetwork":
                    Network network = signedIn(account).networks.get(text(params, "s"));
                    if (network == null) {
                        throw new Refusal(ResponseHeader.Status.ERROR, "no such network");
                    }
                    ok(reply, null);
                    reply.write(network.content);
                    break;
                case "putNetwork":
                    putNetwork(signedIn(account), params);
                    ok(reply, networkSet(account));
                    break;
                case "removeNetwork":
                    if (signedIn(account).networks.remove(text(params, "s")) != null) {
                        account.networksVersion++;
                    }
                    ok(reply, networkSet(account));
                    break;
                case "identifyNetwork":
                    // The network held under the sent name, as it was stored.
                    Network known = null;
                    for (Account holder : accountsByEmail.values()) {
                        known = known != null ? known : holder.networks.get(text(params, "s"));
                    }
                    if (known == null) {
                        throw new Refusal(ResponseHeader.Status.ERROR, "unknown network");
                    }
                    ok(reply, null);
                    reply.write(known.content);
                    break;
                case "kitIdentifyNetwork":
                case "kitVerifyLicense":
                case "kitAttach":
                    throw new Refusal(ResponseHeader.Status.ERROR, "kit license refused");
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (Refusal refusal) {
            reply.reset();
            ResponseHeader.newBuilder().setStatus(refusal.status).setDetail(refusal.getMessage()).build()
                    .writeDelimitedTo(reply);
        }
        exchange.sendResponseHeaders(200, reply.size());
        try (OutputStream out = exchange.getResponseBody()) {
            reply.writeTo(out);
        }
    }

    private void putNetwork(Account account, Map<String, byte[]> params) throws Refusal {
        if (account.profile.getExpiryDate() != 0 && account.profile.getExpiryDate() < System.currentTimeMillis()) {
            throw new Refusal(ResponseHeader.Status.ACCOUNTEXPIRED, "account expired");
        }
        String name = text(params, "s");
        Network old = account.networks.get(name);
        if (old != null && old.version != Long.parseLong(text(params, "r"))) {
            throw new Refusal(ResponseHeader.Status.CONFLICT, "network changed since version " + text(params, "r"));
        }
        if (old == null && account.networks.size() >= account.profile.getMaxNetworks()) {
            throw new Refusal(ResponseHeader.Status.NETLIMITHIT, "at most " + account.profile.getMaxNetworks());
        }
        byte[] content = params.get("f");
        if ("lz4".equals(text(params, "fenc"))) {
            content = LZ4Factory.safeInstance().fastDecompressor()
                    .decompress(content, Integer.parseInt(text(params, "forigsize")));
        }
        account.networks.put(name, new Network(old == null ? 1 : old.version + 1, content));
        account.networksVersion++;
    }

    private static NetworkSetMessage networkSet(Account account) {
        NetworkSetMessage.Builder set = NetworkSetMessage.newBuilder().setVersion(account.networksVersion);
        for (Map.Entry<String, Network> network : account.networks.entrySet()) {
            set.addEntries(NetworkEntryMessage.newBuilder().setName(network.getKey())
                    .setVersion(network.getValue().version).build());
        }
        return set.build();
    }

    private static Account signedIn(Account account) throws Refusal {
        if (account == null) {
            throw new Refusal(ResponseHeader.Status.AUTHFAIL, "unknown client token");
        }
        return account;
    }

    private static void ok(ByteArrayOutputStream reply, MessageLite payload) throws IOException {
        ResponseHeader.newBuilder().setStatus(ResponseHeader.Status.OK).build().writeDelimitedTo(reply);
        if (payload != null) {
            payload.writeDelimitedTo(reply);
        }
    }

    private static String text(Map<String, byte[]> params, String name) {
        byte[] value = params.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** Adds each part of a multipart/form-data body to params, under its name. */
    private static void readParts(InputStream in, String boundary, Map<String, byte[]> params) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            body.write(buffer, 0, n);
        }
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged.
        String text = new String(body.toByteArray(), StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (m.find() && part.endsWith("\r\n")) {
                params.put(m.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
    }

    private static final class Refusal extends Exception {
        final ResponseHeader.Status status;

        Refusal(ResponseHeader.Status status, String detail) {
            super(detail);
            this.status = status;
        }
    }
}
