package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Symbol extends TransferObject {

    private Object concentration;
    private Object discount;
    private String exchange;
    private String institutionID;
    private int instrumentType;
    private String symbol;
    private Object symbolMarginability;
    private Object symbolMarginablePercentage;
    private Object symbolTradeMarginForBUY;

    public Object getConcentration() {
        return concentration;
    }

    public void setConcentration(Object concentration) {
        this.concentration = concentration;
    }

    public Object getDiscount() {
        return discount;
    }

    public void setDiscount(Object discount) {
        this.discount = discount;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getInstitutionID() {
        return institutionID;
    }

    public void setInstitutionID(String institutionID) {
        this.institutionID = institutionID;
    }

    public int getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(int instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Object getSymbolMarginability() {
        return symbolMarginability;
    }

    public void setSymbolMarginability(Object symbolMarginability) {
        this.symbolMarginability = symbolMarginability;
    }

    public Object getSymbolMarginablePercentage() {
        return symbolMarginablePercentage;
    }

    public void setSymbolMarginablePercentage(Object symbolMarginablePercentage) {
        this.symbolMarginablePercentage = symbolMarginablePercentage;
    }

    public Object getSymbolTradeMarginForBUY() {
        return symbolTradeMarginForBUY;
    }

    public void setSymbolTradeMarginForBUY(Object symbolTradeMarginForBUY) {
        this.symbolTradeMarginForBUY = symbolTradeMarginForBUY;
    }
}
