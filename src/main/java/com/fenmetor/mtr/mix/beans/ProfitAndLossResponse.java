package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ProfitAndLossResponse extends TransferObject {

    private Object cashAccNumber;
    private int dailyMonthly;
    private Object endDate;
    private String portfolioID;
    private ArrayList<ProfitAndLoss> profitLossRec = new ArrayList<>();
    private Object reportType;
    private Object startDate;
    private String tradeDate;

    public Object getCashAccNumber() {
        return cashAccNumber;
    }

    public void setCashAccNumber(Object cashAccNumber) {
        this.cashAccNumber = cashAccNumber;
    }

    public int getDailyMonthly() {
        return dailyMonthly;
    }

    public void setDailyMonthly(int dailyMonthly) {
        this.dailyMonthly = dailyMonthly;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public ArrayList<ProfitAndLoss> getProfitLossRec() {
        return profitLossRec;
    }

    public void setProfitLossRec(ArrayList<ProfitAndLoss> profitLossRec) {
        this.profitLossRec = profitLossRec;
    }

    public Object getReportType() {
        return reportType;
    }

    public void setReportType(Object reportType) {
        this.reportType = reportType;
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
