/*
 * Shows one row per base port (repeater), each with a repeater label and a connected-device count,
 * and opens the MyRepeater screen for the tapped repeater. onBindViewHolder fills each holder from
 * the basePorts list and the shared Devices singleton, and stores the port id on the holder. The
 * holder's click handler then reads that id, logs an analytics event and launches the activity
 * through the hosting activity held by the adapter.
 */
package com.lordalin.es.miwifi.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.activities.MyNewNetwork;
import com.lordalin.es.miwifi.activities.MyRepeater;
import com.lordalin.es.miwifi.logic.Devices;
import com.lordalin.es.miwifi.logic.MyRepeaterLaunchModes;
import com.lordalin.es.miwifi.managers.AnalyticsManager;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.router.models.BasePort;
import com.lordalin.es.miwifi.router.models.types.ConnectionType;

import java.util.List;

public class MyNewNetworkRecyclerViewBasePortFeaturesAdapter extends RecyclerView.Adapter<MyNewNetworkRecyclerViewBasePortFeaturesAdapter.MyNewNetworkFeaturesRecyclerViewHolder> {

    /**
     * Declared as AppCompatActivity but always set from the MyNewNetwork constructor argument;
     * used for string lookups, plural resources and starting activities.
     */
    private AppCompatActivity myNewNetwork;
    private List<BasePort> basePorts;


    public MyNewNetworkRecyclerViewBasePortFeaturesAdapter(MyNewNetwork myNewNetwork, List<BasePort> basePorts) {
        this.basePorts = basePorts;
        this.myNewNetwork = myNewNetwork;
    }

    @Override
    public MyNewNetworkRecyclerViewBasePortFeaturesAdapter.MyNewNetworkFeaturesRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_network_base_port_view, viewGroup, false);
        return new MyNewNetworkFeaturesRecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyNewNetworkRecyclerViewBasePortFeaturesAdapter.MyNewNetworkFeaturesRecyclerViewHolder myNewNetworkRecyclerViewChannelHolder, int i) {
        // Same total for every row: it adds the AMPLIFIER_WIFI and AMPLIFIER_WIFI_PLUS counts from
        // Devices and does not depend on position i. For example, 2 plus 1 shows 3 on each
        // repeater row.
        int connectedDeviceCount = Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI) + Devices.getInstance().getConnectedDevicesCount(ConnectionType.AMPLIFIER_WIFI_PLUS);
        // Kept on the holder so onClick can pass the id of the row that was last bound to it.
        myNewNetworkRecyclerViewChannelHolder.baseID = basePorts.get(i).getId();
        // The repeater value is in order starting in 0 for the first repeater and so on.
        myNewNetworkRecyclerViewChannelHolder.networkName.setText(myNewNetwork.getString(R.string.repeater_word, String.valueOf(basePorts.get(i).getId() + 1)));
        // The count is passed twice: once to pick the plural form and once as the format argument.
        myNewNetworkRecyclerViewChannelHolder.connectedDevicesCount.setText(myNewNetwork.getResources().getQuantityString(R.plurals.connected_device_count_plural_uncolored_short, connectedDeviceCount, connectedDeviceCount));
        // Both branches are needed because holders are recycled; without the VISIBLE branch, a row
        // hidden while offline would stay hidden after going back online.
        if (PreferencesStorage.isOfflineMode()) {
            myNewNetworkRecyclerViewChannelHolder.connectedDevicesCount.setVisibility(View.GONE);
        } else {
            myNewNetworkRecyclerViewChannelHolder.connectedDevicesCount.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return basePorts.size();
    }



    /**
     * Non-static inner class so onClick can reach the adapter's activity field.
     */
    public class MyNewNetworkFeaturesRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected int baseID;
        protected TextView networkName;
        protected TextView connectedDevicesCount;

        public MyNewNetworkFeaturesRecyclerViewHolder(View v) {
            super(v);
            networkName = (TextView) v.findViewById(R.id.tvNetworkName);
            connectedDevicesCount = (TextView) v.findViewById(R.id.repeaterConnectedDevicesCount);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            AnalyticsManager.sendSimpleClickEvent("MyNetwork","Amplifier");
            Intent intent = new Intent(myNewNetwork, MyRepeater.class);
            // NEW_TASK is added to every launch, starting MyRepeater in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Sends the raw zero-based id, not the id plus one shown in the label.
            intent.putExtra("AMPLI_ID", baseID);
            intent.putExtra("mode", MyRepeaterLaunchModes.BASE_PORT_WITH_ROUTER.getValue());

            myNewNetwork.startActivity(intent);
        }
    }

}
