package com.fenmetor.pro.shared.Formatter;

import java.util.Date;

/**
 * Date arithmetic.
 */
public class DateUtils {

    /** Seconds from now until the date (negative for a past date); 0 for no date. */
    public static long deltaTimeFromCurrentTime(Date date) {
        if (date == null) {
            return 0;
        }
        // Integer division truncates toward zero: 1500 ms gives 1 and -1500 ms gives -1.
        return (date.getTime() - System.currentTimeMillis()) / 1000;
    }
}
