/*
 * Holds one profit-and-loss record as plain mutable state: a trade date, account and portfolio
 * values, cash and stock movement amounts, commission, trade counts, and start and end equity
 * figures. Each getter and setter stores and returns its value unchanged, with no validation, and
 * no value is derived from another. Whatever fills the object therefore has to set every figure it
 * needs.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class ProfitAndLoss extends CommonObject {
    /**
     * tradeDate starts as null and the three doubles below start at 0.0 explicitly. The remaining
     * fields rely on Java defaults: 0 for numbers and null for the portfolio string.
     */
    private String tradeDate = null;
    private double totalAccountValue = 0.0D;
    private double cashIO = 0.0D;
    private double profitloss = 0.0D;
    /**
     * dailyMonthly is a bare int, and its setter does no range check, so any value is kept as
     * given.
     */
    private int dailyMonthly;
    private String portfolio;
    private double totCommission;
    private double portfolioValue;
    private long symbolsTraded;
    private long totalTradesCount;
    private long unitsTraded;
    private double stockIO;
    /**
     * somEqt and eomEqt are stored separately from profitloss. Setting them does not change
     * profitloss, and getProfitloss never computes anything from them.
     */
    private double somEqt;
    private double eomEqt;

    public ProfitAndLoss() {
    }

    public String getTradeDate() {
        return this.tradeDate;
    }

    public void setTradeDate(String _tradeDate) {
        this.tradeDate = _tradeDate;
    }

    public double getTotalAccountValue() {
        return this.totalAccountValue;
    }

    public void setTotalAccountValue(double _totalAccountValue) {
        this.totalAccountValue = _totalAccountValue;
    }

    public double getCashIO() {
        return this.cashIO;
    }

    public void setCashIO(double _cashIO) {
        this.cashIO = _cashIO;
    }

    public double getProfitloss() {
        return this.profitloss;
    }

    public void setProfitloss(double _profitLoss) {
        this.profitloss = _profitLoss;
    }

    public int getDailyMonthly() {
        return this.dailyMonthly;
    }

    public void setDailyMonthly(int _dailyMonthly) {
        this.dailyMonthly = _dailyMonthly;
    }

    public String getPortfolio() {
        return this.portfolio;
    }

    public void setPortfolio(String _potfolio) {
        this.portfolio = _potfolio;
    }

    public double getTotCommission() {
        return this.totCommission;
    }

    public void setTotCommission(double totCommission) {
        this.totCommission = totCommission;
    }

    public double getPortfolioValue() {
        return this.portfolioValue;
    }

    public void setPortfolioValue(double portfolioValue) {
        this.portfolioValue = portfolioValue;
    }

    public long getSymbolsTraded() {
        return this.symbolsTraded;
    }

    public void setSymbolsTraded(long symbolsTraded) {
        this.symbolsTraded = symbolsTraded;
    }

    public long getTotalTradesCount() {
        return this.totalTradesCount;
    }

    public void setTotalTradesCount(long totalTradesCount) {
        this.totalTradesCount = totalTradesCount;
    }

    public long getUnitsTraded() {
        return this.unitsTraded;
    }

    public void setUnitsTraded(long unitsTraded) {
        this.unitsTraded = unitsTraded;
    }

    public double getStockIO() {
        return this.stockIO;
    }

    public void setStockIO(double stockIO) {
        this.stockIO = stockIO;
    }

    public double getSomEqt() {
        return this.somEqt;
    }

    public void setSomEqt(double somEqt) {
        this.somEqt = somEqt;
    }

    public double getEomEqt() {
        return this.eomEqt;
    }

    public void setEomEqt(double eomEqt) {
        this.eomEqt = eomEqt;
    }
}
