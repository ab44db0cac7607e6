package com.lordalin.es.miwifi.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.service.fingmodel.FingDevice;
import com.renledex.android.fing.engine.DiscoveryService;
import com.renledex.android.fing.engine.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's bridge to the network engine. Scans of the Wi-Fi network run one after another on a
 * worker thread; each reports to the current listener on the main thread, with the devices found
 * so far, and ends with 100 percent or a failure. The devices of the latest scans are kept, by
 * MAC and by IP address.
 */
public class FingService {

    private static FingService instance;

    private final DiscoveryService discoveryService;
    private final ExecutorService scanner = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, FingDevice> devicesByMac = new ConcurrentHashMap<>();
    private final Map<String, FingDevice> devicesByIp = new ConcurrentHashMap<>();
    private volatile Callback listener;

    /**
     * Receives the progress of a scan, on the main thread.
     */
    public interface Callback {
        void onDevicesFound(List<FingDevice> devices, int percentCompleted);

        void onScanFail(Exception e);
    }

    private FingService(Context context) {
        discoveryService = new DiscoveryService(context);
    }

    public static synchronized FingService getInstance() {
        if (instance == null) {
            instance = new FingService(MyWifiApplication.getAppContext());
        }
        return instance;
    }

    /** The listener of the scans from now on; it replaces the one before. */
    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /** Stops reporting to this listener, if it is still the current one. */
    public void clearListener(Callback listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void startFingScan() {
        scanner.execute(this::scan);
    }

    public FingDevice getFingInfoForDevice(String mac) {
        return mac == null ? null : devicesByMac.get(mac.toUpperCase(Locale.US));
    }

    public FingDevice getFingIpInfoForDevice(String ip) {
        return ip == null ? null : devicesByIp.get(ip);
    }

    private void scan() {
        try {
            discoveryService.discover(new DiscoveryService.Listener() {
                @Override
                public void onProgress(DiscoveryService.DiscoveryResult result, int percentCompleted) {
                    List<FingDevice> devices = new ArrayList<>();
                    for (Node node : result.getNodes()) {
                        devices.add(keep(node));
                    }
                    if (percentCompleted == 100) {
                        forgetAllBut(devices);
                    }
                    report(devices, percentCompleted, null);
                }

                @Override
                public void onFailure(Exception e) {
                    report(null, 0, e);
                }
            });
        } catch (RuntimeException e) {
            report(null, 0, e);
        }
    }

    private FingDevice keep(Node node) {
        String ip = node.getIpAddress().toString();
        String mac = node.getHardwareAddress() != null ? node.getHardwareAddress().toString() : FingDevice.NO_MAC;
        FingDevice device = new FingDevice(Collections.singletonList(ip), mac, node.getBestType(),
                node.getBestName(), node.getBestMake(), node.getBestModel(), node.getVendor());
        devicesByIp.put(ip, device);
        if (!FingDevice.NO_MAC.equals(mac)) {
            devicesByMac.put(mac, device);
        }
        return device;
    }

    /** After a whole scan, drops the devices it didn't find. */
    private void forgetAllBut(List<FingDevice> devices) {
        Set<FingDevice> found = new HashSet<>(devices);
        devicesByIp.values().retainAll(found);
        devicesByMac.values().retainAll(found);
    }

    private void report(List<FingDevice> devices, int percentCompleted, Exception failure) {
        mainHandler.post(() -> {
            Callback callback = listener;
            if (callback == null) {
                return;
            }
            if (failure != null) {
                callback.onScanFail(failure);
            } else {
                callback.onDevicesFound(devices, percentCompleted);
            }
        });
    }
}
