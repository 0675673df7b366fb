/*
 * Holds one TIF rule: an exchange, a market status, an order type and the allowed TIF types as
 * text. TIFRuleResponse carries a list of these.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class TIFRule extends TransferObject {

    private String exchange;
    private int marketStatus;
    private char ordType;
    /**
     * The field and its accessors keep the uppercase TIF prefix, so the property name derived from
     * them is TIFTypes.
     */
    private String TIFTypes;

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public int getMarketStatus() {
        return marketStatus;
    }

    public void setMarketStatus(int marketStatus) {
        this.marketStatus = marketStatus;
    }

    public char getOrdType() {
        return ordType;
    }

    public void setOrdType(char ordType) {
        this.ordType = ordType;
    }

    public String getTIFTypes() {
        return TIFTypes;
    }

    public void setTIFTypes(String TIFTypes) {
        this.TIFTypes = TIFTypes;
    }
}
