package com.fenmetor.pro.shared;

import org.junit.jupiter.api.Test;

import javax.swing.text.BadLocationException;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Number fields of the analysis windows, typed into key by key: keys that would make the text
 * something else than the field's kind of number are dropped.
 */
class ValueFormatterTest {

    private static String type(ValueFormatter field, String keys) throws BadLocationException {
        for (char c : keys.toCharArray()) {
            // One key at a time at the end of the text, as typing does. A refused key leaves the
            // text unchanged.
            field.insertString(field.getLength(), String.valueOf(c), null);
        }
        return field.getText(0, field.getLength());
    }

    @Test
    void spotPriceFieldTakesAPositiveNumberWithAtMostFourDecimals() throws Exception {
        // the option calculator's spot price field
        ValueFormatter spot = new ValueFormatter(ValueFormatter.POSITIVE_DECIMAL, 16, 4);

        // Refused: the minus (positive only), the x, the second point and a fifth decimal 7.
        assertEquals("12.3456", type(spot, "-1x2.3.4567"));
    }

    @Test
    void riskFreeRateFieldTakesASignAndTwoDecimals() throws Exception {
        // the derivative preferences' risk-free rate field
        ValueFormatter rate = new ValueFormatter(ValueFormatter.DECIMAL, 6, 2);

        // A leading sign is kept. Refused: the letter, a minus after the start, and a third
        // decimal 9.
        assertEquals("-3.25", type(rate, "-3.2a5-9"));
    }
}
