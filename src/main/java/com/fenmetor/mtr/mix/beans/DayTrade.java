package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class DayTrade extends TransferObject {

    private double averageCost;
    private Object buyTradeCount;
    private String exchange;
    private double profitloss;
    private Object sellTradeCount;
    private String symbol;
    private double totalCommission;
    private Object unitsBought;
    private Object unitsSold;

    public double getAverageCost() {
        return averageCost;
    }

    public void setAverageCost(double averageCost) {
        this.averageCost = averageCost;
    }

    public Object getBuyTradeCount() {
        return buyTradeCount;
    }

    public void setBuyTradeCount(Object buyTradeCount) {
        this.buyTradeCount = buyTradeCount;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public double getProfitloss() {
        return profitloss;
    }

    public void setProfitloss(double profitloss) {
        this.profitloss = profitloss;
    }

    public Object getSellTradeCount() {
        return sellTradeCount;
    }

    public void setSellTradeCount(Object sellTradeCount) {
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

    public Object getUnitsBought() {
        return unitsBought;
    }

    public void setUnitsBought(Object unitsBought) {
        this.unitsBought = unitsBought;
    }

    public Object getUnitsSold() {
        return unitsSold;
    }

    public void setUnitsSold(Object unitsSold) {
        this.unitsSold = unitsSold;
    }
}
