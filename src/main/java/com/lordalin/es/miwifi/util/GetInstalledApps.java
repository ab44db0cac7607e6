package com.lordalin.es.miwifi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Describes the apps on the phone for the INSTALLED_APP analytics property, which is kept short.
 */
public class GetInstalledApps {

    /** @return the number of apps the user installed (system apps left out), as text. */
    public static String getInstalledApps(Context context) {
        int count = 0;
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                count++;
            }
        }
        return String.valueOf(count);
    }
}
