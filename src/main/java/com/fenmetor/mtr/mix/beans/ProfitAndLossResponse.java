/*
 * Wraps a list of ProfitAndLoss records together with the account, portfolio, report kind and
 * dates they belong to. The list starts empty rather than null, so a reply with no records can be
 * iterated at once. The getter hands out that same list, so records added through it land in the
 * bean.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ProfitAndLossResponse extends TransferObject {

    private String cashAccNumber;
    /**
     * dailyMonthly and reportType are plain ints with no allowed values listed here; both read 0
     * until set.
     */
    private int dailyMonthly;
    /**
     * startDate, endDate and tradeDate are three independent strings; nothing checks that the
     * start comes before the end.
     */
    private String endDate;
    private String portfolioID;
    private ArrayList<ProfitAndLoss> profitLossRec = new ArrayList<>();
    private int reportType;
    private String startDate;
    private String tradeDate;

    public String getCashAccNumber() {
        return cashAccNumber;
    }

    public void setCashAccNumber(String cashAccNumber) {
        this.cashAccNumber = cashAccNumber;
    }

    public int getDailyMonthly() {
        return dailyMonthly;
    }

    public void setDailyMonthly(int dailyMonthly) {
        this.dailyMonthly = dailyMonthly;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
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

    /**
     * Swaps in the caller's list object itself; passing null makes later getProfitLossRec calls
     * return null.
     */
    public void setProfitLossRec(ArrayList<ProfitAndLoss> profitLossRec) {
        this.profitLossRec = profitLossRec;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
