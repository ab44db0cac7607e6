/*
 * Builds this tab's list. It inflates the shared device-tab layout and fills its RecyclerView with
 * the connected, unblocked devices, filtered from the Devices singleton. The offline flag comes
 * from the host activity's intent.
 */
package com.lordalin.es.miwifi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.adapters.DeviceListRecyclerAdapterByMagic;
import com.lordalin.es.miwifi.logic.Devices;

/**
 * Tab page with the connected, unblocked devices. The host activity's "arg_offline_mode" extra
 * selects the offline row behaviour.
 */
public class TabConnectedFragment extends Fragment {

    /**
     * The empty public constructor lets the framework recreate the fragment when the host is
     * restored.
     */
    public TabConnectedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_devices, container, false);
        // requireActivity throws when the fragment is not attached. The cast assumes the host is
        // an AppCompatActivity.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        RecyclerView rvDevices = v.findViewById(R.id.tabDeviceListRecyclerView);
        rvDevices.setLayoutManager(new LinearLayoutManager(activity));
        // Differs from the blocked tab only in the boolean arguments: here the fourth and fifth
        // filter flags are true and all three adapter flags are false.
        rvDevices.setAdapter(new DeviceListRecyclerAdapterByMagic(
                Devices.getInstance().filterDevicesByWhatYouWant(null, null, false, true, true, false),
                false, false, false, activity, activity.getIntent().getBooleanExtra("arg_offline_mode", false)));
        return v;
    }
}
