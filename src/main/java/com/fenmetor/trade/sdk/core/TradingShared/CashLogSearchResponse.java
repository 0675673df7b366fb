/*
 * Carries one page of cash log results: a list of CashLogSearchRecord, a Pagination object, a
 * starting sequence number and a cash transaction ID, each with a plain setter and getter.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import com.fenmetor.mtr.mix.beans.Pagination;

import java.util.ArrayList;

public class CashLogSearchResponse extends CommonObject {

    private ArrayList<CashLogSearchRecord> cashLogSearchRecords;
    private Pagination pages;
    private long startingSequenceNumber;
    private String cashTransactionID;

    public CashLogSearchResponse ()
    {
        // Both constructors create an empty list, so getCashLogSearchRecords is non-null until
        // setCashLogSearchRecords replaces it, which may pass null.
        this.cashLogSearchRecords = new ArrayList<CashLogSearchRecord>();
    }

    public CashLogSearchResponse(int group,int reqType)
    {
        this.cashLogSearchRecords = new ArrayList<CashLogSearchRecord>();
        // group and requestType are inherited fields, set here the same way as in
        // CashAccountResponse.
        this.group = group;
        this.requestType = reqType;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list appear through
     * getCashLogSearchRecords.
     */
    public void setCashLogSearchRecords(ArrayList<CashLogSearchRecord> cashLogSearchRecords) {
        this.cashLogSearchRecords = cashLogSearchRecords;
    }

    /**
     * pages stays null unless set; no constructor creates a Pagination.
     */
    public void setPages(Pagination pages) {
        this.pages = pages;
    }

    /**
     * Reads 0 when never set; the class does not check it against the records in the list.
     */
    public void setStartingSequenceNumber(long startingSequenceNumber) {
        this.startingSequenceNumber = startingSequenceNumber;
    }

    public void setCashTransactionID(String cashTransactionID) {
        this.cashTransactionID = cashTransactionID;
    }

    public ArrayList<CashLogSearchRecord> getCashLogSearchRecords() {
        return cashLogSearchRecords;
    }

    public Pagination getPages() {
        return pages;
    }

    public long getStartingSequenceNumber() {
        return startingSequenceNumber;
    }

    public String getCashTransactionID() {
        return cashTransactionID;
    }
}
