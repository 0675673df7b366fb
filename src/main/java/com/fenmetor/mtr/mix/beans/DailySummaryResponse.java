package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class DailySummaryResponse extends TransferObject {

    private Object dayTradeBuyingPower;
    private ArrayList<DayTrade> dayTradeRec = new ArrayList<>();
    private Object endDate;
    private Object overnightBuyingPower;
    private String portfolioID;
    private Object startDate;
    private String tradeDate;

    public Object getDayTradeBuyingPower() {
        return dayTradeBuyingPower;
    }

    public void setDayTradeBuyingPower(Object dayTradeBuyingPower) {
        this.dayTradeBuyingPower = dayTradeBuyingPower;
    }

    public ArrayList<DayTrade> getDayTradeRec() {
        return dayTradeRec;
    }

    public void setDayTradeRec(ArrayList<DayTrade> dayTradeRec) {
        this.dayTradeRec = dayTradeRec;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public Object getOvernightBuyingPower() {
        return overnightBuyingPower;
    }

    public void setOvernightBuyingPower(Object overnightBuyingPower) {
        this.overnightBuyingPower = overnightBuyingPower;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public Object getStartDate() {
        return startDate;
    }

    public void setStartDate(Object startDate) {
        this.startDate = startDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
