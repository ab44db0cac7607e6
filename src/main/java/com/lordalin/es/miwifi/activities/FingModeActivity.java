/*
 * Lists the devices on the current Wi-Fi network in a RecyclerView. In the Brasil flavor it shows
 * devices already held by the Devices singleton, optionally filtered by a category extra, and does
 * not scan. Otherwise startScan clears all state, posts delayed entries for the gateway and this
 * phone, and then runs FingService, the ping tasks or both, depending on the static scanType.
 * Every result goes through addDevice on the main thread, which removes duplicates, swaps in
 * stored copies and republishes the list to Devices. showProgress drives the header text and, at
 * 100, marks the scan finished and starts a once-a-minute last-update ticker.
 */
package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.RecyclerViewAdapter;
import com.lordalin.es.miwifi.adapters.decorators.DividerItemDecorator;
import com.lordalin.es.miwifi.adapters.view_items.DeviceFingViewItem;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.MapDeviceBuilder;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.service.FingService;
import com.lordalin.es.miwifi.service.NetworkServicesAccess;
import com.lordalin.es.miwifi.service.fingmodel.FingDevice;
import com.lordalin.es.miwifi.util.LastRefreshTimeUtil;
import com.lordalin.es.miwifi.util.Logtrust;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FingModeActivity extends WifiRequiredAppCompatActivity {

    private final String LOG_TAG = this.getClass().getSimpleName();

    /**
     * Number of host addresses each ping task probes. Over 1..254 this gives eleven tasks starting
     * at 1, 26, ..., 251, and the last one covers only 251 to 254.
     */
    private static final int STEPS = 25;
    /**
     * Static and assigned only here, so every instance takes the FING_MODE branch of startScan.
     */
    private static ScanType scanType = ScanType.FING_MODE;

    private TextView currentSSID;
    private TextView progress;
    private TextView lastUpdateView;

    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;

    private View refreshImageView;
    private View speedTestImageView;

    /**
     * Subnet prefix ending in a dot, built in startScan; ping tasks append host numbers 1..254 to
     * it.
     */
    private String networkAdress;

    /**
     * Reset to -1 by startScan and raised once per ping task launched, so it reaches 10 after the
     * eleven tasks.
     */
    private int maxProcess = -1;
    private int numProcessOk = -1;

    /**
     * Ping tasks of the latest ping scan, kept so cancelAllTasks can stop them on refresh or
     * destroy; null until the first ping scan.
     */
    private ArrayList<AsyncTask> tasks;
    /**
     * Addresses probed so far across all ping tasks; dividing by 254 gives the percentage, e.g.
     * 127 probed shows 50.
     */
    private double totalIP = 0d;

    private Handler handler = new Handler();
    /**
     * True while no scan is running. The refresh button is ignored while it is false; startScan
     * clears it and showProgress(100) sets it again.
     */
    private boolean finishScan = true;

    private String gateway;

    /**
     * Wall-clock milliseconds at which the last scan reached 100 percent, read by
     * runnableLastUpdate.
     */
    private long lastUpdate;
    private int currentIP = 1;

    /**
     * Set by the Fing callback after its first batch; onResume refreshes items only once it is
     * true.
     */
    private boolean alreadyLoaded = false;
    /**
     * Marks a scan started from the refresh button, so the next Logtrust event is an update rather
     * than a main-menu access; cleared once sent.
     */
    private boolean refreshEvent = false;

    /**
     * Defaults to DOMOTIC, which sends both setScreenName and setDevicesString to their generic
     * branch; only the Brasil path replaces it from the intent.
     */
    private DeviceType.GenericDeviceType category = DeviceType.GenericDeviceType.DOMOTIC;
    /**
     * Devices stored for the current profile. When a scanned device equals a stored one, addDevice
     * uses the stored entry, so its saved state replaces the freshly built device.
     */
    private ArrayList<MapDevice> previousDevices;
    /**
     * Static, so the category opened last decides the analytics name that getScreenName returns to
     * every caller.
     */
    public static String screenName = "SW4UConnectedDeviceList";

    /**
     * Rewrites the last-update label and reschedules itself every 60000 ms on handler. startScan
     * and onDestroy remove it, so only one chain runs at a time.
     */
    private Runnable runnableLastUpdate = new Runnable() {
        @Override
        public void run() {
            // Holds elapsed milliseconds since lastUpdate; the division by 60000 below turns them
            // into whole minutes, e.g. 150000 ms shows 2.
            long minutes = (System.currentTimeMillis() - lastUpdate);
            lastUpdateView.setText(getResources().getString(R.string.fing_last_update_time, String.valueOf(minutes / 60000)));
            // In the Brasil flavor the minute count is overwritten with the text
            // LastRefreshTimeUtil builds from the Devices refresh timestamp.
            if (Flavor.isBrasil()) {
                String lastRefresh = LastRefreshTimeUtil.getLastRefreshString(Devices.getInstance().getLastRefreshTimeStamp());
                lastUpdateView.setText(getResources().getString(R.string.last_update, lastRefresh));
            }
            handler.postDelayed(this, 60000);
        }
    };

    /**
     * Devices of the running scan. startScan rebuilds it empty, and addDevice appends to it and
     * publishes it to Devices.
     */
    private ArrayList<MapDevice> devices;
    private FingService fingService;
    /**
     * Kept so onDestroy can pass the same instance that registerFingListener installed to
     * clearListener.
     */
    private FingService.Callback fingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fingService = FingService.getInstance();
        // Loaded before any scan so addDevice can match stored devices from the very first result.
        previousDevices = new ArrayList<>(PreferencesStorage.getStoredDevicesForCurrentProfile());

        setContentView(R.layout.activity_fing_mode);

        // One-shot: the flag is cleared here, so SW4UOk is sent only on the first start.
        if (PreferencesStorage.getSw4uFirstStart()) {
            PreferencesStorage.setSw4uFirstStart(false);
            AnalyticsManager.sendEvent("SW4UOk");
        }

        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.colorPrimaryDark));
        }

        recyclerView = (RecyclerView) findViewById(R.id.activity_fing_mode_recycler_view);
        currentSSID = (TextView) findViewById(R.id.activity_fing_mode_ssid_text_view);
        progress = (TextView) findViewById(R.id.activity_fing_mode_progress_text_view);
        lastUpdateView = (TextView) findViewById(R.id.activity_fing_mode_last_update_text_view);
        refreshImageView = findViewById(R.id.activity_fing_mode_refresh_image_view);
        speedTestImageView = findViewById(R.id.activity_fing_mode_test_speed_image_view);

        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecorator(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        if (Flavor.isBrasil()) {
            WifiManager wm = NetworkServicesAccess.getCurrentWifiInformation();
            if (wm != null) {
                String ssid = wm.getConnectionInfo().getSSID();
                // Drops the first and last characters, which are the double quotes getSSID puts
                // around a name it can decode.
                String cleanSSID = ssid.substring(1, ssid.length() - 1);
                currentSSID.setText(cleanSSID);
            }
            List<MapDevice> devices;
            // An optional category extra holds an enum constant name for valueOf and narrows the
            // list; without it, all known devices are shown.
            if ((getIntent().getExtras() != null) && (getIntent().getExtras().getString("category") != null)) {
                category = DeviceType.GenericDeviceType.valueOf(getIntent().getExtras().getString("category"));
                devices = new ArrayList<>(Devices.getInstance().getDevicesByGenericConnectionType((category)));
            } else {
                devices = new ArrayList<>(Devices.getInstance().getAllDevices());
            }
            setScreenName(category);
            for (MapDevice device : devices) {
                adapter.add(new DeviceFingViewItem(FingModeActivity.this, device));
            }
            AnalyticsManager.sendScreenViewEvent(screenName, this.getClass().getSimpleName());
            AnalyticsManager.sendEvent(screenName);
            // No scan runs on this path. Passing 100 marks the load finished, shows the device
            // count and starts the minute ticker.
            showProgress(100);
        }else {
            AnalyticsManager.sendScreenViewEvent("SW4UConnectedDeviceList", this.getClass().getSimpleName());
            startScan();
        }

        refreshImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during a scan do nothing. Otherwise running ping tasks are cancelled
                // before the scan restarts, and refreshEvent selects the Logtrust action.
                if (finishScan) {
                    AnalyticsManager.sendSimpleClickEvent("SW4UConnectedDeviceList", "SW4URefresh");
                    cancelAllTasks();
                    refreshEvent = true;
                    startScan();
                }
            }
        });

        speedTestImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent("SW4UConnectedDeviceList", "SW4USpeedtestWarning");
                Intent intent = new Intent(FingModeActivity.this, SpeedTestWarning.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a Fing result has been shown, so returning from another screen picks up
        // device edits saved in storage.
        if (alreadyLoaded) {
            refreshDevices();
        }
    }

    /**
     * Reloads the stored devices and, for each one equal to a device in the current scan list,
     * replaces its adapter item. Stored devices not in the list are skipped, and nothing happens
     * when either list is empty.
     */
    private void refreshDevices() {
        previousDevices = new ArrayList<>(PreferencesStorage.getStoredDevicesForCurrentProfile());
        if ((devices != null) && (devices.size() > 0) && (previousDevices.size() > 0)) {
            for (MapDevice mapDevice : previousDevices) {
                int index = devices.indexOf(mapDevice);
                if (index > -1) {
                    DeviceFingViewItem deviceFingViewItem = new DeviceFingViewItem(FingModeActivity.this, mapDevice);
                    adapter.update(deviceFingViewItem);
                }
            }
        }
    }

    /**
     * Resets progress, counters, ticker and list first, so the same method serves both the first
     * scan and a refresh. The gateway and this phone are added by main-thread Handler posts after
     * random delays, apart from whatever the scan reports.
     */
    private void startScan() {
        finishScan = false;
        devices = new ArrayList<>();
        totalIP = 0d;
        // totalIP was just set to 0, so this shows 0 percent.
        progress.setText(getResources().getString(R.string.fing_mode_loaded_percentage, (int) (totalIP * 100 / 254)));
        maxProcess = -1;
        numProcessOk = -1;

        lastUpdateView.setText("");
        // Stops the ticker of the previous scan; showProgress starts it again when this scan ends.
        handler.removeCallbacks(runnableLastUpdate);
        currentIP = 1;

        adapter.clean();

        gateway = MyWifiApplication.routerIntegration.getCurrentGatewayIp();

        String currentIp = NetworkServicesAccess.getCurrentWifiIpAddress();
        // Keeps the text up to and including the last dot, dropping the host part so ping tasks
        // can append 1..254.
        networkAdress = currentIp.substring(0, currentIp.lastIndexOf(".") + 1);
        WifiManager wm = NetworkServicesAccess.getCurrentWifiInformation();
        if (wm != null) {
            String ssid = wm.getConnectionInfo().getSSID();
            String cleanSSID = ssid.substring(1, ssid.length() - 1);
            currentSSID.setText(cleanSSID);
        }

        // Gateway entry after 1000 to 1499 ms, marked blocked. If an equal device is already
        // listed, addDevice keeps that one instead.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MapDevice gwMd = createMapDevice(NetworkServicesAccess.getCurrentGatewayIp(),
                        NetworkServicesAccess.getCurrentGatewayMac());
                gwMd.setBlocked(true);
                addDevice(gwMd);
            }
        }, random(1000));

        // This phone's entry after 1500 to 1999 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                MapDevice thisDeviceMd = createMapDevice(NetworkServicesAccess.getCurrentWifiIpAddress(),
                        NetworkServicesAccess.getThisDeviceMac());
                addDevice(thisDeviceMd);
            }
        }, random(1500));

        switch (scanType) {
            case FING_MODE:
                registerFingListener();
                fingService.startFingScan();
                break;
            // MIX_MODE starts Fing without registering a listener, then falls through to PING_MODE
            // and launches the ping tasks as well.
            case MIX_MODE:
                fingService.startFingScan();
            case PING_MODE:
                isMachineAliveTasks();
                break;
        }
    }

    /**
     * Returns min plus 0 to 499, because min + 500 - min reduces to 500; e.g. random(1000) gives
     * 1000 to 1499.
     */
    private long random(int min) {
        Random random = new Random();
        return random.nextInt(min + 500 - min) + min;
    }

    /**
     * Installs a new callback for each scan. Each reported FingDevice becomes a MapDevice through
     * addDevice, and the scan's own progress value goes to showProgress.
     */
    private void registerFingListener() {
        fingService.setListener(fingCallback = new FingService.Callback() {
            // Belongs to this callback instance, so Logtrust events are sent once per scan, at its
            // first progress of 100.
            boolean sendEvents = true;

            @Override
            public void onDevicesFound(List<FingDevice> devices, int progress) {
                Log.i(LOG_TAG, "onDevicesFound");
                for (FingDevice fd : devices) {
                    // Devices without an IP are skipped; only the first IP is used for matching
                    // and for the entry.
                    if (fd.getIpAddresses().size() > 0) {
                        MapDevice cl;
                        // This phone and the gateway are rebuilt from NetworkServicesAccess data
                        // instead of the Fing record, so they carry the locally known MACs; the
                        // gateway is marked offline here.
                        if (fd.getIpAddresses().get(0).equals(NetworkServicesAccess.getCurrentWifiIpAddress())) {
                            MapDevice thisDeviceMd = createMapDevice(NetworkServicesAccess.getCurrentWifiIpAddress(),
                                    NetworkServicesAccess.getThisDeviceMac());
                            addDevice(thisDeviceMd);
                        } else if (fd.getIpAddresses().get(0).equals(NetworkServicesAccess.getCurrentGatewayIp())) {
                            MapDevice gwMd = createMapDevice(NetworkServicesAccess.getCurrentGatewayIp(),
                                    NetworkServicesAccess.getCurrentGatewayMac());
                            gwMd.setOnline(false);
                            addDevice(gwMd);
                        } else {
                            cl = createMapDevice(fd.getIpAddresses().get(0), fd.getMacAddress());
                            addDevice(cl);
                        }
                    }
                }
                showProgress(progress);
                if ((progress == 100) && sendEvents) {
                    sendLogtrustEvents();
                    sendEvents = false;
                }
                alreadyLoaded = true;
            }

            @Override
            public void onScanFail(Exception ex) {
                showProgress(100);
                Log.e(LOG_TAG, "onScanFail " + ex);
                Intent intent = new Intent(MyWifiApplication.getAppContext(), PinkRouterUnsupportedSplashScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyWifiApplication.getAppContext().startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the connected-device tags from Devices as one Logtrust event: UPDATE_NETWORK_MAP after
     * a refresh click, MAIN_MENU_ACCESS otherwise.
     */
    private void sendLogtrustEvents() {
        Map<String, String> parameters = Devices.getInstance().getConnectedDevicesTags();
        Devices.getInstance().getHundredConnectedDevicesTags();
        if (refreshEvent) {
            Logtrust.log(Logtrust.Action.UPDATE_NETWORK_MAP, parameters);
            refreshEvent = false;
        } else {
            Logtrust.log(Logtrust.Action.MAIN_MENU_ACCESS, parameters);
        }
    }

    //Task para PING
    private class MachineAliveTask extends AsyncTask<Void, Void, List<MapDevice>> {

        private String subnet;
        private int startAddress;

        public MachineAliveTask(String networkAddres, int startAddressIP) {
            subnet = networkAddres;
            startAddress = startAddressIP;
        }

        /**
         * Probes from startAddress up to but not including min(startAddress + STEPS, 255), so a
         * start of 251 covers 251 to 254. Each live address gets its MAC from the ARP cache, and
         * each probe, live or not, publishes one progress tick. Any exception discards the whole
         * batch by returning null.
         */
        @Override
        protected List<MapDevice> doInBackground(Void... params) {
            try {
                List<MapDevice> foundDevices = new ArrayList<>();
                int max = (startAddress + STEPS) < 255 ? startAddress + STEPS : 255;
                for (int i = startAddress; i < max; i++) {
                    Log.i(LOG_TAG, "IsMachineAlive " + subnet + i);
                    // 200 is the timeout argument given to isMachineAlive for every address.
                    if (NetworkServicesAccess.isMachineAlive(subnet + i, 200)) {
                        String mac = NetworkServicesAccess.getMacFromArpCache(subnet + i);
                        MapDevice cl = createMapDevice(subnet + i, mac);
                        foundDevices.add(cl);
                    }
                    publishProgress();
                }
                return foundDevices;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            totalIP++;
            showProgress((int) (totalIP * 100 / 254));
        }

        @Override
        protected void onPostExecute(List<MapDevice> result) {
            super.onPostExecute(result);

            if (result != null) {
                for (MapDevice mapDevice : result) {
                    addDevice(mapDevice);
                    Log.i(LOG_TAG, "FOUND! " + mapDevice.getIp() + " -> " + mapDevice.getMac());
                }
            }
        }
    }

    /**
     * Cancels earlier tasks, then starts one task per 25-address block (j = 1, 26, ..., 251) on
     * the shared thread pool so the blocks probe in parallel.
     */
    private void isMachineAliveTasks() {
        cancelAllTasks();
        tasks = new ArrayList<>();
        for (int j = 1; j < 254; j += STEPS) {
            maxProcess++;
            MachineAliveTask mat = new MachineAliveTask(networkAdress, j);
            mat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            tasks.add(mat);
        }
    }

    /**
     * Skips devices already listed, compared by equals. A new device is replaced by its stored
     * copy when previousDevices holds an equal entry, then appended to the list and the adapter
     * and scrolled into view. The list is pushed to Devices on every call, even for duplicates.
     */
    private void addDevice(MapDevice createdDevice) {
        if (!devices.contains(createdDevice)) {
            int index = previousDevices.indexOf(createdDevice);
            if (index > -1) {
                createdDevice = previousDevices.get(index);
            }
            devices.add(createdDevice);
            adapter.add(new DeviceFingViewItem(FingModeActivity.this, createdDevice));
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(adapter.getItemCount());
            }
        }
        Devices.getInstance().setAllDevices(devices);
    }

    /**
     * Builds an online device with UNKNOWN connection and OTHER type, using the IP as hostname.
     * When the IP is this phone's Wi-Fi address, the type becomes SMARTPHONE and the MAC is
     * overwritten with this device's MAC, whatever was passed in.
     */
    private MapDevice createMapDevice(String ip, String mac) {
        MapDevice md = MapDeviceBuilder.newBuilder().createMapDevice();
        md.setIp(ip);
        md.setMac(mac);
        md.setHostname(ip);
        md.setOnline(true);
        md.setConnectionType(ConnectionType.UNKNOWN);
        md.setDeviceType(DeviceType.OTHER);

        if (ip.equalsIgnoreCase(NetworkServicesAccess.getCurrentWifiIpAddress())) {
            md.setDeviceType(DeviceType.SMARTPHONE);
            md.setMac(NetworkServicesAccess.getThisDeviceMac());
        }
        return md;
    }

    /**
     * Below 100 it shows the percentage. At 100 or more it marks the scan finished, replaces the
     * percentage with the device count, stamps lastUpdate and starts the ticker.
     */
    private void showProgress(int progressValue) {
        if (progressValue < 100) {
            progress.setText(getResources().getString(R.string.fing_mode_loaded_percentage, progressValue));
        } else {
            finishScan = true;
            setDevicesString(category);
            lastUpdate = System.currentTimeMillis();
            Log.i(LOG_TAG, "FINISH!");
            adapter.notifyDataSetChanged();

            handler.post(runnableLastUpdate);
        }
    }

    /**
     * Cancels, with interruption, only tasks still pending or running; tasks that have finished
     * are left alone.
     */
    protected void cancelAllTasks() {
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                AsyncTask task = tasks.get(i);
                if (task != null && task.getStatus() != null &&
                        (task.getStatus().equals(AsyncTask.Status.RUNNING)
                                || task.getStatus().equals(AsyncTask.Status.PENDING))) {
                    task.cancel(true);
                }
            }
        }
    }

    /**
     * The five named categories show a plural string counted from Devices for that category. Any
     * other category, including the default DOMOTIC, shows the adapter item count.
     */
    private void setDevicesString(DeviceType.GenericDeviceType category) {
        if (category.equals(DeviceType.GenericDeviceType.PHONE)) {
            progress.setText(getResources().getQuantityString(R.plurals.connected_devices_type_phone_plural_fing,
                    Devices.getInstance().getDevicesByGenericConnectionType(category).size(), Devices.getInstance().getDevicesByGenericConnectionType(category).size()));
        } else if (category.equals(DeviceType.GenericDeviceType.COMPUTER)) {
            progress.setText(getResources().getQuantityString(R.plurals.connected_devices_type_computer_plural_fing,
                    Devices.getInstance().getDevicesByGenericConnectionType(category).size(), Devices.getInstance().getDevicesByGenericConnectionType(category).size()));
        } else if (category.equals(DeviceType.GenericDeviceType.VIDEOGAMES)) {
            progress.setText(getResources().getQuantityString(R.plurals.connected_devices_type_security_plural_fing,
                    Devices.getInstance().getDevicesByGenericConnectionType(category).size(), Devices.getInstance().getDevicesByGenericConnectionType(category).size()));
        } else if (category.equals(DeviceType.GenericDeviceType.TV)) {
            progress.setText(getResources().getQuantityString(R.plurals.connected_devices_type_tv_plural_fing,
                    Devices.getInstance().getDevicesByGenericConnectionType(category).size(), Devices.getInstance().getDevicesByGenericConnectionType(category).size()));
        } else if (category.equals(DeviceType.GenericDeviceType.OTHER)) {
            progress.setText(getResources().getQuantityString(R.plurals.connected_devices_type_other_plural_fing,
                    Devices.getInstance().getDevicesByGenericConnectionType(category).size(), Devices.getInstance().getDevicesByGenericConnectionType(category).size()));
        } else {
            progress.setText(getResources().getString(R.string.fing_connected_devices, adapter.getItemCount()));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker, the ping tasks and the Fing callback so none of them reaches this
        // activity's views after it is destroyed.
        super.onDestroy();
        handler.removeCallbacks(runnableLastUpdate);
        cancelAllTasks();
        fingService.clearListener(fingCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Maps the category to the static analytics screen name; any unlisted category, such as
     * DOMOTIC, falls back to the general list name.
     */
    private void setScreenName(DeviceType.GenericDeviceType category) {
        switch (category) {
            case PHONE:
                screenName = "SW4USmartphoneList";
                break;

            case TV:
                screenName = "SW4UTVList";
                break;

            case COMPUTER:
                screenName = "SW4UComputerList";
                break;

            case VIDEOGAMES:
                screenName = "SW4UConsoleList";
                break;

            case OTHER:
                screenName = "SW4UOthersList";
                break;

            default:
                screenName = "SW4UConnectedDeviceList";
                break;
        }
    }

    public static String getScreenName() {
        return screenName;
    }

    /**
     * Click handler that logs a Back click under the current screen name and then closes the
     * screen.
     */
    public void goBack(View v) {
        AnalyticsManager.sendSimpleClickEvent(screenName, "Back");
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * FING_MODE uses only FingService, PING_MODE only the ping tasks, and MIX_MODE both.
     */
    public enum ScanType {
        FING_MODE, MIX_MODE, PING_MODE
    }

}
