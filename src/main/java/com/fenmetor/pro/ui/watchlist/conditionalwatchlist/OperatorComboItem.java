package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

/**
 * A combo entry pairing a value, such as the Java operator " && " spliced into a validator or an
 * exchange code, with the text shown for it. Entries sort by their shown text.
 */
public class OperatorComboItem implements Comparable<OperatorComboItem> {

    private final String value;
    private final String description;

    public OperatorComboItem(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int compareTo(OperatorComboItem other) {
        // String.valueOf turns a null description into "null", so such entries sort by that text
        // instead of throwing.
        return String.valueOf(description).compareTo(String.valueOf(other.description));
    }

    @Override
    public String toString() {
        // This is the text the combo shows, and it may be null.
        return description;
    }
}
