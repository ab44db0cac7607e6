package com.lordalin.es.miwifi.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.DeviceListRecyclerAdapterByMagic;
import com.lordalin.es.miwifi.logic.DeepLinkEngine;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.task.WaveLandingResizeAsyncTask;
import com.lordalin.es.miwifi.util.AnalyticsConstants;
import com.lordalin.es.miwifi.util.LastRefreshTimeUtil;

import customViews.TextViewMovistarRegular;

import java.util.List;

/**
 * Main screen: the connected devices, one button per device type with connected devices (opens
 * the list of that type), waves around the router, and the options menu to every section. It hands a
 * forwarded deep link or push to DeepLinkEngine. In offline mode it shows the saved devices with
 * the time of their last update.
 */
public class ConnectedMapMainLanding extends BaseActivity implements OptionsMenu.MenuListener {

    /**
     * Set by the network and repeater screens when they change an SSID or password. The devices
     * are then read from the router again on the next resume.
     */
    public static boolean recentlyChangedSSIDorPass = false;

    /**
     * The action mode of the device list while it is being edited, null otherwise. Device rows
     * ignore taps while it is set.
     */
    public ActionMode actionMode;

    private static final int WAVE_SLEEP_MS = 50;
    // Centre of the router image in the map block, in dp (see the layout).
    private static final int WAVE_CENTRE_DP = 100;

