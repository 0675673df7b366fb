package com.fenmetor.detatilquote.stocklabel;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

/**
 * Shows a bond's coupon day-count convention. The field holds the convention's code; the text is
 * the language entry DAY_COUNT_<code> (e.g. "30/360") when there is one, else the code itself.
 */
public class DayCountLabel extends QuoteDataLabel {

    public DayCountLabel(String fieldName, int fieldSource, int fieldType) {
        super(fieldName, fieldSource, fieldType);
    }

    public void setUnformatedText(Object data, DfnDecimalFormat format) {
        // The code is read back from the text the base label formats.
        super.setUnformatedText(data, format);
        String key = "DAY_COUNT_" + getText().trim();
        String text = Language.getString(key);
        // A null result, or the key itself, means there is no entry, and the code stays.
        if (text != null && !text.equals(key)) {
            setText(text);
        }
    }
}
