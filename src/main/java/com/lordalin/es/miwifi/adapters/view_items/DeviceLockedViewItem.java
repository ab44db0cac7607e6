/*
 * A device row for the locked list. It keeps DeviceViewItem's behaviour, uses the locked row
 * layout and turns on the inherited lockedListStyling flag.
 */
package com.lordalin.es.miwifi.adapters.view_items;

import android.app.Activity;

import com.lordalin.es.miwifi.R;
import com.lordalin.es.miwifi.router.models.MapDevice;

public class DeviceLockedViewItem extends DeviceViewItem{

    public DeviceLockedViewItem(Activity context, MapDevice device, int activityRequest){
        super(context, device, activityRequest);
        // This is set after super(...), so it overrides whatever value the parent constructor left
        // in the flag.
        lockedListStyling = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.connected_map_device_recycler_locked_item;
    }

}
