/*
 * Lists Wi-Fi networks for pairing, one row per WifiData, showing its SSID and a lock or open
 * icon. refreshData replaces the adapter's own list and redraws it. A tap sends the row's
 * displayed SSID text to the listener given at construction, which can then call
 * getWifiDataForSsid to get back the matching WifiData.
 */
package com.lordalin.es.miwifi.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.service.WifiData;

import java.util.ArrayList;
import java.util.List;

public class MyPairingWifiSSIDRecyclerAdapter extends RecyclerView.Adapter<MyPairingWifiSSIDRecyclerAdapter.WifiSSIDViewHolder> {

    //Receive clicks on recycler
    public interface OnSsidClickedListener {
        void onSsidClicked(String ssid);
    }

    private final OnSsidClickedListener onSsidClickedListener;

    /**
     * Owned by the adapter; refreshData copies entries into it, so later edits to the caller's
     * list are not shown until the next refresh.
     */
    private List<WifiData> wifiSSIDList = new ArrayList<>();

    public MyPairingWifiSSIDRecyclerAdapter(OnSsidClickedListener onSsidClickedListener) {
        this.onSsidClickedListener = onSsidClickedListener;
    }

    @Override
    public void onBindViewHolder(WifiSSIDViewHolder wifiSSIDViewHolder, int i) {
        WifiData wifiData = wifiSSIDList.get(i);
        wifiSSIDViewHolder.wifiSSID.setText(wifiData.getSsid());

        // Secured networks get the lock icon; every other network gets the plain Wi-Fi icon.
        if(wifiData.isSecured()) {
            wifiSSIDViewHolder.wifiStatus.setImageResource(R.drawable.ic_wifi_lock_black_48dp);
        } else {
            wifiSSIDViewHolder.wifiStatus.setImageResource(R.drawable.ic_network_wifi_black_48dp);
        }
    }

    @Override
    public WifiSSIDViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pairing_recycler_item, viewGroup, false);
        return new WifiSSIDViewHolder(v);
    }

    /**
     * Clears and then adds all entries, so the new list fully replaces the old one; a null
     * argument throws from addAll after the clear.
     */
    public void refreshData(List<WifiData> wifiSSIDList) {
        this.wifiSSIDList.clear();
        this.wifiSSIDList.addAll(wifiSSIDList);
        this.notifyDataSetChanged();
    }

    /**
     * Linear scan where the first matching entry wins for duplicate SSIDs. If nothing matches, it
     * throws NullPointerException with an empty message, and a null ssid throws on the equals
     * call.
     */
    public WifiData getWifiDataForSsid(String ssid) {
        for (WifiData wifiData : wifiSSIDList) {
            if (ssid.equals(wifiData.getSsid())) {
                return wifiData;
            }
        }

        throw new NullPointerException("");
    }

    @Override
    public int getItemCount() {
        return wifiSSIDList.size();
    }

    public class WifiSSIDViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView wifiSSID;
        protected ImageView wifiStatus;

        public WifiSSIDViewHolder(View v) {
            super(v);
            wifiSSID = (TextView) v.findViewById(R.id.pairingRecyclerItem);
            wifiStatus = (ImageView) v.findViewById(R.id.imgWifiIcon);

            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the text bound in onBindViewHolder, which is the entry's SSID.
            onSsidClickedListener.onSsidClicked(wifiSSID.getText().toString());
        }
    }

}
