/*
 * Wraps the AndroidX runtime-permission calls for an activity: check a permission, request
 * permissions, or check and request one in a single step.
 */
package com.lordalin.es.miwifi.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtil {

    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Returns true only when the permission is already held. Otherwise it starts the request
        // and returns false at once; the user's answer arrives later through the activity's
        // permission-result callback with requestCode.
        boolean granted = true;
        if (ContextCompat.checkSelfPermission(activity,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
        return granted;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        // Requests every listed permission without checking which ones are already granted.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
