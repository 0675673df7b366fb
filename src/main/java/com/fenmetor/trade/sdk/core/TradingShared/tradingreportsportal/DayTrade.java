/*
 * Holds one day-trade record of the list in DailySummaryResponse: symbol, exchange, portfolio and
 * date as strings, trade counts and unit counts as ints, and average cost, commission and three
 * profit figures as doubles. No field is derived from another: profitloss, realizedPL and
 * unrealizedPL are each stored as given, and nothing here keeps them consistent with the counts or
 * with each other. Every getter and setter touches exactly one field.
 */
package com.fenmetor.trade.sdk.core.TradingShared.tradingreportsportal;

/**
 * Trading data object; fields as the connection fills them.
 */
public class DayTrade {

    private double averageCost;
    /**
     * Numeric fields stay 0 and string fields stay null until their setter runs, so a reader
     * cannot tell a real zero from a value that was never set.
     */
    private int buyTradeCount;
    private String date;
    private String exchange;
    private String portfolio;
    private double profitloss;
    private double realizedPL;
    private int sellTradeCount;
    private String symbol;
    private double totalCommission;
    /**
     * Unit counts are ints, so fractional quantities cannot be held here, unlike averageCost and
     * the profit figures.
     */
    private int unitsBought;
    private int unitsSold;
    private double unrealizedPL;

    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public int getBuyTradeCount() {
        return buyTradeCount;
    }

    public void setBuyTradeCount(int buyTradeCount) {
        this.buyTradeCount = buyTradeCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(String portfolio) {
        this.portfolio = portfolio;
    }

    public double getProfitloss() {
        return profitloss;
    }

    public void setProfitloss(double profitloss) {
        this.profitloss = profitloss;
    }

    public double getRealizedPL() {
        return realizedPL;
    }

    public void setRealizedPL(double realizedPL) {
        this.realizedPL = realizedPL;
    }

    public int getSellTradeCount() {
        return sellTradeCount;
    }

    public void setSellTradeCount(int sellTradeCount) {
        this.sellTradeCount = sellTradeCount;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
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

    public double getUnrealizedPL() {
        return unrealizedPL;
    }

    public void setUnrealizedPL(double unrealizedPL) {
        this.unrealizedPL = unrealizedPL;
    }
}
