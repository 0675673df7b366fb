/*
 * Request parameters for inquiries and reports: user, portfolio and customer identifiers, a date
 * range or a month and year, paging, and filters such as symbol, exchange, sector, category and
 * side. Callers build one, set only the fields their request needs, and read them back through the
 * getters. Nothing here checks which combination of fields is valid. Unset strings stay null and
 * unset ints stay 0, except three report fields that start at -1.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class InquiryObject extends CommonObject {

    private String userID;
    private String portfolioID;
    /**
     * Dates are kept as plain strings; no format is parsed or checked here.
     */
    private String startDate;
    private String endDate;
    private String sequenceNo;
    private String fileName;
    private String mubasherID;
    private String cashLogType;
    private int securityType;
    private String clientCode;
    /**
     * Month and year are held as strings, with no numeric check on set or get.
     */
    private String month;
    private String year;
    /**
     * Holds the caller's Pagination reference as given; it stays null unless setPaging is called.
     */
    private Pagination paging;
    /**
     * The explicit null matches the Java default, so this field behaves like the other string
     * fields.
     */
    private String customerId = null;
    /**
     * tradingReportHistoryData, dailyMonthly and reportType start at -1, so a getter returning -1
     * means no value was set. Other int fields, such as securityType and side, read 0 when unset.
     */
    private int tradingReportHistoryData = -1;
    private int dailyMonthly = -1;
    private String transactionDate = null;
    private int reportType = -1;
    private String symbol;
    private String exchange;
    private String sector;
    private String category;
    /**
     * Plain int with a default of 0; setSide does not enforce any range.
     */
    private int side;

    /**
     * Leaves the routing fields at zero; the inquiry fields are then filled through the setters.
     */
    public InquiryObject() {
    }

    /**
     * Assigns the inherited routing fields directly; the CommonObject cache flags keep their
     * defaults of true and false.
     */
    public InquiryObject(int group, int requestType, byte path) {
        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setPortfolioID(String portfolioID) {
        this.portfolioID = portfolioID;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSequenceNo(String sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMubasherID(String mubasherID) {
        this.mubasherID = mubasherID;
    }

    public void setCashLogType(String cashLogType) {
        this.cashLogType = cashLogType;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setPaging(Pagination paging) {
        this.paging = paging;
    }

    public String getUserID() {
        return userID;
    }

    public String getPortfolioID() {
        return portfolioID;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSequenceNo() {
        return sequenceNo;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMubasherID() {
        return mubasherID;
    }

    public String getCashLogType() {
        return cashLogType;
    }

    public int getSecurityType() {
        return securityType;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    public Pagination getPaging() {
        return paging;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getTradingReportHistoryData() {
        return tradingReportHistoryData;
    }

    public void setTradingReportHistoryData(int tradingReportHistoryData) {
        this.tradingReportHistoryData = tradingReportHistoryData;
    }

    public int getDailyMonthly() {
        return dailyMonthly;
    }

    public void setDailyMonthly(int dailyMonthly) {
        this.dailyMonthly = dailyMonthly;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

}
