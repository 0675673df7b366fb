/*
 * Carries the figures of one day-trade record for one symbol, and is read and written with the
 * field names as JSON keys. Inside DailySummaryResponse it travels as a plain element of
 * dayTradeRec, without "@type". Sent on its own as a message bean, MIXObject adds
 * "@type":"DayTrade".
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class DayTrade extends TransferObject {

    private double averageCost;
    /**
     * The four int counters are always written and hold 0 when unset, so a reader cannot tell a
     * missing count from a real zero.
     */
    private int buyTradeCount;
    private String exchange;
    /**
     * Written as a JSON number. The GSON builder lets NaN and infinities through here and in the
     * other double fields instead of failing.
     */
    private double profitloss;
    private int sellTradeCount;
    private String symbol;
    private double totalCommission;
    private int unitsBought;
    private int unitsSold;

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
}
