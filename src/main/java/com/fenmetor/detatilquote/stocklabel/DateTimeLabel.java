/*
 * Parses the raw value with the plain date-time pattern. When an exchange is given, it shifts the
 * result to that exchange's zone and shows it in the display format. A null or empty value clears
 * the text.
 */
package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a date and time (yyyyMMddHHmmss), such as the last update, in the exchange's time zone
 * and the display date-time format.
 */
public class DateTimeLabel extends QuoteDataLabel {

    public DateTimeLabel(String fieldName, int fieldSource, int fieldType) {
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
        if (value == null || SharedMethods.isNullOrEmptyString(value.toString())) {
            setText("");
            return;
        }
        try {
            // The whole trimmed value is parsed, and the pattern and the default time zone decide
            // the instant.
            Date date = new SimpleDateFormat(SharedMethods.getDateTimePlainFormatter()).parse(value.toString().trim());
            if (!SharedMethods.isNullOrEmptyString(exchange)) {
                // With an empty exchange, the parsed time is shown unshifted.
                date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
            }
            setText(new SimpleDateFormat(SharedMethods.getDateTimeFormat()).format(date));
        } catch (ParseException e) {
            // Text that does not parse is left to the base label's own handling.
            super.setUnformatedText(value, exchange, format);
        }
    }
}
