/*
 * Device list with two tabs: devices that are connected, plus a "last 24h" list while online, and
 * blocked devices. loadContent copies fresh lists out of the Devices singleton, sorts them by the
 * stored sorting type and attaches new adapters to the recycler views. The sort dialog writes its
 * choice to PreferencesStorage and calls loadContent again. onPostResume reloads the lists and
 * rebuilds the tabs on every resume. onResume can then move the selection to the blocked tab once
 * that rebuild is done. Back always returns to ConnectedMapMainLanding.
 */
package com.lordalin.es.miwifi.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.DeviceListRecyclerAdapterByMagic;
import com.lordalin.es.miwifi.adapters.ViewPagerAdapter;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.util.LastRefreshTimeUtil;
import com.renledex.android.fing.engine.net.Ip4Address;

import customViews.RadioButtonMovistarRegular;
import customViews.TextViewMovistarRegular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * MyDevices activity and functionality is code inside
 * */
public class MyDevices extends WifiRequiredAppCompatActivity {

    TextViewMovistarRegular myDevicesHeader;

    private TabLayout tabLayout;
    TabLayout.Tab blocked;
    TabLayout.Tab connected;

    LinearLayout listDevsConnected, listDevsBlocked;

    /**
     * Sort index 0 to 4, shared by the loadContent switch, the dialog's radio button ids and
     * sortingTypeStrings.
     */
    private int sortingType;
    private RecyclerView rvConnectedDevices;
    /**
     * Filled only while online, and hidden again by every sort type except 2.
     */
    private RecyclerView rvLast24h;
    private RecyclerView rvBlockedDevices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);

        tabLayout = findViewById(R.id.my_devices_tabs);
        listDevsConnected = findViewById(R.id.devices_list_connected);
        listDevsBlocked = findViewById(R.id.devices_list_blocked);
        myDevicesHeader = findViewById(R.id.myDevicesHeader);

        AnalyticsManager.sendScreenViewEvent("ConnectedDevicesList",getClass().getSimpleName());

        rvConnectedDevices = findViewById(R.id.deviceListRecyclerView);
        rvLast24h = findViewById(R.id.deviceListRecyclerViewLast24h);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager mLayoutManagerLast24h = new LinearLayoutManager(this);
        rvConnectedDevices.setLayoutManager(mLayoutManager);
        rvConnectedDevices.setNestedScrollingEnabled(false);
        rvLast24h.setLayoutManager(mLayoutManagerLast24h);
        rvLast24h.setNestedScrollingEnabled(false);

        rvBlockedDevices = findViewById(R.id.lockedDeviceListRecyclerView);

        LinearLayoutManager mLayoutManagerBlocked = new LinearLayoutManager(this);
        rvBlockedDevices.setLayoutManager(mLayoutManagerBlocked);

        //SORTING TYPE
        sortingType = PreferencesStorage.getSortingType();

        // offlineMode is inherited. In offline mode the header shows when the device data was last
        // refreshed instead of its default text.
        if(offlineMode){
            // Update text inner WIFI refresh text
            myDevicesHeader.setText(getResources().getString(R.string.last_update, LastRefreshTimeUtil.getLastRefreshStringOfflineMode(Devices.getInstance().getLastRefreshTimeStamp())));
        }
        /* Listener for tab */
        initTabListener();
        // The listener is added before the tabs so that the automatic selection of the first added
        // tab already shows the connected list.
        initTabs();
        loadContent(sortingType, false);

    }

    private void initTabListener(){
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the connected tab and any other position is the blocked tab,
                // matching the order used in initTabs.
                if(tab.getPosition() == 0){
                    listDevsBlocked.setVisibility(View.GONE);
                    listDevsConnected.setVisibility(View.VISIBLE);
                }else{
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","BloquedDeviceList");
                    listDevsBlocked.setVisibility(View.VISIBLE);
                    listDevsConnected.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving the blocked tab can only mean moving to the connected one, so that
                // switch is logged here.
                if(tab.getPosition() == 1){
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","ConnectedDeviceList");
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Starts from removeAllTabs, so repeated calls from onPostResume rebuild exactly two tabs
     * instead of adding more. Each call also resets the selection to the first tab.
     */
    private void initTabs(){
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        tabLayout.removeAllTabs();
        connected = tabLayout.newTab();
        blocked = tabLayout.newTab();

        tabLayout.addTab(connected, 0);
        tabLayout.addTab(blocked, 1);
        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            // The adapter is used only to build each tab's custom view by index.
            tab.setCustomView(adapter.getTabView(i));
        }
    }

    /**
     * isTappedInSortDialog only decides whether the chosen sort is logged to analytics. The lists
     * are copies, so sorting never reorders the singleton's own data.
     */
    private void loadContent(int sortingType, boolean isTappedInSortDialog){


        List<MapDevice> mDeviceList = new ArrayList<>(Devices.getInstance().filterDevicesByWhatYouWant(null,null,false,true,true,false));
        List<MapDevice> mBlockedDeviceList = new ArrayList<>(Devices.getInstance().filterDevicesByWhatYouWant(null,null,false,false,false,true));

        DeviceListRecyclerAdapterByMagic mAdapterLast24h = null;

        // The last-24h adapter exists only online, so in offline mode the separator below always
        // stays hidden.
        if(!offlineMode){
            mAdapterLast24h = new DeviceListRecyclerAdapterByMagic(Devices.getInstance().filterDevicesByUnlockedOffline(),false,true,false, this, offlineMode);
            rvLast24h.setVisibility(View.VISIBLE);
            rvLast24h.setAdapter(mAdapterLast24h);
        }

        // Shows the separator only when the last-24h adapter has at least one row. An empty list
        // or offline mode hides it.
        if(mAdapterLast24h != null && mAdapterLast24h.getItemCount() != 0){
            findViewById(R.id.last24hSeparator).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.last24hSeparator).setVisibility(View.GONE);
        }

        // An unknown stored value sorts like 0, by device type, matching the label fallback in
        // sortingTypeStrings.
        switch (sortingType){

            case 0:
            default:

                if(isTappedInSortDialog)
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","DeviceSortByType");

                Collections.sort(mDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {

                        // Ties on device type fall back to the lowercased hostname, so names are
                        // ordered ignoring case.
                        int comparison = arg0.getDeviceType().compareTo(arg1.getDeviceType());
                        if (comparison != 0) {
                            return comparison;
                        }
                        return (arg0.getHostname().toLowerCase().compareTo(arg1.getHostname().toLowerCase()));
                    }
                });

                Collections.sort(mBlockedDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {


                        int comparison = arg0.getDeviceType().compareTo(arg1.getDeviceType());
                        if (comparison != 0) {
                            return comparison;
                        }

                        // Blocked devices may lack a hostname. When either one is null the pair
                        // stays tied, since comparison is 0 at this point.
                        if (arg0.getHostname() != null && arg1.getHostname() != null){
                            return (arg0.getHostname().toLowerCase().compareTo(arg1.getHostname().toLowerCase()));
                        }

                        return comparison;
                    }
                });

                DeviceListRecyclerAdapterByMagic mAdapter0 = new DeviceListRecyclerAdapterByMagic(mDeviceList, false, false, false, this, offlineMode);
                mAdapter0.setAnimateFirstRow(PreferencesStorage.shouldAutoSwipe());
                rvConnectedDevices.setAdapter(mAdapter0);

                // Every sort type except 2 hides the last-24h list and its separator again after
                // the check above.
                rvLast24h.setVisibility(View.GONE);
                findViewById(R.id.last24hSeparator).setVisibility(View.GONE);

                break;
            case 1:

                if(isTappedInSortDialog)
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","DeviceSortByName");

                Collections.sort(mDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {

                        return arg0.getHostname().toLowerCase().compareTo(arg1.getHostname().toLowerCase());
                    }
                });

                Collections.sort(mBlockedDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {

                        // When a hostname is missing, blocked devices are ordered by connection
                        // type instead.
                        if (arg0.getHostname() != null && arg1.getHostname() != null){
                            return (arg0.getHostname().toLowerCase().compareTo(arg1.getHostname().toLowerCase()));
                        }
                        return arg0.getConnectionType().compareTo(arg1.getConnectionType());
                    }
                });

                DeviceListRecyclerAdapterByMagic mAdapter1 = new DeviceListRecyclerAdapterByMagic(mDeviceList, false, false, false, this, offlineMode);
                mAdapter1.setAnimateFirstRow(PreferencesStorage.shouldAutoSwipe());
                rvConnectedDevices.setAdapter(mAdapter1);
                rvLast24h.setVisibility(View.GONE);
                findViewById(R.id.last24hSeparator).setVisibility(View.GONE);

                break;
            case 2:

                if(isTappedInSortDialog)
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","DeviceSortByNet");

                Collections.sort(mDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {

                        // Groups by connection type first, then by name within each group. For
                        // example, two devices with the same connection type are ordered by
                        // lowercased hostname.
                        int comparison = arg0.getConnectionType().compareTo(arg1.getConnectionType());
                        if (comparison != 0) {
                            return comparison;
                        }

                        return arg0.getHostname().toLowerCase().compareTo(arg1.getHostname().toLowerCase());
                    }
                });

                Collections.sort(mBlockedDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {

                        int comparison = arg0.getConnectionType().compareTo(arg1.getConnectionType());
                        if (comparison != 0) {
                            return comparison;
                        }

                        if (arg0.getHostname() != null && arg1.getHostname() != null){
                            return (arg0.getHostname().toLowerCase().compareTo(arg1.getHostname().toLowerCase()));
                        }

                        return comparison;
                    }
                });

                // Unlike the other cases, this adapter gets true as its fourth flag, and this case
                // leaves the last-24h list as loadContent set it.
                DeviceListRecyclerAdapterByMagic mAdapter2 = new DeviceListRecyclerAdapterByMagic(mDeviceList, false, false,true, this, offlineMode);
                mAdapter2.setAnimateFirstRow(PreferencesStorage.shouldAutoSwipe());
                rvConnectedDevices.setAdapter(mAdapter2);
                rvConnectedDevices.setVisibility(View.VISIBLE);
                break;

            case 3:
                //IP

                if(isTappedInSortDialog)
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","DeviceSortByIP");

                Collections.sort(mDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {
                        // Both lists share compareIps, so any address string that does not parse
                        // goes after the parsed ones instead of failing the sort.
                        return compareIps(arg0.getIp(), arg1.getIp());
                    }
                });

                Collections.sort(mBlockedDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {
                        return compareIps(arg0.getIp(), arg1.getIp());
                    }
                });

                showSortedDevices(mDeviceList);
                break;
            case 4:
                //MAC

                if(isTappedInSortDialog)
                    AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","DeviceSortByMAC");

                Collections.sort(mDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {
                        // Plain string order of the MAC text, which is case sensitive.
                        return arg0.getMac().compareTo(arg1.getMac());
                    }
                });

                Collections.sort(mBlockedDeviceList, new Comparator<MapDevice>()
                {
                    @Override
                    public int compare(MapDevice arg0, MapDevice arg1) {
                        return arg0.getMac().compareTo(arg1.getMac());
                    }
                });

                showSortedDevices(mDeviceList);

                break;
        }

        // The blocked list's adapter is rebuilt after the switch, whatever the sort type.
        DeviceListRecyclerAdapterByMagic mBlockedAdapter0 = new DeviceListRecyclerAdapterByMagic(mBlockedDeviceList, true, false, true, this, offlineMode);
        rvBlockedDevices.setAdapter(mBlockedAdapter0);
    }

    /** Dotted-quad addresses in number order, before any other text, which sorts as text. */
    private static int compareIps(String a, String b) {
        Ip4Address ka = Ip4Address.parse(a);
        Ip4Address kb = Ip4Address.parse(b);
        if (ka != null && kb != null) {
            // The int is unsigned: masked into a long, 192.x sorts after 10.x.
            return Long.compare(ka.toInt() & 0xFFFFFFFFL, kb.toInt() & 0xFFFFFFFFL);
        }
        if (ka != null || kb != null) {
            return ka != null ? -1 : 1;
        }
        return a.compareTo(b);
    }

    /**
     * Shared tail of sort types 3 and 4. It attaches the sorted connected list and hides the
     * last-24h list and separator.
     */
    private void showSortedDevices(List<MapDevice> mDeviceList){

        DeviceListRecyclerAdapterByMagic mAdapter = new DeviceListRecyclerAdapterByMagic(mDeviceList,false,false,false, this, offlineMode);
        mAdapter.setAnimateFirstRow(PreferencesStorage.shouldAutoSwipe());
        rvConnectedDevices.setAdapter(mAdapter);
        rvLast24h.setVisibility(View.GONE);
        findViewById(R.id.last24hSeparator).setVisibility(View.GONE);
    }

    /**
     * call to show dialog to choose order criteria
     *
     * @param what
     */
    public void changeSortType(View what) {

        AnalyticsManager.sendPopUpEvent("ConnectedDevicesList","DeviceSortBy");

        final Dialog dialog = new Dialog(this, R.style.customDialogStyle);
        dialog.setContentView(R.layout.my_devices_sort_type_dialog);
        int numberOfRadios = 5;
        final RadioButton[] radioButtons = new RadioButton[numberOfRadios];
        final RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        // Stays 0 (device type) if the stored sort type is outside 0 to 4.
        int selectedOption = 0;

        for (int i=0; i<radioButtons.length; ++i) {

            radioButtons[i] = new RadioButtonMovistarRegular(this);

            if (sortingType == i) {
                selectedOption = i;
            }

            radioButtons[i].setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.greyText));
            radioGroup.addView(radioButtons[i]);
            radioButtons[i].setText(sortingTypeStrings(i));
            radioButtons[i].setId(i);
        }

        // One button is always checked, so getCheckedRadioButtonId on accept cannot return -1.
        radioGroup.check(selectedOption);

        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","Back");

                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","OK");

                // The choice is saved before reloading, and loadContent gets true so the new sort
                // is logged.
                sortingType = radioGroup.getCheckedRadioButtonId();
                PreferencesStorage.setSortingType(sortingType);
                loadContent(sortingType,true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Labels follow the same index order as the loadContent switch. Any other value is labelled as
     * device type, just as it is sorted.
     */
    private String sortingTypeStrings (int type) {

        switch (type) {

            //NAME
            case 1:
                return getResources().getString(R.string.sort_by_name);

            //NETWORK
            case 2:
                return getResources().getString(R.string.sort_by_network);

            //IP ADDRESS
            case 3:
                return getResources().getString(R.string.sort_by_ip_address);

            //MAC ADDRESS
            case 4:
                return getResources().getString(R.string.sort_by_mac_address);

            //DEVICE TYPE
            case 0:
            default:
                return getResources().getString(R.string.sort_by_device_type);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on every resume, so the lists pick up changes made on other screens. initTabs then
        // resets the selection to the connected tab.
        loadContent(sortingType, false);
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key opens on the connected tab.
        String openScreen = bundle != null ? bundle.getString("MYDEVICES_EXTRA", "OPEN_CONNECTED") : "OPEN_CONNECTED";
        switch (openScreen) {
            case "OPEN_BLOCKED":
                // The selection is posted instead of made directly, because onPostResume runs
                // after this and rebuilds the tabs. Selecting at once would be undone by that
                // rebuild.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        TabLayout.Tab tab = tabLayout.getTabAt(1);
                        tab.select();
                    }
                });

                break;
            case "OPEN_CONNECTED":
            default:
                break;
        }

    }

    /**
     * Logs the back tap, then takes the same path as the system back button.
     */
    public void goBack(View view) {

        AnalyticsManager.sendSimpleClickEvent("ConnectedDevicesList","Back");

        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and the map landing screen is then started explicitly rather
        // than relying on the back stack.
        super.onBackPressed();
        Intent returnToMain = new Intent(this, ConnectedMapMainLanding.class);
        startActivity(returnToMain);
        finish();
    }
}
