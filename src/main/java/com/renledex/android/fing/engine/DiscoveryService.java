package com.renledex.android.fing.engine;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.renledex.android.fing.engine.devicedb.AndroidDeviceDatabase;
import com.renledex.android.fing.engine.devicedb.DeviceDatabase;
import com.renledex.android.fing.engine.devicedb.DeviceEntry;
import com.renledex.android.fing.engine.net.HardwareAddress;
import com.renledex.android.fing.engine.net.Ip4Address;
import com.renledex.android.fing.engine.vendordb.EthVendorDatabase;
import com.renledex.android.fing.engine.vendordb.VendorDatabase;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Finds the hosts of the Wi-Fi network the device is on. It probes every address of the network
 * for reachability, takes hardware addresses from the host (ARP) table, and names what it can: the
 * vendor of each hardware address, the gateway as the router, and this device from the device
 * database. The host table is read from /proc/net/arp unless the system property
 * "engine.arp.table" names another file.
 */
public class DiscoveryService {

    public static final String ARP_TABLE_PROPERTY = "engine.arp.table";
    private static final int PROBE_TIMEOUT_MS = 1000;
    private static final int PROBE_THREADS = 32;
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    private final Context context;
    private VendorDatabase vendorDatabase;
    private DeviceDatabase deviceDatabase;

    public DiscoveryService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Receives a scan's progress: the result so far with a percentage, ending at 100, or a failure.
     */
    public interface Listener {
        void onProgress(DiscoveryResult result, int percentCompleted);

        void onFailure(Exception e);
    }

    /**
     * Scans the current network on the calling thread, reporting to the listener as hosts are
     * found. Ends with a 100 percent report, or with onFailure when there is no Wi-Fi network.
     */
    public void discover(Listener listener) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifiManager != null ? wifiManager.getDhcpInfo() : null;
        if (dhcp == null || dhcp.ipAddress == 0) {
            listener.onFailure(new IOException("Not connected to a Wi-Fi network"));
            return;
        }
        initDatabases();
        // DhcpInfo holds addresses with their first byte lowest.
        Ip4Address self = new Ip4Address(Integer.reverseBytes(dhcp.ipAddress));
        Ip4Address gateway = new Ip4Address(Integer.reverseBytes(dhcp.gateway));
        int mask = dhcp.netmask != 0 ? Integer.reverseBytes(dhcp.netmask) : 0xFFFFFF00;
        int network = self.toInt() & mask;
        int prefix = Integer.bitCount(mask);
        int hosts = Math.max(~mask - 1, 1);
        DiscoveryResult result = new DiscoveryResult(new Ip4Address(network) + "/" + prefix, gateway);

        Node selfNode = identify(new Node(self, selfHardwareAddress(wifiManager)), self, gateway);
        result.put(selfNode);
        listener.onProgress(result.copy(), 0);

