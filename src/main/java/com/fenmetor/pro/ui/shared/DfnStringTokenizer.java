package com.fenmetor.pro.ui.shared;

/**
 * Splits a string at a delimiter like StringTokenizer, but keeps empty fields: "a||b" split at "|"
 * gives "a", "" and "b". Server records use empty fields for missing values, so their positions
 * must not shift. An empty string has no fields.
 */
public class DfnStringTokenizer {

    private final String text;
    private final String delimiter;
    private int position;

    public DfnStringTokenizer(String text, String delimiter) {
        this.text = text;
        this.delimiter = delimiter;
        // -1 marks the end, so null or empty text yields no fields.
        this.position = (text == null || text.isEmpty()) ? -1 : 0;
    }

    public boolean hasMoreTokens() {
        // A position equal to the length is a last, empty field after a trailing delimiter: "a|"
        // gives "a" and "".
        return position >= 0 && position <= text.length();
    }

    /**
     * The next field; once all fields are read it throws NoSuchElementException.
     */
    public String nextToken() {
        if (!hasMoreTokens()) {
            throw new java.util.NoSuchElementException();
        }
        // An empty delimiter makes the rest of the text a single field.
        int end = delimiter.isEmpty() ? -1 : text.indexOf(delimiter, position);
        String token;
        if (end < 0) {
            token = text.substring(position);
            position = -1;
        } else {
            token = text.substring(position, end);
            // Skips the whole delimiter, so multi-character delimiters work: "a::b" split at "::"
            // gives "a" and "b".
            position = end + delimiter.length();
        }
        return token;
    }
}
