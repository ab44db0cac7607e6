/*
 * Reports feature support; isSupported always returns true.
 */
package com.renledex.android.fing.engine.support;

public class FeatureSupport {

    public static boolean isSupported() {
        return true;
    }

}
