/*
 * Turns a last-update timestamp in epoch milliseconds into a localized label: "now" within five
 * minutes, today or yesterday with the time, or an older date. Both methods use the same
 * thresholds and differ only in wording and date format.
 */
package com.lordalin.es.miwifi.util;

import com.lordalin.es.miwifi.MyWifiApplication;
import com.lordalin.es.miwifi.R;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;

public class LastRefreshTimeUtil {

    public static String getLastRefreshString(long epochTime) {

        // Si se ha actualizado hace menos de 5 minutos
        if (epochTime >= (System.currentTimeMillis() - (5 * 60 * 1000))) {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_now);
        }

        // Intervalos de hoy y de ayer
        Interval intervalToday = new Interval(DateTime.now().withTimeAtStartOfDay(), Days.ONE);
        // Each Interval spans one day from local midnight and excludes its end, so a time of
        // exactly midnight today counts as today, not yesterday.
        Interval intervalYesterday = new Interval((DateTime.now().withTimeAtStartOfDay()).minusDays(1), Days.ONE);
        DateTime dateTime = new DateTime(epochTime);

        if (intervalToday.contains(dateTime)) {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_today) + " " + dateTime.toString("HH:mm");
        } else if (intervalYesterday.contains(dateTime)) {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_yesterday) + " " + dateTime.toString("HH:mm");
        } else {
            // Anything before yesterday shows the day of month, then the full month name in the
            // default locale, then the time.
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_at_1) + " " + dateTime.getDayOfMonth() + " " + MyWifiApplication.getAppContext().getString(R.string.landing_update_at_2) + " " + dateTime.toString("MMMM") + ", " + dateTime.toString("HH:mm");
        }
    }

    /**
     * Same thresholds as getLastRefreshString, but today and yesterday put the literal " a las "
     * before the time, and older dates use dd/MM instead of the month name.
     */
    public static String getLastRefreshStringOfflineMode(long epochTime) {

        // Si se ha actualizado hace menos de 5 minutos
        if (epochTime >= (System.currentTimeMillis() - (5 * 60 * 1000))) {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_now);
        }

        // Intervalos de hoy y de ayer
        Interval intervalToday = new Interval(DateTime.now().withTimeAtStartOfDay(), Days.ONE);
        Interval intervalYesterday = new Interval((DateTime.now().withTimeAtStartOfDay()).minusDays(1), Days.ONE);
        DateTime dateTime = new DateTime(epochTime);

        if (intervalToday.contains(dateTime)) {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_today) + " a las " + dateTime.toString("HH:mm");
        } else if (intervalYesterday.contains(dateTime)) {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_yesterday) + " a las " + dateTime.toString("HH:mm");
        } else {
            return MyWifiApplication.getAppContext().getString(R.string.landing_update_at_1) + " " + dateTime.toString("dd/MM") + " a las " + dateTime.toString("HH:mm");
        }
    }
}
