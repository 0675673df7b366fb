/*
 * One row of the top movers tables, carrying a symbol's description, TOP value, change, change
 * percent and volume as copied from the stock store by TopMoversPanel. ChangeTableModel reads
 * these through the typed getters, while the lookups by key return fixed defaults.
 */
package com.fenmetor.theoreticalopen.change;

import com.fenmetor.pro.datastore.DataObjectInterface;

public class TopChangeItem implements DataObjectInterface {

    private String symbol;

    private String shortDesc;

    private double top;
    private double topChange;
    private double topPct;
    /**
     * Filled from the stock's THEORITICAL_OPEN_VOLUME field.
     */
    private long topVolume;

    public TopChangeItem(String symbol, String shortDesc, double top, double topChange, double topPct, long topVolume) {
        this.symbol = symbol;
        this.shortDesc = shortDesc;
        this.top = top;
        this.topChange = topChange;
        this.topPct = topPct;
        this.topVolume = topVolume;
    }

    /**
     * Each keyed getter ignores its key and returns 0 or null, so code that reads an item only
     * through DataObjectInterface sees no data.
     */
    @Override
    public int getIntValue(String s) {
        return 0;
    }

    @Override
    public double getDoubleValue(String s) {
        return 0;
    }

    @Override
    public long getLongValue(String s) {
        return 0;
    }

    @Override
    public String getStringValue(String s) {
        return null;
    }

    @Override
    public Boolean getBoolValue(String s) {
        return null;
    }

    @Override
    public Object getIfInAny(String s) {
        return null;
    }

    /**
     * No key is kept; the symbol is available only through getSymbol.
     */
    @Override
    public String getSymbolKey() {
        return null;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public double getTopPct() {
        return topPct;
    }

    public void setTopPct(double topPct) {
        this.topPct = topPct;
    }

    public double getTop() {
        return top;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public long getTopVolume() {
        return topVolume;
    }

    public void setTopVolume(long topVolume) {
        this.topVolume = topVolume;
    }

    public double getTopChange() {
        return topChange;
    }

    public void setTopChange(double topChange) {
        this.topChange = topChange;
    }


}
