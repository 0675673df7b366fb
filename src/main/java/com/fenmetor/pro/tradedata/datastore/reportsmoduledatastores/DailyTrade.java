/*
 * Holds one symbol's trading totals for a report row: counts and units from records, and money
 * values already converted by the store that built the row. The stored profit figure is read back
 * two ways, as it is and with commission taken off.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

import com.fenmetor.pro.tradedata.beans.TradeDataObject;

import java.util.ArrayList;

public class DailyTrade extends TradeDataObject {

    private String symbol;
    private int buyTradeCount, sellTradeCount;
    private int unitsBought;
    private int unitsSold;
    /**
     * When DailyTradesDataStore merges rows this holds the converted averages weighted by units
     * bought.
     */
    private double averageCost;
    private double totalCommission;
    /**
     * Stored P&L as set by the stores; getNetProfitNLoss returns it unchanged.
     */
    private double profitNLoss;
    private double unrealizedPL;
    private double realizedPL;
    /**
     * Set only by DailyTradesDataStore, where it joins the symbol to form the merge key.
     */
    private String exchange;
    /**
     * One entry is added for each record merged into the row, so a portfolio repeats if it sent
     * several records; the getter returns the live list.
     */
    private ArrayList<String> portfolioIds = new ArrayList<String>(); 

    public DailyTrade(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getUnitsBought() {
        return unitsBought;
    }

    public void setUnitsBought(int unitsBought) {
        this.unitsBought = unitsBought;
    }

    public int getUnitsSold() {
        return unitsSold;
    }

    public void setUnitsSold(int unitsSold) {
        this.unitsSold = unitsSold;
    }

    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
    }

    /**
     * Stored P&L minus total commission; for example, stored 100 with commission 5 gives 95.
     */
    public double getGrossProfitNLoss() {
        return (profitNLoss - totalCommission);
    }

    public void setProfitNLoss(double profitNLoss) {
        this.profitNLoss = profitNLoss;
    }

    public int getBuyTradeCount() {
        return buyTradeCount;
    }

    public void setBuyTradeCount(int buyTradeCount) {
        this.buyTradeCount = buyTradeCount;
    }

    public int getSellTradeCount() {
        return sellTradeCount;
    }

    public void setSellTradeCount(int sellTradeCount) {
        this.sellTradeCount = sellTradeCount;
    }

     public double getUnrealizedPL() {
        return unrealizedPL;
    }

    public void setUnrealizedPL(double unrealizedPL) {
        this.unrealizedPL = unrealizedPL;
    }

    public double getRealizedPL() {
        return realizedPL;
    }

    public void setRealizedPL(double realizedPL) {
        this.realizedPL = realizedPL;
    }

    public double getNetProfitNLoss() {
        return profitNLoss;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public ArrayList<String> getPortfolioIds() {
        return portfolioIds;
    }

}
