/*
 * Wraps one page of cash-log search results: a list of CashLogSearchRecord, a Pagination object, a
 * transaction ID and a starting sequence number, each stored and returned as given.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CashLogSearchResponse extends TransferObject {

    /**
     * Begins empty rather than null. The getter returns the live list, so adding to it changes
     * this response, and the setter replaces the reference without copying.
     */
    private ArrayList<CashLogSearchRecord> cashLogSearchRecords = new ArrayList<>();
    private String cashTransactionID;
    /**
     * Stays null until setPages is called, so readers need to check it before use.
     */
    private Pagination pages;
    /**
     * Defaults to 0 when no starting sequence number has been set.
     */
    private long startingSequenceNumber;

    public ArrayList<CashLogSearchRecord> getCashLogSearchRecords() {
        return cashLogSearchRecords;
    }

    public void setCashLogSearchRecords(ArrayList<CashLogSearchRecord> cashLogSearchRecords) {
        this.cashLogSearchRecords = cashLogSearchRecords;
    }

    public String getCashTransactionID() {
        return cashTransactionID;
    }

    public void setCashTransactionID(String cashTransactionID) {
        this.cashTransactionID = cashTransactionID;
    }

    public Pagination getPages() {
        return pages;
    }

    public void setPages(Pagination pages) {
        this.pages = pages;
    }

    public long getStartingSequenceNumber() {
        return startingSequenceNumber;
    }

    public void setStartingSequenceNumber(long startingSequenceNumber) {
        this.startingSequenceNumber = startingSequenceNumber;
    }
}
