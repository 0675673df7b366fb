/*
 * Mutable holder for one symbol's listing data: name, description, currency, exchange, instrument
 * type, point value, tick size, trading hours and a url. Every field has package access, so code
 * in the same package can read or set a field directly as well as through the getters and setters.
 */
package com.fenmetor.pro.ninjatrader;

public class SymbolDefinition {

    String name;
    String description;
    String currency;
    /**
     * Holds a single String, which this class never splits or checks.
     */
    String exchanges;
    /**
     * Defaults to 0 when unset. AssetType.getAsset turns this number into an asset kind through
     * the asset class store.
     */
    int instrumentType;
    /**
     * pointValue and tickSize default to 0 and 0.0 until their setters are called.
     */
    int pointValue;
    double tickSize;
    String tradingHours;
    String url;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExchanges() {
        return exchanges;
    }

    public void setExchanges(String exchanges) {
        this.exchanges = exchanges;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPointValue() {
        return pointValue;
    }

    public void setPointValue(int pointValue) {
        this.pointValue = pointValue;
    }

    public double getTickSize() {
        return tickSize;
    }

    public void setTickSize(double tickSize) {
        this.tickSize = tickSize;
    }

    public String getTradingHours() {
        return tradingHours;
    }

    public void setTradingHours(String tradingHours) {
        this.tradingHours = tradingHours;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
