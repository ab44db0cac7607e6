/*
 * Formats the current date and time as strings through SimpleDateFormat, using the patterns in
 * Constants and the device's default locale. It also maps the calendar day of week to a
 * Monday-first number and checks the current month against the one kept in PreferencesStorage.
 */
package com.lordalin.es.miwifi.util;

import com.lordalin.es.miwifi.preferences.PreferencesStorage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Class DateUtils
 */

public class DateUtils {

    public static String getCompleteDate() {
        return getDateWithFormat(Constants.DATE_FORMAT_COMPLETE_DATE);
    }

    public static String getCompleteHour() {
        return getDateWithFormat(Constants.DATE_FORMAT_COMPLETE_HOUR);
    }

    public static String getHour() {
        return getDateWithFormat(Constants.DATE_FORMAT_HOUR);
    }

    public static String getWeekDayName() {
        return getDateWithFormat(Constants.DATE_FORMAT_DAY_WEEK_NAME);
    }

    /*
    * 1 = Domingo (Sunday)
    * 2 = Lunes (Monday)
    * 3 = Martes (Tuesday)
    * 4 = Miercoles (Wednesday)
    * 5 = Jueves (Thursday)
    * 6 = Viernes (Friday)
    * 7 = Sabado (Saturday)
    */
    public static String getNumDayName() {
        // Calendar numbers Sunday as 1, so Sunday maps to "7" and every other day drops by one:
        // Monday gives "1" and Saturday gives "6".
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 1 ? String.valueOf(7) : String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * Function to return if is week or weekend
     *
     * @return 'week' or 'weekend'
     */
    public static String getDayType() {
        // Calendar's 1 is Sunday and 7 is Saturday, so only those two days count as weekend.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 1 || (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == 7)) ?
                Constants.WEEKEND : Constants.WEEK;
    }

    public static String getMonthDay() {
        return getDateWithFormat(Constants.DATE_FORMAT_MONTH_DAY);
    }

    public static String getMonthNum() {
        return getDateWithFormat(Constants.DATE_FORMAT_MONTH_NUM);
    }

    public static String getMonthName() {
        return getDateWithFormat(Constants.DATE_FORMAT_MONTH_NAME);
    }

    public static String getYear() {
        return getDateWithFormat(Constants.DATE_FORMAT_YEAR);
    }

    public static String getHourAndMinute() {
        return getDateWithFormat(Constants.DATE_FORMAT_HOUR_AND_MINUTE);
    }

    public static boolean isNewMonth() {
        // "MM" gives a zero-padded month such as "03", which Integer.valueOf turns into 3 before
        // comparing it with the stored month.
        return (PreferencesStorage.getLastMonthRestart() != Integer.valueOf(getMonthNum()).intValue());
    }

    private static String getDateWithFormat(final String format) {

        // Each call builds its own formatter, so callers never share one SimpleDateFormat
        // instance.
        final DateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());

        return dateFormat.format(new Date());
    }

}
