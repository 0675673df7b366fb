/*
 * Plain holder that pairs a symbol key with an integer instrument type, both set and read through
 * accessors with no checks.
 */
package com.fenmetor.multicolumnwatchlist;

public class WatchlistSymbolInfo {
    private String symbolKey;
    private int instrumentType;

    public String getSymbolKey() {
        return symbolKey;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }
}
