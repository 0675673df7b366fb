/*
 * Holds paging values as plain fields: page width, paging type, starting sequence number, total
 * record count and nextPageAvailable, all set and read without checks.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class Pagination {

    /**
     * An int, not a boolean, so any value can be stored; nothing here restricts it to 0 and 1.
     */
    private int nextPageAvailable;
    private int pageWidth;
    private int pagingType;
    /**
     * Kept as a string, so sequence numbers too long for an int or long pass through without
     * overflow.
     */
    private String startingSequenceNumber;
    private int totalNumberOfRecords;

    public int getNextPageAvailable() {
        return nextPageAvailable;
    }

    public void setNextPageAvailable(int nextPageAvailable) {
        this.nextPageAvailable = nextPageAvailable;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(int pageWidth) {
        this.pageWidth = pageWidth;
    }

    public int getPagingType() {
        return pagingType;
    }

    public void setPagingType(int pagingType) {
        this.pagingType = pagingType;
    }

    public String getStartingSequenceNumber() {
        return startingSequenceNumber;
    }

    public void setStartingSequenceNumber(String startingSequenceNumber) {
        this.startingSequenceNumber = startingSequenceNumber;
    }

    public int getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public void setTotalNumberOfRecords(int totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }
}
