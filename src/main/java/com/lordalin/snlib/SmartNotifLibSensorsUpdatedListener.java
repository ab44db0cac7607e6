package com.lordalin.snlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the local broadcast that ends a sensors pass and has ServiceLogic act on the new features.
 */
class SmartNotifLibSensorsUpdatedListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SmartNotifLib.getServiceLogic(context).onSensorsUpdated(null, null);
    }
}
