/*
 * Holds one entry of the profitLossRec list in ProfitAndLossResponse: eight double amounts, three
 * long counts and a trade date as text, each with a plain getter and setter. Values are stored as
 * given, with no rounding, no sum across fields and no check that any total matches its parts.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ProfitAndLoss extends TransferObject {

    /**
     * Amounts are binary doubles, so a value such as 0.1 is held approximately; any rounding for
     * display happens outside this class.
     */
    private double cashIO;
    /**
     * equitySOM and equityEOM are separate inputs; profitloss is not derived from their difference
     * here, so all three are set by the caller.
     */
    private double equityEOM;
    private double equitySOM;
    private double portfolioValue;
    private double profitloss;
    private double stockIO;
    private double totalAccountValue;
    private double totalCommission;
    /**
     * Counts are long, so values past the int limit of 2,147,483,647 fit; each reads 0 when the
     * record leaves it unset.
     */
    private long totalSymbols;
    private long totalTrades;
    private long totalUnits;
    /**
     * Kept as text in whatever form it was set.
     */
    private String tradeDate;

    public double getCashIO() {
        return cashIO;
    }

    public void setCashIO(double cashIO) {
        this.cashIO = cashIO;
    }

    public double getEquityEOM() {
        return equityEOM;
    }

    public void setEquityEOM(double equityEOM) {
        this.equityEOM = equityEOM;
    }

    public double getEquitySOM() {
        return equitySOM;
    }

    public void setEquitySOM(double equitySOM) {
        this.equitySOM = equitySOM;
    }

    public double getPortfolioValue() {
        return portfolioValue;
    }

    public void setPortfolioValue(double portfolioValue) {
        this.portfolioValue = portfolioValue;
    }

    public double getProfitloss() {
        return profitloss;
    }

    public void setProfitloss(double profitloss) {
        this.profitloss = profitloss;
    }

    public double getStockIO() {
        return stockIO;
    }

    public void setStockIO(double stockIO) {
        this.stockIO = stockIO;
    }

    public double getTotalAccountValue() {
        return totalAccountValue;
    }

    public void setTotalAccountValue(double totalAccountValue) {
        this.totalAccountValue = totalAccountValue;
    }

    public double getTotalCommission() {
        return totalCommission;
    }

    public void setTotalCommission(double totalCommission) {
        this.totalCommission = totalCommission;
    }

    public long getTotalSymbols() {
        return totalSymbols;
    }

    public void setTotalSymbols(long totalSymbols) {
        this.totalSymbols = totalSymbols;
    }

    public long getTotalTrades() {
        return totalTrades;
    }

    public void setTotalTrades(long totalTrades) {
        this.totalTrades = totalTrades;
    }

    public long getTotalUnits() {
        return totalUnits;
    }

    public void setTotalUnits(long totalUnits) {
        this.totalUnits = totalUnits;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
