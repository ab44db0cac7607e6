/*
 * Checks three engine lookups under Robolectric. GeoIpFetcher is run against a GeoIpServer, or
 * against a socket that never answers, reached by mapping the geoip.example host through a system
 * property. The OUI vendor database is checked, and so is the Android device database with its
 * extracted cache. The fetch tests share one callback factory that stores either the result or the
 * exception, and @After drops the host mapping.
 */
package com.renledex.android.fing.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renledex.android.fing.engine.devicedb.AndroidDeviceDatabase;
import com.renledex.android.fing.engine.devicedb.DeviceDatabase;
import com.renledex.android.fing.engine.net.GeoIpInfo;
import com.renledex.android.fing.engine.net.HardwareAddress;
import com.renledex.android.fing.engine.netinfo.GeoIpFetcher;
import com.renledex.android.fing.engine.util.HttpClientFactory;
import com.renledex.android.fing.engine.util.ResultCallback;
import com.renledex.android.fing.engine.vendordb.EthVendorDatabase;
import com.renledex.android.fing.engine.vendordb.VendorDatabase;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GeoIpServer;

@RunWith(RobolectricTestRunner.class)
public class EngineLookupsTest {

    /**
     * The tests set this property to an address so the fetcher reaches that server in place of
     * geoip.example.
     */
    private static final String HOST = HttpClientFactory.HOST_PROPERTY_PREFIX + "geoip.example";
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearHost() {
        System.clearProperty(HOST);
    }

    @Test
    public void geoIpLookupReadsTheServiceAnswer() throws Exception {
        try (GeoIpServer server = new GeoIpServer()) {
            server.put("127.0.0.1", "country_city", "Lisbon");
            server.put("127.0.0.1", "latitude", "38.72");
            // An unparsable metro code must give 0, and the non-ASCII ISP name must survive
            // decoding.
            server.put("127.0.0.1", "metro_code", "not a number");
            server.put("127.0.0.1", "isp", "Telefónica");
            System.setProperty(HOST, server.address());
            GeoIpFetcher fetcher = new GeoIpFetcher(context, "test-agent");
            AtomicReference<Object> outcome = new AtomicReference<>();
            fetcher.startFetch(callback(outcome));
            // awaitFetch returns false here and on the failing path below alike, so the stored
            // outcome, not this result, tells success from failure.
            assertFalse(fetcher.awaitFetch(10000));

            GeoIpInfo info = (GeoIpInfo) outcome.get();
            // The address is the one the server reports, and getGeoIpInfo must afterwards return
            // the same city.
            assertEquals("127.0.0.1", info.address.toString());
            assertEquals("Lisbon", info.city);
            assertEquals(38.72, info.latitude, 0);
            assertEquals(0, info.metroCode);
            assertEquals("Telefónica", info.isp);
            assertEquals("Lisbon", fetcher.getGeoIpInfo().city);
        }
    }

    @Test
    public void geoIpLookupFailsWhenTheServiceNeverAnswers() throws Exception {
        GeoIpFetcher fetcher = new GeoIpFetcher(context, "test-agent");
        AtomicReference<Object> outcome = new AtomicReference<>();
        // the connection is queued but never accepted: only the fetch's 6 s timeout ends it
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(HOST, "127.0.0.1:" + silent.getLocalPort());
            fetcher.startFetch(callback(outcome));
            // Waiting 20 s leaves room past the 6 s timeout.
            assertFalse(fetcher.awaitFetch(20000));
        }
        assertTrue(outcome.get() instanceof Exception);
        // A failed fetch still counts as fetched, with no info kept.
        assertTrue(fetcher.isFetched());
        assertNull(fetcher.getGeoIpInfo());
    }

    private static ResultCallback<GeoIpInfo> callback(AtomicReference<Object> outcome) {
        // Success and failure write the same AtomicReference, so the tests tell them apart by the
        // type of the stored value.
        return new ResultCallback<GeoIpInfo>() {
            @Override
            public void onSuccess(GeoIpInfo result) {
                outcome.set(result);
            }

            @Override
            public void onFailure(Exception e) {
                outcome.set(e);
            }
        };
    }

    @Test
    public void vendorDatabaseFindsTheOui() {
        VendorDatabase vendors = new EthVendorDatabase();
        vendors.init(new VendorDatabase.VendorDatabaseContext(context));
        // The dashed form parses too, and the vendor is found by its first three octets. 02:00:00
        // has the locally administered bit (0x02 of the first octet) set and must find no vendor.
        assertEquals("Raspberry Pi Foundation", vendors.lookupVendor(HardwareAddress.parse("b8-27-eb-12-34-56")));
        assertNull(vendors.lookupVendor(HardwareAddress.parse("02:00:00:00:00:01")));
    }

    @Test
    public void deviceDatabasePrefersTheCodeAndIsExtractedAgainOnAVersionChange() throws Exception {
        DeviceDatabase devices = new AndroidDeviceDatabase();
        devices.init(new DeviceDatabase.DeviceDatabaseContext(context));
        // A known code wins over the model, an unknown code falls back to the model, and a code
        // alone is enough; with neither there is no result.
        assertEquals("Pixel 2", devices.lookupDevice("walleye", "SM-G960F").getModel());
        assertEquals("Galaxy S9", devices.lookupDevice("unknown-code", "SM-G960F").getModel());
        assertEquals("TABLET", devices.lookupDevice("dragon", null).getType());
        assertNull(devices.lookupDevice(null, null));

        // a cache written by another version is replaced by the bundled database
        try (FileWriter ver = new FileWriter(new File(context.getCacheDir(), "AndroidDeviceDB.ver"));
             FileWriter db = new FileWriter(new File(context.getCacheDir(), "AndroidDeviceDB.O1"))) {
            // Writes a version file naming another version beside a cache that maps walleye to
            // Old. Re-initialising must discard both and restore the bundled entry, whose make is
            // Google.
            ver.write("FingVersion=0.1\n");
            db.write("c:walleye\tOld\tOld\tOld\n");
        }
        devices.init(new DeviceDatabase.DeviceDatabaseContext(context));
        assertEquals("Google", devices.lookupDevice("walleye", null).getMake());
    }
}
