/*
 * Runs FingService scans under Robolectric against a host table written to a temporary file in the
 * Linux /proc/net/arp layout, with its path passed through a system property. runScan installs a
 * callback that records each progress value and the latest device list, starts a scan and pumps
 * the main looper until it ends. The test scans once with no DHCP info, expecting a failure, then
 * again with a /30 subnet, and checks which table rows came back as devices.
 */
package com.lordalin.es.miwifi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.lordalin.es.miwifi.service.fingmodel.FingDevice;
import com.renledex.android.fing.engine.DiscoveryService;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FingServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The callback fills these on the main looper. progress is reset for each scan, while
     * lastDevices is replaced on every report, so after a scan it holds the final list.
     */
    private final List<Integer> progress = new ArrayList<>();
    private final List<FingDevice> lastDevices = new ArrayList<>();
    private Exception failure;

    @After
    public void clearHostTable() {
        // Runs after every test so that no later scan reads the path of a temporary file that has
        // already been deleted.
        System.clearProperty(DiscoveryService.ARP_TABLE_PROPERTY);
    }

    /** An address as DhcpInfo holds it: first byte lowest. */
    private static int dhcp(int a, int b, int c, int d) {
        // Packs the four bytes little-endian: dhcp(127, 0, 0, 1) is 127 | 1 << 24, that is
        // 0x0100007F.
        return a | b << 8 | c << 16 | d << 24;
    }

    private void runScan(FingService service) throws InterruptedException {
        progress.clear();
        failure = null;
        service.setListener(new FingService.Callback() {
            @Override
            public void onDevicesFound(List<FingDevice> devices, int percentCompleted) {
                // Both callbacks assert that they are delivered on the main looper, which runScan
                // pumps.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                progress.add(percentCompleted);
                lastDevices.clear();
                lastDevices.addAll(devices);
            }

            @Override
            public void onScanFail(Exception e) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                failure = e;
            }
        });
        service.startFingScan();
        // Waits up to 300 rounds of 100 ms, about 30 s, idling the main looper each round so
        // posted callbacks run. It stops early on a failure or once 100 is reported.
        for (int i = 0; i < 300 && failure == null && !progress.contains(100); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void scanReportsTheNetworksDevicesOrFailsWithoutWifi() throws Exception {
        File table = folder.newFile("arp");
        try (FileWriter out = new FileWriter(table)) {
            out.write("IP address       HW type     Flags       HW address            Mask     Device\n"
                    + "127.0.0.2        0x1         0x2         b8:27:eb:00:00:01     *        lo\n"
                    + "127.0.0.3        0x1         0x0         00:00:00:00:00:00     *        lo\n"
                    + "192.0.2.7        0x1         0x2         00:17:88:00:00:02     *        lo\n");
        }
        System.setProperty(DiscoveryService.ARP_TABLE_PROPERTY, table.getPath());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        FingService service = FingService.getInstance();

        runScan(service);
        assertNotNull(failure);

        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = dhcp(127, 0, 0, 1);
        dhcpInfo.gateway = dhcp(127, 0, 0, 2);
        dhcpInfo.netmask = dhcp(255, 255, 255, 252);
        shadowOf(wifi).setDhcpInfo(dhcpInfo);
        runScan(service);

        assertNull(failure);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(2, lastDevices.size());
        FingDevice self = service.getFingIpInfoForDevice("127.0.0.1");
        assertEquals("NOMAC", self.getMacAddress());
        // The table's lowercase MAC is looked up in uppercase, and its IP must reach the same
        // object.
        FingDevice router = service.getFingInfoForDevice("B8:27:EB:00:00:01");
        assertSame(router, service.getFingIpInfoForDevice("127.0.0.2"));
        assertEquals("ROUTER", router.getBestType());
        assertNull(service.getFingIpInfoForDevice("192.0.2.7"));
    }
}
