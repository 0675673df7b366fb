// Stand-in for the market-data SDK's RealTimeRequest: one real-time subscription (information type,
// exchange, symbol and the other keys). Two requests with the same contents are equal, so a
// subscription added under one request code can be removed under another.
package com.mubasher.mmdi.data.transfer;

import java.util.Objects;

public class RealTimeRequest {

    private String symbol;
    private String exchange;
    private String contributorCode;
    private int informationType;
    private int instrumentType;
    private String language;
    private String marketCode;
    private String month;
    private int sortingType;
    private int chainType;
    private byte viewType;
    private byte windowType;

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

    public String getContributorCode() {
        return contributorCode;
    }

    public void setContributorCode(String contributorCode) {
        this.contributorCode = contributorCode;
    }

    public int getInformationType() {
        return informationType;
    }

    public void setInformationType(int informationType) {
        this.informationType = informationType;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getSortingType() {
        return sortingType;
    }

    public void setSortingType(int sortingType) {
        this.sortingType = sortingType;
    }

    public int getChainType() {
        return chainType;
    }

    public void setChainType(int chainType) {
        this.chainType = chainType;
    }

    public byte getViewType() {
        return viewType;
    }

    public void setViewType(byte viewType) {
        this.viewType = viewType;
    }

    public byte getWindowType() {
        return windowType;
    }

    public void setWindowType(byte windowType) {
        this.windowType = windowType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RealTimeRequest)) {
            return false;
        }
        RealTimeRequest r = (RealTimeRequest) o;
        return informationType == r.informationType && instrumentType == r.instrumentType
                && sortingType == r.sortingType && chainType == r.chainType && viewType == r.viewType
                && windowType == r.windowType && Objects.equals(symbol, r.symbol)
                && Objects.equals(exchange, r.exchange) && Objects.equals(contributorCode, r.contributorCode)
                && Objects.equals(language, r.language) && Objects.equals(marketCode, r.marketCode)
                && Objects.equals(month, r.month);
    }

    @Override
    public int hashCode() {
        return Objects.hash(symbol, exchange, contributorCode, informationType, instrumentType, language, marketCode,
                month, sortingType, chainType, viewType, windowType);
    }

    @Override
    public String toString() {
        return "RealTimeRequest[type=" + informationType + ", exchange=" + exchange + ", symbol=" + symbol + "]";
    }
}
