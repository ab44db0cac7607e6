/*
 * Shows the devices of one generic type, chosen by the "category" string extra of the launching
 * Intent, split into two lists, with a collapsing header that holds a per-category count, title
 * and icon. onCreate wires the views, reads the category and builds the lists through refreshData,
 * which onPostResume runs again on each resume. In offline mode the count goes to a subtext view
 * and a last-update label is shown. An AppBarLayout offset listener swaps the back arrow and shows
 * the title while the bar is fully collapsed.
 */
package com.lordalin.es.miwifi.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lordalin.es.miwifi.Flavor;
import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.DeviceListRecyclerAdapterByMagic;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.router.models.MapDevice;
import com.lordalin.es.miwifi.router.models.types.DeviceType;
import com.lordalin.es.miwifi.util.LastRefreshTimeUtil;
import com.lordalin.es.miwifi.util.Logtrust;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceListByType extends WifiRequiredAppCompatActivity {
    private RecyclerView rvConnected;
    private RecyclerView rvBlocked;
    /**
     * Set once in onCreate from the Intent; refreshData reads it on every resume.
     */
    private DeviceType.GenericDeviceType category;
    TextView toolbarText;
    TextView lastUpdate;
    View lastUpdateSeparator;
    /**
     * Header image, set per category in refreshData; only the fallback category also rotates it.
     */
    ImageView mockFAB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logtrust.log(Logtrust.Action.CLICK_GREEN_BALL,null);

        setContentView(R.layout.activity_device_list_by_type);

        AnalyticsManager.sendScreenViewEvent("ListaDispositivos",getClass().getSimpleName());

        // Obtener referencia a la FAB
        mockFAB = (ImageView) findViewById(R.id.imgMockFAB);

        // Obtener referencia al texto del toolbar
        toolbarText = (TextView) (offlineMode? findViewById(R.id.toolbarSubText): findViewById(R.id.toolbarText));
        // offlineMode comes from the base activity: when set, the count text goes to the subtext
        // view and the main toolbar text gets the offline title just below.
        toolbarText.setVisibility(View.VISIBLE);

        lastUpdate = findViewById(R.id.lastupdate);
        lastUpdateSeparator = findViewById(R.id.lastupdate_line);

        if(offlineMode){
            lastUpdate.setVisibility(View.VISIBLE);
            lastUpdateSeparator.setVisibility(View.VISIBLE);
            long profileEpochTime;
            // Without a current profile the current time is used, so the label still gets a value.
            if(MyWifiApplication.getCurrentProfile()!=null) profileEpochTime= MyWifiApplication.getCurrentProfile().getLastUpdateEpochTime();
            else profileEpochTime = System.currentTimeMillis();
            lastUpdate.setText(getResources().getString(R.string.last_update,String.valueOf( LastRefreshTimeUtil.getLastRefreshStringOfflineMode(profileEpochTime))));
            ((TextView) findViewById(R.id.toolbarText)).setText(getResources().getString(R.string.title_main_landing_offline));
        }

        // The getSupportActionBar() calls below depend on this toolbar being installed first.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The action bar title is blanked; the visible title is the toolbar_title view, which the
        // offset listener shows and hides.
        getSupportActionBar().setTitle("");

        Window window = getWindow();

        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // change the status bar color
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        // +------------------------------------------+
        // | Recuperar el tipo genérico de dispositivo|
        // +------------------------------------------+
        //noinspection ConstantConditions
        category = DeviceType.GenericDeviceType.valueOf(getIntent().getExtras().getString("category"));

        // +--------------------------------+
        // | Lista de dispositivos          |
        // +--------------------------------+

        rvConnected = (RecyclerView) findViewById(R.id.deviceListRecyclerViewByConnected);
        rvBlocked = (RecyclerView) findViewById(R.id.deviceListRecyclerViewByBlocked);

        // Each RecyclerView needs its own LayoutManager, because one LayoutManager can only be
        // attached to a single RecyclerView.
        LinearLayoutManager llmc = new LinearLayoutManager(this);
        LinearLayoutManager llmb = new LinearLayoutManager(this);

        rvConnected.setLayoutManager(llmc);
        rvBlocked.setLayoutManager(llmb);

        // onPostResume also calls this, so on first start both lists are built twice.
        refreshData(category);

        CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);

        AppBarLayout appBarLayout=(AppBarLayout)findViewById(R.id.appbar);

        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // The scroll range is read on the first callback only and cached, with -1 marking
                // "not yet read".
                int scrollRange=-1;
                boolean isShow=false;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
                {
                    if(scrollRange==-1)
                    {
                        scrollRange=appBarLayout.getTotalScrollRange();
                    }

                    // verticalOffset runs from 0 down to minus the scroll range, so a zero sum
                    // means fully collapsed; for example a range of 300 and an offset of -300
                    // gives 0, while -200 gives 100 and takes the else branch.
                    if(scrollRange+verticalOffset==0)
                    {
                        // The collapsed arrow color depends on the build flavor.
                        if(Flavor.isBrasil()) {
                            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_back_purple));
                        }
                        else {
                            getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_back_blue));
                        }
                        (findViewById(R.id.toolbar_title)).setVisibility(View.VISIBLE);
                        isShow=true;
                    }
                    else if(isShow)
                    {
                        // Thanks to isShow, this runs only on the first offset change after a full
                        // collapse, then stays idle until the next collapse.
                        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_back_white));
                        (findViewById(R.id.toolbar_title)).setVisibility(View.INVISIBLE);
                        isShow=false;
                    }
                }
            });
        }
    }
    /**
     * Builds both lists from Devices with new adapters each call, toggles the blocked separator,
     * and fills the header count, title and icon for the given category.
     */
    private void refreshData(DeviceType.GenericDeviceType category) {
        // The filter result is copied into a new ArrayList so the sort below works on a list this
        // method owns.
        ArrayList<MapDevice> connected = new ArrayList<>(Devices.getInstance().filterDevicesByWhatYouWant(null, category, false, true, true, false));
        Collections.sort(connected, new Comparator<MapDevice>() {
            @Override
            public int compare(MapDevice t1, MapDevice t2) {
                // Orders by connection type first and by device type only on a tie; for example
                // two devices with equal connection types fall through to their device types.
                int connectionComparisson = t1.getConnectionType().compareTo(t2.getConnectionType());
                if (connectionComparisson != 0){
                    return connectionComparisson;
                }else{
                    return t1.getDeviceType().compareTo(t2.getDeviceType());
                }

              }
            });

        DeviceListRecyclerAdapterByMagic adapter = new DeviceListRecyclerAdapterByMagic(connected,  false, false, true, this, offlineMode);
        // This list is handed to its adapter unsorted, in the order the filter returns it.
        DeviceListRecyclerAdapterByMagic adapter2 = new DeviceListRecyclerAdapterByMagic(Devices.getInstance().filterDevicesByWhatYouWant(null, category, false, false, false, true),  true, false, true, this, offlineMode);
        rvConnected.setAdapter(adapter);
        rvBlocked.setAdapter(adapter2);

        // The separator above the blocked list is shown only when that list has items, and hidden
        // with GONE so it takes no space when empty.
        if (adapter2.getItemCount() != 0) {
            findViewById(R.id.blockedSeparator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.blockedSeparator).setVisibility(View.GONE);
        }

        String completeToolBarText = "";

        if (category.equals(DeviceType.GenericDeviceType.PHONE)) {
            // The count is passed twice to getQuantityString: once to pick the plural form, once
            // as the format argument; in English a count of 1 picks the "one" form and 3 picks
            // "other" with "3" filled in.
            completeToolBarText = getResources().getQuantityString(R.plurals.connected_devices_type_phone_plural_uncolored, Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size(), Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size());
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.type_mobile));
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.phone));
        }else if (category.equals(DeviceType.GenericDeviceType.COMPUTER)) {
            completeToolBarText = getResources().getQuantityString(R.plurals.connected_devices_type_computer_plural_uncolored, Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size(), Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size());
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.type_computer));
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.computer));
        }else if (category.equals(DeviceType.GenericDeviceType.DOMOTIC)) {
            completeToolBarText = getResources().getQuantityString(R.plurals.connected_devices_type_domotic_plural_uncolored, Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size(), Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size());
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.type_domotic));
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.domotics));
        } else if (category.equals(DeviceType.GenericDeviceType.VIDEOGAMES)) {
            completeToolBarText = getResources().getQuantityString(R.plurals.connected_devices_type_security_plural_uncolored, Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size(), Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size());
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.type_security));
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.videogames));
        } else if (category.equals(DeviceType.GenericDeviceType.TV)) {
            completeToolBarText = getResources().getQuantityString(R.plurals.connected_devices_type_tv_plural_uncolored, Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size(), Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size());
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.type_tv));
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.tv));
        } else {
            // Every category not matched above lands here and gets the settings icon turned 90
            // degrees.
            completeToolBarText = getResources().getQuantityString(R.plurals.connected_devices_type_other_plural_uncolored, Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size(), Devices.getInstance().filterDevicesByWhatYouWant(null, category, true, true, true, false).size());
            ((TextView)findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.type_other));
            mockFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_action_settings_white));
            mockFAB.setRotation(90);
        }

        //Read texts
        if(offlineMode) completeToolBarText = completeToolBarText.replace("\n", " ");

        //Put text in the header
        toolbarText.setText(completeToolBarText);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Rebuilding on each resume picks up device changes made in other screens while this one
        // was in the background.
        refreshData(category);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow is routed through onBackPressed, so both exits simply close this
        // screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Just finishes the activity, without calling the superclass handler.
        finish();
    }
}
