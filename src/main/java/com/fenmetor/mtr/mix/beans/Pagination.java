/*
 * Stores four int values and one String as mutable bean properties, each with a plain getter and
 * setter, with no validation and no dependency between fields, so any combination a caller sets is
 * kept unchanged.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Pagination extends TransferObject {

    /**
     * Held as an int rather than a boolean, so it starts at 0 and accepts any number; nothing here
     * decides which values mean yes or no.
     */
    private int isNextPageAvailable;
    private int pageWidth;
    private int pagingType;
    /**
     * Kept as text, so leading zeros survive, but comparing two of these as strings puts "10"
     * before "9".
     */
    private String startingSequenceNumber;
    private int totalNumberOfRecords;

    public int getIsNextPageAvailable() {
        return isNextPageAvailable;
    }

    public void setIsNextPageAvailable(int isNextPageAvailable) {
        this.isNextPageAvailable = isNextPageAvailable;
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
