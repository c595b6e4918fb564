/*
 * Static helpers that give the whole hours between two times and the current local time as text.
 */
package com.zentetia.coupons.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class Utils {

    // Whole hours from oldTime to newTime, both in milliseconds.
    public static long timeDifference(long oldTime, long newTime) {
        // Truncates toward zero: 5,399,999 ms gives 1, and a newTime earlier than oldTime gives a
        // negative count.
        return TimeUnit.MILLISECONDS.toHours(newTime - oldTime);
    }

    public static String systemDate() {
        // English month abbreviations and 24-hour time, in the device's default time zone.
        return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.ENGLISH).format(new Date());
    }
}
