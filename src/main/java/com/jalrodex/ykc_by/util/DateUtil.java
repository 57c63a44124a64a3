/*
 * Formats the current date in the device's default time zone as a yyyy-MM-dd string, with a fixed
 * locale.
 */
package com.jalrodex.ykc_by.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Today as yyyy-MM-dd, the key of the daily counters.
     */
    public static String getCurrentDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
