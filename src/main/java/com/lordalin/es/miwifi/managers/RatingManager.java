/*
 * Shows the rate-app dialog on each call until the stored last-rated value equals 79, which
 * updateLastVersionRated writes.
 */
package com.lordalin.es.miwifi.managers;

import com.lordalin.es.miwifi.activities.BaseActivity;
import com.lordalin.es.miwifi.preferences.PreferencesStorage;
import com.lordalin.es.miwifi.util.DialogUtils;

public class RatingManager {

    /**
     * A stored -1 also differs from 79, so the dialog shows whenever the value is anything other
     * than 79.
     */
    public static void showRateAppDialog (BaseActivity baseActivity) {
        if(PreferencesStorage.getLastVersionRated() == -1
                || PreferencesStorage.getLastVersionRated() != 79) {
            DialogUtils.showRateAppDialog(baseActivity);
        }
    }

    public static void updateLastVersionRated () {
        PreferencesStorage.setLastVersionRated(79);
    }
}