        ExecutorService pool = Executors.newFixedThreadPool(Math.min(PROBE_THREADS, hosts));
        ExecutorCompletionService<Ip4Address> probes = new ExecutorCompletionService<Ip4Address>(pool);
        try {
            for (int i = 1; i <= hosts; i++) {
                final Ip4Address address = new Ip4Address(network + i);
                probes.submit(() -> address.toInetAddress().isReachable(PROBE_TIMEOUT_MS) ? address : null);
            }
            int lastReported = 0;
            for (int done = 1; done <= hosts; done++) {
                Ip4Address found = probes.take().get();
                int percent = done * 99 / hosts;
                boolean isNew = found != null && !found.equals(self);
                if (isNew) {
                    Map<Ip4Address, HardwareAddress> table = readHostTable();
                    result.put(identify(new Node(found, table.get(found)), self, gateway));
                }
                if (isNew || percent >= lastReported + 10) {
                    lastReported = percent;
                    listener.onProgress(result.copy(), percent);
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            pool.shutdownNow();
            listener.onFailure(e);
            return;
        }
        pool.shutdown();

        // Hosts that didn't answer the probe but that the host table knows are on the network too.
        for (Map.Entry<Ip4Address, HardwareAddress> row : readHostTable().entrySet()) {
            if ((row.getKey().toInt() & mask) == network && !row.getKey().equals(self)) {
                result.put(identify(new Node(row.getKey(), row.getValue()), self, gateway));
            }
        }
        listener.onProgress(result.copy(), 100);
    }

    private synchronized void initDatabases() {
        if (vendorDatabase == null) {
            vendorDatabase = new EthVendorDatabase();
            vendorDatabase.init(new VendorDatabase.VendorDatabaseContext(context));
            deviceDatabase = new AndroidDeviceDatabase();
            deviceDatabase.init(new DeviceDatabase.DeviceDatabaseContext(context));
        }
    }

    private static HardwareAddress selfHardwareAddress(WifiManager wifiManager) {
        WifiInfo info = wifiManager.getConnectionInfo();
        String mac = info != null ? info.getMacAddress() : null;
        return mac == null || mac.equals(UNKNOWN_MAC) ? null : HardwareAddress.parse(mac);
    }

    private Node identify(Node node, Ip4Address self, Ip4Address gateway) {
        if (node.getHardwareAddress() != null) {
            node.setVendor(vendorDatabase.lookupVendor(node.getHardwareAddress()));
        }
        if (node.getIpAddress().equals(gateway)) {
            node.setBestType("ROUTER");
        } else if (node.getIpAddress().equals(self)) {
            DeviceEntry entry = deviceDatabase.lookupDevice(Build.DEVICE, Build.MODEL);
            if (entry != null) {
                node.setBestMake(entry.getMake());
                node.setBestModel(entry.getModel());
                node.setBestType(entry.getType());
            }
            node.setBestName(Build.MODEL);
        }
        return node;
    }

    /** The complete rows of the host table: IP address to hardware address. */
    private static Map<Ip4Address, HardwareAddress> readHostTable() {
        Map<Ip4Address, HardwareAddress> table = new TreeMap<Ip4Address, HardwareAddress>(
                (a, b) -> Integer.compareUnsigned(a.toInt(), b.toInt()));
        String path = System.getProperty(ARP_TABLE_PROPERTY, "/proc/net/arp");
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            String line;
            // "IP address  HW type  Flags  HW address  Mask  Device"; flags 0x0 mark an incomplete row.
            while ((line = in.readLine()) != null) {
                String[] columns = line.trim().split(" +");
                if (columns.length >= 4 && !columns[2].equals("0x0")) {
                    Ip4Address ip = Ip4Address.parse(columns[0]);
                    HardwareAddress mac = HardwareAddress.parse(columns[3]);
                    if (ip != null && mac != null && !mac.toString().equals("00:00:00:00:00:00")) {
                        table.put(ip, mac);
                    }
                }
            }
        } catch (IOException e) {
            // no host table: the hosts stay without hardware addresses
        }
        return table;
    }

    /**
     * One scan of a network: the network (address/prefix), its gateway and the hosts found on it,
     * in address order.
     */
    public static class DiscoveryResult {
        private final String network;
        private final Ip4Address gateway;
        private final List<Node> nodes = new ArrayList<Node>();

        public DiscoveryResult(String network, Ip4Address gateway) {
            this.network = network;
            this.gateway = gateway;
        }

        public String getNetwork() {
            return network;
        }

        public Ip4Address getGateway() {
            return gateway;
        }

        public List<Node> getNodes() {
            return Collections.unmodifiableList(nodes);
        }

        /** Adds the node, or replaces the one with the same IP address. */
        void put(Node node) {
            for (int i = 0; i < nodes.size(); i++) {
                if (nodes.get(i).getIpAddress().equals(node.getIpAddress())) {
                    nodes.set(i, node);
                    return;
                }
            }
            nodes.add(node);
            nodes.sort((a, b) -> Integer.compareUnsigned(a.getIpAddress().toInt(), b.getIpAddress().toInt()));
        }

        DiscoveryResult copy() {
            DiscoveryResult copy = new DiscoveryResult(network, gateway);
            for (Node node : nodes) {
                copy.nodes.add(new Node(node));
            }
            return copy;
        }
    }
}
