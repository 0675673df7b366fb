package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class TIFRule extends TransferObject {

    private String exchange;
    private Object marketStatus;
    private char ordType;
    private Object TIFTypes;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public Object getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatus(Object marketStatus) {
        this.marketStatus = marketStatus;
    }

    public char getOrdType() {
        return ordType;
    }

    public void setOrdType(char ordType) {
        this.ordType = ordType;
    }

    public Object getTIFTypes() {
        return TIFTypes;
    }

    public void setTIFTypes(Object TIFTypes) {
        this.TIFTypes = TIFTypes;
    }
}
