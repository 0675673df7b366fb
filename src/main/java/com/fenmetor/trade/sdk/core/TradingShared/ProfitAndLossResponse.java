/*
 * Returns profit and loss records for a portfolio and cash account over a start and end date, with
 * report type, dailyMonthly and trade date. The two-argument constructor sets the inherited group
 * and request type; the no-argument one sets nothing.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

/**
 * Trading data object; fields as the connection fills them.
 */
public class ProfitAndLossResponse extends CommonObject {

    private String cashAccNumber;
    /**
     * dailyMonthly is an int code stored as given; nothing checks its value.
     */
    private int dailyMonthly;
    /**
     * Dates are raw strings; nothing checks that startDate comes before endDate or that the two
     * share a format.
     */
    private String endDate;
    private String portfolioId;
    /**
     * Starts empty; the getter returns this same list, and the setter replaces it without copying.
     */
    private ArrayList<ProfitAndLoss> profitLossRec = new ArrayList<>();
    private int reportType;
    private String startDate;
    /**
     * The trade date is separate from the start and end range and is not checked against it.
     */
    private String tradeDate;

    public ProfitAndLossResponse() {
    }

    public ProfitAndLossResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }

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

    public String getPortfolioId() {
        return portfolioId;
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public ArrayList<ProfitAndLoss> getProfitLossRec() {
        return profitLossRec;
    }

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