    private boolean offlineMode;
    private String screenName;
    private RecyclerView rvDevices;
    private LinearLayout categories;
    private TextView landingTitle;
    private WaveLandingResizeAsyncTask waveTask;
    private OptionsMenu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected_map_main_landing);

        offlineMode = getIntent().getBooleanExtra("arg_offline_mode", false);
        PreferencesStorage.setOfflineMode(offlineMode);

        screenName = MyWifiApplication.getCurrentProfile().isModeWithoutHgu()
                ? AnalyticsConstants.SCREEN_DEVIDE_MAIN_MAP_NO_HGU : AnalyticsConstants.SCREEN_DEVICE_MAIN_MAP_HGU;
        AnalyticsManager.sendScreenViewEvent(screenName, getClass().getSimpleName());

        landingTitle = findViewById(R.id.landingTitle);
        categories = findViewById(R.id.landingCategories);
        rvDevices = findViewById(R.id.landingDeviceList);
        rvDevices.setLayoutManager(new LinearLayoutManager(this));

        if (offlineMode) {
            TextView lastUpdate = findViewById(R.id.landingLastUpdate);
            lastUpdate.setText(getString(R.string.last_update,
                    LastRefreshTimeUtil.getLastRefreshStringOfflineMode(Devices.getInstance().getLastRefreshTimeStamp())));
            lastUpdate.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.landingMenuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.sendSimpleClickEvent(screenName, AnalyticsConstants.CLICK_LABEL_MENU_OPEN);
                showOptionsMenu();
            }
        });

        // A repeater found by the splash screen and not yet paired.
        if (MyWifiApplication.newAmpliFound != null) {
            startActivity(new Intent(this, PairingRepeater.class));
        } else if (PreferencesStorage.getComingFromBpTutorial() && !offlineMode) {
            // Back from a repeater tutorial: the devices are read again to find the repeater just
            // set up (Devices.refresh records it in newAmpliFound), which is then paired.
            PreferencesStorage.setComingFromBpTutorial(false);
            refreshDevices(true);
        }

        DeepLinkEngine.getInstance().handleLink(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDevices();
        if (recentlyChangedSSIDorPass && !offlineMode) {
            recentlyChangedSSIDorPass = false;
            refreshDevices(false);
        }

        // The waves loop until cancelled, so they get their own thread instead of the serial one
        // the other tasks share.
        waveTask = new WaveLandingResizeAsyncTask(this, findViewById(R.id.wave1), findViewById(R.id.wave2),
                findViewById(R.id.wave3), findViewById(R.id.wave4), WAVE_SLEEP_MS, WAVE_CENTRE_DP);
        waveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveTask.cancel(true);
    }

    /**
     * Reads the devices from the router again and shows them; then, if asked, pairs a repeater
     * that the read found unpaired.
     */
    private void refreshDevices(final boolean pairNewRepeater) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return Devices.getInstance().refresh();
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                showDevices();
                if (pairNewRepeater && MyWifiApplication.newAmpliFound != null) {
                    startActivity(new Intent(ConnectedMapMainLanding.this, PairingRepeater.class));
                }
            }
        }.execute();
    }

    /**
     * Fills the header count, the device type buttons and the list of connected devices from the
     * current Devices data.
     */
    private void showDevices() {
        List<MapDevice> connected = Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, true, true, false);
        if (offlineMode) {
            landingTitle.setText(R.string.title_main_landing_offline);
        } else {
            landingTitle.setText(getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short,
                    connected.size(), connected.size()));
        }
        rvDevices.setAdapter(new DeviceListRecyclerAdapterByMagic(connected, false, false, false, this, offlineMode));

        categories.removeAllViews();
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (final DeviceType.GenericDeviceType type : DeviceType.GenericDeviceType.values()) {
            int count = Devices.getInstance().filterDevicesByWhatYouWant(null, type, true, true, true, false).size();
            if (count == 0) {
                continue;
            }
            TextViewMovistarRegular category = new TextViewMovistarRegular(this);
            category.setText(getResources().getQuantityString(categoryPlural(type), count, count));
            category.setGravity(Gravity.CENTER);
            category.setTextColor(ContextCompat.getColor(this, R.color.white));
            category.setBackgroundResource(R.drawable.rounded_rectangular_button_green_bg);
            category.setPadding(margin, margin, margin, margin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, 0, 0);
            category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a home gateway the scanned list (FingModeActivity) shows the type.
                    Intent intent = new Intent(ConnectedMapMainLanding.this,
                            MyWifiApplication.getCurrentProfile().isModeWithoutHgu() ? FingModeActivity.class : DeviceListByType.class);
                    intent.putExtra("category", type.name());
                    startActivity(intent);
                }
            });
            categories.addView(category, params);
        }
    }

    // The same wording per type as DeviceListByType's header.
    private int categoryPlural(DeviceType.GenericDeviceType type) {
        switch (type) {
            case PHONE:
                return R.plurals.connected_devices_type_phone_plural_uncolored;
            case COMPUTER:
                return R.plurals.connected_devices_type_computer_plural_uncolored;
            case DOMOTIC:
                return R.plurals.connected_devices_type_domotic_plural_uncolored;
            case VIDEOGAMES:
                return R.plurals.connected_devices_type_security_plural_uncolored;
            case TV:
                return R.plurals.connected_devices_type_tv_plural_uncolored;
            default:
                return R.plurals.connected_devices_type_other_plural_uncolored;
        }
    }

    private void showOptionsMenu() {
        optionsMenu = OptionsMenu.newInstance(true, offlineMode);
        getSupportFragmentManager().beginTransaction().replace(R.id.landingOptionsMenu, optionsMenu).commitNow();
        // Dims the sections that need the router.
        if (offlineMode) {
            optionsMenu.setOffLineMode(true);
        }
    }

    private void hideOptionsMenu() {
        if (optionsMenu != null) {
            getSupportFragmentManager().beginTransaction().remove(optionsMenu).commit();
            optionsMenu = null;
        }
    }

    /**
     * Every intent started from this activity carries the offline flag, so the next screen starts
     * in the same mode.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.putExtra("arg_offline_mode", offlineMode);
        super.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (optionsMenu != null) {
            hideOptionsMenu();
        } else {
            super.onBackPressed();
        }
    }

    // ----------------- OptionsMenu.MenuListener

    @Override
    public void onOpenMyNetwork() {
        hideOptionsMenu();
        startActivity(new Intent(this, MyNewNetwork.class));
    }

    @Override
    public void onOpenTools() {
        // Dimmed in offline mode: the tools need the router.
        if (offlineMode) {
            return;
        }
        hideOptionsMenu();
        startActivity(new Intent(this, MyTools.class));
    }

    @Override
    public void onOpenDevices() {
        hideOptionsMenu();
        startActivity(new Intent(this, MyDevices.class));
    }

    @Override
    public void onCloseOptionsMenu() {
        hideOptionsMenu();
    }

    @Override
    public void openMySecurity() {
        // Dimmed in offline mode, like the tools.
        if (offlineMode) {
            return;
        }
        hideOptionsMenu();
        startActivity(new Intent(this, MySecurity.class));
    }

    @Override
    public void openMyAccount() {
        hideOptionsMenu();
        startActivity(new Intent(this, AboutMyApp.class));
    }
}
