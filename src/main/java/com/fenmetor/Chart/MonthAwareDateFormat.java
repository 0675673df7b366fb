/*
 * Formats dates through SimpleDateFormat but takes month names from ChartUtils3 instead of the
 * format's own symbols. Any run of three or more M in a pattern becomes the quoted literal MONTH.
 * format then swaps that word for ChartUtils3.getMonthLocaleForDate of the same date. parse
 * reverses the pattern change and reads English short month names.
 */
package com.fenmetor.Chart;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MonthAwareDateFormat {

    SimpleDateFormat dateFormat;

    public MonthAwareDateFormat(String patternNFormatMe) {

        if(patternNFormatMe.contains("MMM")) {
            // The regex turns both MMM and MMMM into one placeholder, so short and full month
            // patterns print the same name; for example, dd MMM yyyy becomes dd 'MONTH' yyyy.
            patternNFormatMe = patternNFormatMe.replaceAll("M{3,}", "'MONTH'");
        }
        dateFormat = new SimpleDateFormat(patternNFormatMe);
    }

    public void applyPattern(String s) {
        if(s.contains("MMM")) {
            s= s.replaceAll("M{3,}", "'MONTH'");
        }
        dateFormat.applyPattern(s);
    }
    public String format(long t) {
        String formatted = null;
        formatted = dateFormat.format(t);
        if (formatted.contains("MONTH")){
            formatted=formatted.replace("MONTH", ChartUtils3.getMonthLocaleForDate(new Date(t)));

        }
        return formatted;
    }

    public String format(Date d) {
        String formatted = null;
        formatted = dateFormat.format(d);
        if (formatted.contains("MONTH")){
            formatted=formatted.replace("MONTH", ChartUtils3.getMonthLocaleForDate(d));
        }
        return formatted;
    }

    public void setTimeZone(TimeZone tz) {
        dateFormat.setTimeZone(tz);
    }

    public Date parse(String source) throws ParseException {
        // The placeholder is read back as the month abbreviation that format writes in its place.
        SimpleDateFormat parser = (SimpleDateFormat) dateFormat.clone();
        // Working on a clone leaves the shared formatter's symbols and pattern untouched.
        DateFormatSymbols symbols = parser.getDateFormatSymbols();
        symbols.setShortMonths(DateFormatSymbols.getInstance(Locale.ENGLISH).getShortMonths());
        parser.setDateFormatSymbols(symbols);
        parser.applyPattern(dateFormat.toPattern().replace("'MONTH'", "MMM"));
        return parser.parse(source);
    }

    // Converts ASCII digits to Arabic-Indic digits
    private final String shiftDigitChars(String s){
        char[] str = null;
        str = s.toCharArray();
        final int lastDigit = 48;
        final int shiftValue = 1584;
        for (int i = 0, len = str.length; i < len; i++) {
            if (str[i] >= lastDigit && str[i] <= '9') str[i] += shiftValue;
        }
        s= new String(str);
        return s;

    }
}
