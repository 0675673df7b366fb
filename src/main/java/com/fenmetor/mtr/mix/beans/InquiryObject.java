/*
 * Carries the filter for a report or history query: user, customer and portfolio identifiers,
 * symbol, exchange, sector, date ranges, month, year and paging. Each field becomes a JSON key of
 * the same name. String fields and pages are left out when null. The int selectors are always
 * written, so a 0 on the wire may mean either unset or a chosen 0.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class InquiryObject extends TransferObject {

    private String cashLogType;
    private String category;
    private String clientCode;
    private String customerId;
    /**
     * dailyMonthly, orderSide, reportType and tradingReportHistoryData are int codes whose values
     * are not defined in this bean. A reader that finds the key missing leaves 0.
     */
    private int dailyMonthly;
    /**
     * Dates, month and year are held as Strings and passed on unparsed, so their format is
     * whatever the sender writes.
     */
    private String endDate;
    private String exchange;
    /**
     * Sent as a plain string; nothing here reads or checks a file by this name.
     */
    private String fileName;
    private String month;
    private String mubasherID;
    private int orderSide;
    private Pagination pages;
    private String portfolioID;
    private int reportType;
    private String sector;
    /**
     * Kept as a String, so a value with leading zeros such as "007" keeps them on the wire.
     */
    private String sequenceNo;
    private String startDate;
    private String symbol;
    private int tradingReportHistoryData;
    private String transactionDate;
    private String userID;
    /**
     * Stored as text, not as a number, so no range check or padding applies.
     */
    private String year;

    public String getCashLogType() {
        return cashLogType;
    }

    public void setCashLogType(String cashLogType) {
        this.cashLogType = cashLogType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMubasherID() {
        return mubasherID;
    }

    public void setMubasherID(String mubasherID) {
        this.mubasherID = mubasherID;
    }

    public int getOrderSide() {
        return orderSide;
    }

    public void setOrderSide(int orderSide) {
        this.orderSide = orderSide;
    }

    public Pagination getPages() {
        return pages;
    }

    public void setPages(Pagination pages) {
        this.pages = pages;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public int getTradingReportHistoryData() {
        return tradingReportHistoryData;
    }

    public void setTradingReportHistoryData(int tradingReportHistoryData) {
        this.tradingReportHistoryData = tradingReportHistoryData;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
