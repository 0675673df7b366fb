/*
 * Holds the settings of one symbol on one exchange for an institution, as plain fields with
 * getters and setters. Concentration, discount and a buy margin are doubles, instrument type and
 * marginability are ints, and a marginable percentage is kept as text. Nothing is checked or
 * derived between them.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Symbol extends TransferObject {

    private double concentration;
    private double discount;
    private String exchange;
    private String institutionID;
    /**
     * An int code read and written as given; 0 until set.
     */
    private int instrumentType;
    private String symbol;
    /**
     * An int flag whose values are not defined here; it is stored apart from
     * symbolMarginablePercentage and does not change it.
     */
    private int symbolMarginability;
    /**
     * Kept as a String, unlike the double fields around it, so a caller wanting a number parses it
     * and handles null or non-numeric text itself.
     */
    private String symbolMarginablePercentage;
    private double symbolTradeMarginForBUY;

    public double getConcentration() {
        return concentration;
    }

    public void setConcentration(double concentration) {
        this.concentration = concentration;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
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

    public int getSymbolMarginability() {
        return symbolMarginability;
    }

    public void setSymbolMarginability(int symbolMarginability) {
        this.symbolMarginability = symbolMarginability;
    }

    public String getSymbolMarginablePercentage() {
        return symbolMarginablePercentage;
    }

    public void setSymbolMarginablePercentage(String symbolMarginablePercentage) {
        this.symbolMarginablePercentage = symbolMarginablePercentage;
    }

    public double getSymbolTradeMarginForBUY() {
        return symbolTradeMarginForBUY;
    }

    public void setSymbolTradeMarginForBUY(double symbolTradeMarginForBUY) {
        this.symbolTradeMarginForBUY = symbolTradeMarginForBUY;
    }
}
