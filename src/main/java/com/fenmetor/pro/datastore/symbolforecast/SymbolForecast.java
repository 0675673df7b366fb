/*
 * Holds one symbol's forecast open price, change, percent change and open volume, together with
 * its display symbol, key and description. The numeric fields start at negative infinity or
 * Long.MIN_VALUE and keep those values until a setter runs. getDoubleValue and getLongValue expose
 * the numbers by string id for callers that pick a value by name.
 */
package com.fenmetor.pro.datastore.symbolforecast;

@SuppressWarnings({"UnusedDeclaration"})

public class SymbolForecast {

    private String exchange;
    private double openPrice = Double.NEGATIVE_INFINITY;
    private double change = Double.NEGATIVE_INFINITY;
    // An unset percent change stays at negative infinity, which places the forecast last among
    // gainers in SymbolForecastStore.getTopStocks.
    private double pctChange = Double.NEGATIVE_INFINITY;
    private long openVolume = Long.MIN_VALUE;
    private String symbol;
    private String contributorCode;
    private String symbolKey;
    private String symbolDes;

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getExchange() {
        return exchange;
    }

    public void setFOpenPrice(double value) {
        this.openPrice = value;
    }

    public double getOpenPrice() {
        return this.openPrice;
    }

    public void setFChange(double value) {
        this.change = value;
    }

    public double getFChange() {
        return this.change;
    }

    public void setFPctChange(double value) {
        this.pctChange = value;
    }

    public double getFPctChange() {
        return this.pctChange;
    }

    public void setFOpenVolume(long value) {
        this.openVolume = value;
    }

    public long getFOpenVolume() {
        return this.openVolume;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setContributorCode(String contributorCode) {
        this.contributorCode = contributorCode;
    }

    public String getContributorCode() {
        return contributorCode;
    }

    public void setSymbolKey(String symbolKey) {
        this.symbolKey = symbolKey;
    }

    public String getSymbolKey() {
        return symbolKey;
    }

    public void setSymbolDes(String symbolDes) {
        this.symbolDes = symbolDes;
    }

    public String getSymbolDes() {
        return symbolDes;
    }

    // Unknown ids return negative infinity, the same value as an unset field, so the two cannot be
    // told apart; a null id throws.
    public double getDoubleValue(String id) {
        if (id.equals("FORECAST_OPEN_PRICE")) {
            return this.openPrice;
        } else if (id.equals("FORECAST_CHANGE")) {
            return this.change;
        } else if (id.equals("FORECAST_PCT_CHANGE")) {
            return this.pctChange;
        } else {
            return Double.NEGATIVE_INFINITY;
        }

    }

    // Any id other than FORECAST_OPEN_VOLUME returns Long.MIN_VALUE, the same as the unset
    // default.
    public long getLongValue(String id) {
        if (id.equals("FORECAST_OPEN_VOLUME")) {
            return this.openVolume;
        } else {
            return Long.MIN_VALUE;
        }

    }
}
