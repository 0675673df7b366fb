/*
 * Carries one daily summary of a portfolio: a date plus start and end dates as strings, the
 * day-trade and overnight buying power, and a list of DayTrade records. Each accessor reads or
 * writes a single field with no conversion or validation, so whatever fills the object decides the
 * formats and ranges.
 */
package com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal;

import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import java.util.ArrayList;

/**
 * Trading data object; fields as the connection fills them.
 */
public class DailySummaryResponse extends CommonObject {

    private String date;
    private double dayTradeBuyingPower;
    /**
     * Starts as an empty list, so getDayTradeRec gives a usable list before any setter runs; the
     * getter hands out this same list, so a caller adding to it changes this object.
     */
    private ArrayList<DayTrade> dayTradeRec = new ArrayList<>();
    private String endDate;
    private double overnightBuyingPower;
    private String portfolioID;
    private String startDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getDayTradeBuyingPower() {
        return dayTradeBuyingPower;
    }

    public void setDayTradeBuyingPower(double dayTradeBuyingPower) {
        this.dayTradeBuyingPower = dayTradeBuyingPower;
    }

    public ArrayList<DayTrade> getDayTradeRec() {
        return dayTradeRec;
    }

    /**
     * Keeps the list passed in, replacing the default one; passing null makes getDayTradeRec
     * return null.
     */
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
}
