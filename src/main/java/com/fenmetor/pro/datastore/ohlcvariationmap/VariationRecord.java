/*
 * Holds per-symbol state for the variation updater: whether the symbol is enabled, when it was
 * last marked visible, when it was last updated, and the time of the newest intraday bar already
 * copied into the stock's OHLC array.
 */
package com.fenmetor.pro.datastore.ohlcvariationmap;

public class VariationRecord {

    private String symbolKey;
    private long lastVisibleTime;
    private long lastUpdatedTime;
    /**
     * Starts at -1 so that the first comparison against any bar time of 0 or more counts as new
     * data.
     */
    private long lastOHLCTime = -1;
    private boolean enable;

    public VariationRecord(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public long getLastVisibleTime() {
        return lastVisibleTime;
    }

    public void setLastVisibleTime(long lastVisibleTime) {
        this.lastVisibleTime = lastVisibleTime;
    }

    public long getLastOHLCTime() {
        return lastOHLCTime;
    }

    public void setLastOHLCTime(long lastOHLCTime) {
        this.lastOHLCTime = lastOHLCTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    /**
     * Equality and hash use only symbolKey, so two records for the same key are equal whatever
     * their times or flags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VariationRecord that = (VariationRecord) o;

        if (symbolKey != null ? !symbolKey.equals(that.symbolKey) : that.symbolKey != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return symbolKey != null ? symbolKey.hashCode() : 0;
    }
}
