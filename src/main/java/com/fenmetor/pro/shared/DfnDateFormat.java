/*
 * Wraps one SimpleDateFormat so formatting, parsing and the time zone all share the same pattern
 * and settings; a zone set here affects every later call.
 */
package com.fenmetor.pro.shared;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DfnDateFormat {

    SimpleDateFormat formatter;

    public DfnDateFormat(String pattern) {
        formatter = new SimpleDateFormat(pattern);
    }

    /**
     * The long is boxed and read as milliseconds since the epoch.
     */
    public String format(long timestamp) {
        return formatter.format(timestamp);
    }

    public String format(Date date) {
        return formatter.format(date);
    }

    public void setTimeZone(TimeZone timeZone){
        formatter.setTimeZone(timeZone);
    }

    public Date parse(String source) throws ParseException {
        return formatter.parse(source);
    }
}
