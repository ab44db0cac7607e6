/*
 * A device row that keeps all of DeviceViewItem's behaviour but inflates the last-seen row layout
 * instead.
 */
package com.lordalin.es.miwifi.adapters.view_items;

import android.app.Activity;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.router.models.MapDevice;

public class DeviceLastSeenViewItem extends DeviceViewItem{


    public DeviceLastSeenViewItem(Activity context, MapDevice device, int activityRequest){
        super(context, device, activityRequest);
    }

    @Override
    public int getLayoutId() {
        return R.layout.connected_map_device_recycler_last_seen_item;
    }

}
