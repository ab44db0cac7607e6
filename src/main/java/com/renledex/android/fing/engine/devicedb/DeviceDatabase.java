/*
 * Contract for a device database: initialise from an Android context, look up devices by code and
 * model, report readiness and close.
 */
package com.renledex.android.fing.engine.devicedb;

import android.content.Context;

public interface DeviceDatabase {

    void init(DeviceDatabaseContext context);

    DeviceEntry lookupDevice(String androidCode, String model);

    void close();

    boolean isReady();

    /**
     * Carries the Android Context that init uses to reach resources and the cache directory.
     */
    public class DeviceDatabaseContext {
        public Context context;

        public DeviceDatabaseContext(Context context) {
            this.context = context;
        }
    }
}
