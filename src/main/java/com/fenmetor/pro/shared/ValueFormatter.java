package com.fenmetor.pro.shared;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field document that only takes text of one kind: a signed decimal (DECIMAL), free text
 * (TEXT), a positive whole number (POSITIVE_INTEGER) or a positive decimal (POSITIVE_DECIMAL).
 * For numbers the length limits the digits before the decimal point and decimals the digits after
 * it; for text the length limits the characters. Other types take any text.
 */
public class ValueFormatter extends PlainDocument {

    public static final int DECIMAL = 1;
    public static final int TEXT = 5;
    public static final int POSITIVE_INTEGER = 6;
    public static final int POSITIVE_DECIMAL = 7;

    private final int type;
    private final long maxLength;
    private final int decimals;

    public ValueFormatter(int type) {
        // These maxima mean no limit on either part.
        this(type, Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    public ValueFormatter(int type, long maxLength) {
        this(type, maxLength, Integer.MAX_VALUE);
    }

    public ValueFormatter(int type, long maxLength, int decimals) {
        this.type = type;
        this.maxLength = maxLength;
        this.decimals = decimals;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // The text is checked as it would be after the insert. An insert that fails is dropped
        // whole, not trimmed: "12" with "a" inserted at 1 would give "1a2", so nothing is added.
        String current = getText(0, getLength());
        String result = current.substring(0, offset) + str + current.substring(offset);
        if (isValid(result)) {
            super.insertString(offset, str, a);
        }
    }

    private boolean isValid(String text) {
        switch (type) {
            case TEXT:
                return text.length() <= maxLength;
            case POSITIVE_INTEGER:
                // Digits only, with no sign or point.
                return text.matches("\\d*") && text.length() <= maxLength;
            case DECIMAL:
                // Only one leading minus is allowed, and it does not count toward the length. With
                // maxLength 2 and decimals 1, "-12.5" passes.
                return isDecimal(text.startsWith("-") ? text.substring(1) : text);
            case POSITIVE_DECIMAL:
                return isDecimal(text);
            default:
                return true;
        }
    }

    private boolean isDecimal(String text) {
        // Empty text, "." and "5." pass, so a number can be typed one character at a time.
        if (!text.matches("\\d*(\\.\\d*)?")) {
            return false;
        }
        int point = text.indexOf('.');
        int whole = point < 0 ? text.length() : point;
        int fraction = point < 0 ? 0 : text.length() - point - 1;
        return whole <= maxLength && fraction <= decimals;
    }
}
