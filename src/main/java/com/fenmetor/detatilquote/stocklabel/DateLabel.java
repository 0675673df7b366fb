package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Shows a date (yyyyMMdd) as it is, in the display date format, with no time-zone shift: a
 * calendar date such as an ex-dividend date is the same day everywhere.
 */
public class DateLabel extends QuoteDataLabel {

    public DateLabel(String fieldName, int fieldSource, int fieldType) {
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object value, String exchange, DfnDecimalFormat format) {
        // Null or blank input clears the label.
        if (value == null || SharedMethods.isNullOrEmptyString(value.toString())) {
            setText("");
            return;
        }
        try {
            String text = value.toString().trim();
            // Only the first 8 characters are parsed, so any trailing time part is dropped.
            // Shorter text is parsed whole.
            setText(new SimpleDateFormat(SharedMethods.getDateFormat()).format(
                    new SimpleDateFormat(SharedMethods.getDateParser()).parse(text.substring(0, Math.min(8, text.length())))));
        } catch (ParseException e) {
            // Text that cannot be parsed is shown as it came.
            setText(value.toString());
        }
    }
}
