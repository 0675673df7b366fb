package com.fenmetor.pro.ui.ddeserver;

/**
 * One value a DDE client has asked for: the topic names the source and key (its first two
 * characters are the source code, e.g. "ST" for a stock, the rest is the key) and the item names
 * the field. The last value sent is kept so that clients are told only about changes.
 */
public class DdeItem {

    private final String topic;
    private final String column;
    /**
     * Null until a value is stored.
     */
    private Object lastValue;

    public DdeItem(String topic, String column) {
        this.topic = topic;
        this.column = column;
    }

    public String getTopic() {
        return topic;
    }

    public String getColumn() {
        return column;
    }

    /**
     * The key part of the topic, after the two-character source code.
     */
    public String getSymbol() {
        // e.g. "STXYZ" gives "XYZ"; a topic of two characters or fewer gives the empty string.
        return topic.length() > 2 ? topic.substring(2) : "";
    }

    public Object getLastValue() {
        return lastValue;
    }

    public void setLastValue(Object lastValue) {
        this.lastValue = lastValue;
    }
}
