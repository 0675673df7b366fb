/*
 * Mutable holder for one TICKER_DEFINITIONS row; every field has a setter with no checks, while
 * only the exchange and sector can be read back through getters.
 */
package com.fenmetor.pro.datastore;

/**
 * One symbol of an exchange as read from the watch list meta's TICKER_DEFINITIONS table.
 */
public class StockDataBean {

    private String exchange;
    private String symbol;
    /**
     * Unlike the String fields, which stay null until set, this and decimalPlaces read as 0 until
     * a setter fills them.
     */
    private int instrumentType;
    private String currency;
    private int decimalPlaces;
    private String shortDescription;
    private String symbolDescription;
    private String sector;
    private String sectorDescription;

    public String getExchange() {
        return exchange;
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSymbolDescription(String symbolDescription) {
        this.symbolDescription = symbolDescription;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public void setSectorDescription(String sectorDescription) {
        this.sectorDescription = sectorDescription;
    }
}
