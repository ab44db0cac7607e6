/*
 * Rounds doubles to a fixed step and renders them as text.
 */
package com.lordalin.snlibcommons.log2;

import java.text.SimpleDateFormat;
import java.util.Locale;

class LogFormat {
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static String formatTwoDecimals(double value) {
        return formatToStep(value, 100.0);
    }
    /**
     * Example: 3.14159 with step 100 gives 314.159, rounded to 314, then "3.14"; 2.5 gives "2.5",
     * not "2.50".
     */
    public static String formatToStep(double value, double step) {
        double rounded = (int) Math.round(value * step);
        return "" + rounded / step;
    }
}
