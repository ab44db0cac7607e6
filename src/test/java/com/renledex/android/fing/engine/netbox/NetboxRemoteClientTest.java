/*
 * Exercises NetboxRemoteClient against a NetboxApiServer, which the class maps the
 * api.netscan.example host to for its whole run. signIn creates an account with a network limit
 * and an expiry, then logs in with email and password and returns the token that later calls use.
 * networkFile and encoded put networks into the DiscoveryCodec's encoding, so stored and returned
 * networks compare as strings. One test walks through profile and network calls against the
 * account's state, and the other checks how refusals map to AccountException kinds.
 */
package com.renledex.android.fing.engine.netbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renledex.android.fing.engine.DiscoveryCodec;
import com.renledex.android.fing.engine.DiscoveryService.DiscoveryResult;
import com.renledex.android.fing.engine.util.HttpClientFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.NetboxApiServer;

@RunWith(RobolectricTestRunner.class)
public class NetboxRemoteClientTest {

    private static final String HOST = HttpClientFactory.HOST_PROPERTY_PREFIX + "api.netscan.example";
    private static NetboxApiServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final DiscoveryCodec codec = new DiscoveryCodec();
    /**
     * Starts true, so signIn's check proves the login call cleared it; the client calls use it as
     * an out flag.
     */
    private final AtomicBoolean authError = new AtomicBoolean(true);

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NetboxApiServer();
        System.setProperty(HOST, server.address());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(HOST);
        server.close();
    }

    private NetboxRemoteClient client() {
        return new NetboxRemoteClient(RuntimeEnvironment.getApplication(), "1.0");
    }

    private String signIn(String email, int maxNetworks, long expiryDate) throws Exception {
        server.addAccount(email, "hash", maxNetworks, expiryDate);
        AtomicReference<String> token = new AtomicReference<>();
        // The token comes back through the AtomicReference, while the profile itself is expected
        // to carry an empty client token.
        UserProfile profile = client().getProfile("client-1", "phone", email, "hash", authError, token, "fcm-1");
        assertEquals(email, profile.getEmail());
        assertEquals("", profile.getClientToken());
        assertFalse(authError.get());
        return token.get();
    }

    private File networkFile(String name, String json) throws Exception {
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Decoding the JSON and encoding it again leaves the file in the codec's own form, so
            // a network read back and re-encoded can equal it exactly.
            codec.encode(codec.decode(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8))), out);
        }
        return file;
    }

    private String encoded(DiscoveryResult result) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        codec.encode(result, out);
        return out.toString("UTF-8");
    }

    @Test
    public void profileAndNetworkCallsKeepTheAccountsState() throws Exception {
        // Uses a limit of one network and an expiry of 0, under which the puts below succeed.
        String token = signIn("ann@example.org", 1, 0);
        NetboxRemoteClient client = client();
        assertEquals("ann@example.org", client.getProfileByToken(token, "phone", authError, null).getEmail());

        // The update tries to change the id, plan, limit and email. The server keeps the account's
        // email and its limit of 1, but takes the first name and the alert emails.
        UserProfile changed = client.putProfile(token, new UserProfile("forged-id", "ann", "PRO", 99, 0, 0, token,
                null, "other@example.org", null, "UTC", 0, true, Collections.singletonList("alerts@example.org"),
                UserProfile.AlertMailType.SUMMARY, UserProfile.AlertMessageType.SINGLE, "Ann", "Lee"));
        assertEquals("Ann", changed.getFirstName());
        assertEquals("[alerts@example.org]", changed.getAlertEmails().toString());
        assertEquals("ann@example.org", changed.getEmail());
        assertEquals(1, changed.getMaxNetworks());

        File json = networkFile("home.json", "{\"network\":\"127.0.0.0/30\",\"gateway\":{\"value\":2130706434},"
                + "\"nodes\":[{\"ipAddress\":{\"value\":2130706434},\"hardwareAddress\":{\"text\":\"B8:27:EB:00:00:01\"},"
                + "\"state\":\"UP\",\"bestType\":\"ROUTER\"}]}");
        ResourceEntry home = new ResourceEntry(0, "home", false, new ArrayList<>(), null);
        ResourceSet set = client.putNetwork(token, "agent", home, json);
        // The set lists home at version 1, and no .lz4 copy is left beside the uploaded file.
        assertEquals("[[home:1]]", set.getEntries().toString());
        assertFalse(new File(json.getPath() + ".lz4").exists());
        // The networks list and the profile's network count must agree with the put.
        assertEquals(set.getVersion(), client.getNetworks(token, authError).getVersion());
        assertEquals(1, client.getProfileByToken(token, "phone", authError, null).getNetworkCount());

        DiscoveryResult stored = client.getNetwork(token, set.findEntry("home"), codec, authError);
        // The stored network, re-encoded, must equal the uploaded file, and identifyNetwork for
        // the same entry must return the same network.
        assertEquals(new String(java.nio.file.Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), encoded(stored));
        assertEquals(encoded(stored), encoded(client.identifyNetwork("client-1", null, null, null, home, stored, codec)));

        // a stale version conflicts, a second network passes the account's limit
        assertNull(client.putNetwork(token, null, home, json));
        // A second network, office, goes past the limit of one and is refused as unauthorized.
        AccountException limit = expectFailure(() -> client.putNetwork(token, null,
                new ResourceEntry(0, "office", false, new ArrayList<>(), null), json));
        assertTrue(limit.isUnauthorized());

        // office was never stored, so identifying it fails with an ERROR message. Fetching home
        // after its removal fails the same way, and the removal brings the count back to 0.
        assertTrue(expectFailure(() -> client.identifyNetwork("client-1", null, null, null,
                new ResourceEntry(0, "office", false, new ArrayList<>(), null), stored, codec)).getMessage().contains("ERROR"));
        assertTrue(client.removeNetwork(token, set.findEntry("home"), authError).getEntries().isEmpty());
        assertEquals(0, client.getProfileByToken(token, "phone", authError, null).getNetworkCount());
        assertTrue(expectFailure(() -> client.getNetwork(token, set.findEntry("home"), codec, authError)).getMessage().contains("ERROR"));
    }

    @Test
    public void refusalsBecomeAccountExceptions() throws Exception {
        // Allows five networks but sets an expiry of 1 rather than 0; the test expects puts on
        // this account to be refused permanently.
        String token = signIn("bob@example.org", 5, 1);
        NetboxRemoteClient client = client();

        AccountException wrongPassword = expectFailure(() -> client.getProfile("client-1", "phone",
                "bob@example.org", "guess", authError, new AtomicReference<>(), null));
        // A wrong password and an unknown token are both temporary refusals.
        assertTrue(wrongPassword.isTemporary());
        assertTrue(expectFailure(() -> client.getNetworks("no-such-token", authError)).isTemporary());

        AccountException expired = expectFailure(() -> client.putNetwork(token, null,
                new ResourceEntry(0, "home", false, new ArrayList<>(), null), networkFile("n.json", "{}")));
        assertTrue(expired.isPermanent());

        // The kit license and attach calls fail with the server's error code in the message.
        assertEquals("error code: ERROR", expectFailure(() -> client.verifyKitLicense("client-1", "kit-1",
                null, null, null)).getMessage());
        assertEquals("error code: ERROR", expectFailure(() -> client.attachKit("client-1", "phone", token,
                "kit-1", null, null, null, authError, new AtomicReference<>())).getMessage());
    }

    private static AccountException expectFailure(Callable<?> call) throws Exception {
        try {
            // Any other exception propagates. A call that returns normally fails the test, and
            // because fail throws, the null return is never reached.
            call.call();
        } catch (AccountException e) {
            return e;
        }
        fail("no AccountException");
        return null;
    }
}
