package com.renledex.android.fing.engine;

/**
 * Version of the engine and of the databases it bundles. The databases extracted into the cache
 * are copied again when it changes.
 */
public final class AppInfo {

    private static final String VERSION = "1.0";

    private AppInfo() {
    }

    public static String getVersion() {
        return VERSION;
    }
}
