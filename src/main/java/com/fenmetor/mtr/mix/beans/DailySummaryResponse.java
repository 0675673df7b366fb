/*
 * Holds one daily-summary reply: two buying-power figures, a portfolio ID, three date strings and
 * a list of DayTrade records. MIXObject writes the bean from these fields, so each field name is
 * its JSON key. The nested DayTrade entries get no "@type"; when read, they are rebuilt from the
 * list's declared element type.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class DailySummaryResponse extends TransferObject {

    private double dayTradeBuyingPower;
    /**
     * Starts as an empty list, because GSON builds the bean through its no-argument constructor. A
     * reply with no records, or a line without this key, therefore still gives a list rather than
     * null. The setter swaps in the caller's list by reference.
     */
    private ArrayList<DayTrade> dayTradeRec = new ArrayList<>();
    private String endDate;
    private double overnightBuyingPower;
    private String portfolioID;
    private String startDate;
    private String tradeDate;

    public double getDayTradeBuyingPower() {
        return dayTradeBuyingPower;
    }

    public void setDayTradeBuyingPower(double dayTradeBuyingPower) {
        this.dayTradeBuyingPower = dayTradeBuyingPower;
    }

    public ArrayList<DayTrade> getDayTradeRec() {
        return dayTradeRec;
    }

    public void setDayTradeRec(ArrayList<DayTrade> dayTradeRec) {
        this.dayTradeRec = dayTradeRec;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getOvernightBuyingPower() {
        return overnightBuyingPower;
    }

    public void setOvernightBuyingPower(double overnightBuyingPower) {
        this.overnightBuyingPower = overnightBuyingPower;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
