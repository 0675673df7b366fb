/*
 * Collects the criteria for an order search: identifiers for broker, channel, user, portfolio and
 * order, date bounds, side, status, symbol, sector and two filter pairs, plus a record range and
 * pagination data. Each field is private with a getter and setter that store and return it
 * unchanged, with no cross-field checks. The object therefore accepts any combination, such as a
 * from-record above the to-record or an end date before the start date. Unset fields read null, 0
 * or the zero char.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class OrderSearchInquiryObject extends TransferObject {

    private String brokerID;
    /**
     * The ID fields are strings stored exactly as passed, null included.
     */
    private String channelID;
    private String clOrderID;
    private String createdDate;
    private String deskOrderID;
    private String exchange;
    /**
     * filterOn2 sits beside ordFilterOn2 as a separate field with its own accessors, so setting
     * one leaves the other untouched.
     */
    private String filterOn2;
    /**
     * fromRecord and toRecord are plain longs with no relation enforced between them or to pages.
     * For example, fromRecord 21 with toRecord 40 is stored as given, and so is 40 with 21.
     */
    private long fromRecord;
    /**
     * The order number is a long that defaults to 0, so an object where it was never set reads the
     * same as one set to 0.
     */
    private long mubasherOrderNumber;
    private int mubasherSecurityType;
    private String ordCategory;
    /**
     * Start and end dates are strings; nothing here parses, checks or compares them.
     */
    private String ordEndDate;
    private int orderSide;
    /**
     * Status is a single char. A new object holds the zero char, not a space or letter, until
     * setOrderStatus is called.
     */
    private char orderStatus;
    private String ordFileName;
    /**
     * No code links ordFilterOn to ordFilterText or ordFilterOn2 to ordFilterText2. Each is set
     * and read on its own, so a filter field can be set without its text.
     */
    private String ordFilterOn;
    private String ordFilterOn2;
    private String ordFilterText;
    private String ordFilterText2;
    private String ordGroup;
    private String ordLanguageId;
    private String ordPortfolioID;
    /**
     * Search mode is an int with no allowed range checked here; unset, it reads 0.
     */
    private int ordSearchMode;
    private String ordSequenceNo;
    private String ordStartDate;
    private String ordUserID;
    /**
     * Held by reference, like the Pagination on the inquiry response bean: the getter returns the
     * same object the setter received.
     */
    private Pagination pages;
    private String sector;
    private String symbol;
    private long toRecord;

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public String getClOrderID() {
        return clOrderID;
    }

    public void setClOrderID(String clOrderID) {
        this.clOrderID = clOrderID;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDeskOrderID() {
        return deskOrderID;
    }

    public void setDeskOrderID(String deskOrderID) {
        this.deskOrderID = deskOrderID;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getFilterOn2() {
        return filterOn2;
    }

    public void setFilterOn2(String filterOn2) {
        this.filterOn2 = filterOn2;
    }

    public long getFromRecord() {
        return fromRecord;
    }

    public void setFromRecord(long fromRecord) {
        this.fromRecord = fromRecord;
    }

    public long getMubasherOrderNumber() {
        return mubasherOrderNumber;
    }

    public void setMubasherOrderNumber(long mubasherOrderNumber) {
        this.mubasherOrderNumber = mubasherOrderNumber;
    }

    public int getMubasherSecurityType() {
        return mubasherSecurityType;
    }

    public void setMubasherSecurityType(int mubasherSecurityType) {
        this.mubasherSecurityType = mubasherSecurityType;
    }

    public String getOrdCategory() {
        return ordCategory;
    }

    public void setOrdCategory(String ordCategory) {
        this.ordCategory = ordCategory;
    }

    public String getOrdEndDate() {
        return ordEndDate;
    }

    public void setOrdEndDate(String ordEndDate) {
        this.ordEndDate = ordEndDate;
    }

    public int getOrderSide() {
        return orderSide;
    }

    public void setOrderSide(int orderSide) {
        this.orderSide = orderSide;
    }

    public char getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(char orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrdFileName() {
        return ordFileName;
    }

    public void setOrdFileName(String ordFileName) {
        this.ordFileName = ordFileName;
    }

    public String getOrdFilterOn() {
        return ordFilterOn;
    }

    public void setOrdFilterOn(String ordFilterOn) {
        this.ordFilterOn = ordFilterOn;
    }

    public String getOrdFilterOn2() {
        return ordFilterOn2;
    }

    public void setOrdFilterOn2(String ordFilterOn2) {
        this.ordFilterOn2 = ordFilterOn2;
    }

    public String getOrdFilterText() {
        return ordFilterText;
    }

    public void setOrdFilterText(String ordFilterText) {
        this.ordFilterText = ordFilterText;
    }

    public String getOrdFilterText2() {
        return ordFilterText2;
    }

    public void setOrdFilterText2(String ordFilterText2) {
        this.ordFilterText2 = ordFilterText2;
    }

    public String getOrdGroup() {
        return ordGroup;
    }

    public void setOrdGroup(String ordGroup) {
        this.ordGroup = ordGroup;
    }

    public String getOrdLanguageId() {
        return ordLanguageId;
    }

    public void setOrdLanguageId(String ordLanguageId) {
        this.ordLanguageId = ordLanguageId;
    }

    public String getOrdPortfolioID() {
        return ordPortfolioID;
    }

    public void setOrdPortfolioID(String ordPortfolioID) {
        this.ordPortfolioID = ordPortfolioID;
    }

    public int getOrdSearchMode() {
        return ordSearchMode;
    }

    public void setOrdSearchMode(int ordSearchMode) {
        this.ordSearchMode = ordSearchMode;
    }

    public String getOrdSequenceNo() {
        return ordSequenceNo;
    }

    public void setOrdSequenceNo(String ordSequenceNo) {
        this.ordSequenceNo = ordSequenceNo;
    }

    public String getOrdStartDate() {
        return ordStartDate;
    }

    public void setOrdStartDate(String ordStartDate) {
        this.ordStartDate = ordStartDate;
    }

    public String getOrdUserID() {
        return ordUserID;
    }

    public void setOrdUserID(String ordUserID) {
        this.ordUserID = ordUserID;
    }

    public Pagination getPages() {
        return pages;
    }

    public void setPages(Pagination pages) {
        this.pages = pages;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getToRecord() {
        return toRecord;
    }

    public void setToRecord(long toRecord) {
        this.toRecord = toRecord;
    }
}
