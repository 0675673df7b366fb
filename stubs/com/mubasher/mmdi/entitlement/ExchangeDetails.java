// Stand-in for the market-data SDK's ExchangeDetails: one subscribed exchange's entitlement record
// (code, default-market and delayed flags, short code, country, server host names, stock-master type).
package com.mubasher.mmdi.entitlement;

public class ExchangeDetails {

    private String exchange;
    private boolean defaultMarket;
    private boolean delayed;
    private String exchangeShortCode;
    private String countryCode;
    private String contentServerHostName;
    private String realTimeServerHostName;
    private int stockmasterType;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public boolean isDefaultMarket() {
        return defaultMarket;
    }

    public void setDefaultMarket(boolean defaultMarket) {
        this.defaultMarket = defaultMarket;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public void setExchangeShortCode(String exchangeShortCode) {
        this.exchangeShortCode = exchangeShortCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setContentServerHostName(String contentServerHostName) {
        this.contentServerHostName = contentServerHostName;
    }

    public void setRealTimeServerHostName(String realTimeServerHostName) {
        this.realTimeServerHostName = realTimeServerHostName;
    }

    public void setStockmasterType(int stockmasterType) {
        this.stockmasterType = stockmasterType;
    }
}
