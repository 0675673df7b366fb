/*
 * Holds the day's four totals as plain doubles behind getters and setters. Nothing is checked or
 * derived: turnover is stored as it was set, not computed from buys and sells here. Totals that
 * were never set read as 0.0.
 */
package com.fenmetor.pro.tradedata.beans;

/**
 * The day's trading summary of the logged-in customer: total bought, total sold, turnover and realized profit.
 */
public class TradeSummary extends TradeDataObject {

    /**
     * A negative profit is kept as it is, since no setter checks sign or range.
     */
    private double realizedProfit;
    private double totalBuy;
    private double totalSell;
    private double turnOver;

    public double getRealizedProfit() {
        return realizedProfit;
    }

    public void setRealizedProfit(double realizedProfit) {
        this.realizedProfit = realizedProfit;
    }

    public double getTotalBuy() {
        return totalBuy;
    }

    public void setTotalBuy(double totalBuy) {
        this.totalBuy = totalBuy;
    }

    public double getTotalSell() {
        return totalSell;
    }

    public void setTotalSell(double totalSell) {
        this.totalSell = totalSell;
    }

    public double getTurnOver() {
        return turnOver;
    }

    public void setTurnOver(double turnOver) {
        this.turnOver = turnOver;
    }
}
