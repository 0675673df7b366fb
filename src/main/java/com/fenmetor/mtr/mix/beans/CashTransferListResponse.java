/*
 * Groups a list of CashTransfer entries with a Pagination object and a String sequence number,
 * storing and returning each as given.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CashTransferListResponse extends TransferObject {

    /**
     * Starts as an empty list, so the getter is non-null unless null is set. Both accessors hand
     * over the same list reference rather than a copy, so changes made through either are shared.
     */
    private ArrayList<CashTransfer> cashTransferList = new ArrayList<>();
    /**
     * Null until setPages is called.
     */
    private Pagination pages;
    private String sequenceNumber;

    public ArrayList<CashTransfer> getCashTransferList() {
        return cashTransferList;
    }

    public void setCashTransferList(ArrayList<CashTransfer> cashTransferList) {
        this.cashTransferList = cashTransferList;
    }

    public Pagination getPages() {
        return pages;
    }

    public void setPages(Pagination pages) {
        this.pages = pages;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }
}
