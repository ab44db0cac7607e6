/*
 * Contract for a vendor database: initialise from an Android context, look up a vendor by hardware
 * address, and close.
 */
package com.renledex.android.fing.engine.vendordb;

import android.content.Context;

import com.renledex.android.fing.engine.net.HardwareAddress;

public interface VendorDatabase {

    void init(VendorDatabaseContext context);

    String lookupVendor(HardwareAddress macAddress);

    void close();

    /**
     * Carries the Android Context that init uses to reach resources and the cache directory.
     */
    public class VendorDatabaseContext {
        public Context context;

        public VendorDatabaseContext(Context context) {
            this.context = context;
        }
    }
}
