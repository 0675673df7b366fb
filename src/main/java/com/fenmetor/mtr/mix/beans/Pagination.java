package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Pagination extends TransferObject {

    private Object isNextPageAvailable;
    private Object pageWidth;
    private Object pagingType;
    private Object startingSequenceNumber;
    private Object totalNumberOfRecords;

    public Object getIsNextPageAvailable() {
        return isNextPageAvailable;
    }

    public void setIsNextPageAvailable(Object isNextPageAvailable) {
        this.isNextPageAvailable = isNextPageAvailable;
    }

    public Object getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(Object pageWidth) {
        this.pageWidth = pageWidth;
    }

    public Object getPagingType() {
        return pagingType;
    }

    public void setPagingType(Object pagingType) {
        this.pagingType = pagingType;
    }

    public Object getStartingSequenceNumber() {
        return startingSequenceNumber;
    }

    public void setStartingSequenceNumber(Object startingSequenceNumber) {
        this.startingSequenceNumber = startingSequenceNumber;
    }

    public Object getTotalNumberOfRecords() {
        return totalNumberOfRecords;
    }

    public void setTotalNumberOfRecords(Object totalNumberOfRecords) {
        this.totalNumberOfRecords = totalNumberOfRecords;
    }
}
