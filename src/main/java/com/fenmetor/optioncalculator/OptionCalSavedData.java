/*
 * Mutable holder for the instrument identity an option calculator saves and restores. Each setter
 * stores its argument as given and each getter returns it, with no validation or derived values.
 */
package com.fenmetor.optioncalculator;

public class OptionCalSavedData {
    /**
     * String fields stay null until set, so readers must handle null for any value never saved.
     */
    private String symbol;
    private String exchange;
    private String contributor;
    private String linkGroup;
    /**
     * Defaults to 0 when never set; the class gives the number no meaning of its own.
     */
    private int instrumentType;
    private String companyName;
    private String savedSymbolKey;

    public OptionCalSavedData() {
    }

    public String getSavedSymbolKey() {
        return savedSymbolKey;
    }

    public void setSavedSymbolKey(String savedSymbolKey) {
        this.savedSymbolKey = savedSymbolKey;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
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

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }
}
