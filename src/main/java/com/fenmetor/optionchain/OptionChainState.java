/*
 * Carries an option chain window's saved values through plain get/set pairs with no checks, so any
 * string may be null and any number zero until it is set.
 */
package com.fenmetor.optionchain;

/**
 * Plain holder for the saved state of an option chain window: symbol, link group, table layout and size.
 */
class OptionChainState {
    private String symbol;
    private String exchange;
    private String contributor;
    /**
     * An int code stored and returned exactly as given; it is zero until set.
     */
    private int instrumentType;
    /**
     * Kept as its own string next to symbol, exchange and contributor; the setters do not keep it
     * in step with them.
     */
    private String savedSymbolKey;
    private String linkGroup;
    /**
     * Table layout held as one string, stored and returned unchanged.
     */
    private String tableString;
    /**
     * Width and height are zero until set, so a state that was never filled in holds no size.
     */
    private int width;
    private int height;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getSavedSymbolKey() {
        return savedSymbolKey;
    }

    public void setSavedSymbolKey(String savedSymbolKey) {
        this.savedSymbolKey = savedSymbolKey;
    }

    public String getLinkGroup() {
        return linkGroup;
    }

    public void setLinkGroup(String linkGroup) {
        this.linkGroup = linkGroup;
    }

    public String getTableString() {
        return tableString;
    }

    public void setTableString(String tableString) {
        this.tableString = tableString;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
