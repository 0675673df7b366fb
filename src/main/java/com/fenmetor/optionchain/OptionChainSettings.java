/*
 * Mutable holder for an option chain window's saved settings: a saved symbol key, company name,
 * exchange, symbol, contributor, link group, instrument type, a table string, and a width and
 * height. It has only getters and setters, no validation, and no link between fields, so readers
 * must allow for unset values.
 */
package com.fenmetor.optionchain;

public class OptionChainSettings {
    /**
     * Nothing here derives this key from, or checks it against, symbol, exchange and contributor;
     * callers keep them in step.
     */
    private String savedSymbolKey;
    /**
     * companyName has no effect on any other field and is returned exactly as set.
     */
    private String companyName;
    private String exchange;
    private String symbol;
    private String contributor;
    private String linkGroup;
    /**
     * Defaults to 0 until setInstrumentType is called.
     */
    private int instrumentType;
    private String tableString;
    /**
     * Width and height default to 0 when never set.
     */
    private int width;
    private int height;


    public String getSavedSymbolKey() {
        return savedSymbolKey;
    }

    public void setSavedSymbolKey(String savedSymbolKey) {
        this.savedSymbolKey = savedSymbolKey;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getContributor() {
        return contributor;
    }

    public void setContributor(String contributor) {
        this.contributor = contributor;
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
