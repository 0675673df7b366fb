/*
 * Carries a list of CashTransfer records together with a Pagination object, a sequence number and
 * one separate CashTransfer record; the second constructor sets the inherited group and
 * requestType but not path.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class CashTransferListResponse extends CommonObject {

    /**
     * Created eagerly and exposed only through the getter, which returns this same list, so
     * callers add records to it directly and it is never null.
     */
    private ArrayList<CashTransfer> cashTransferList = new ArrayList<>();
    private Pagination pages;
    private String sequenceNumber;
    CashTransfer cashTransferRec;

    public CashTransferListResponse() {

    }

    public CashTransferListResponse(int group, int reqType) {

        super();
        this.group = group;
        this.requestType = reqType;
    }

    public void setPages(Pagination pages) {
        this.pages = pages;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setCashTransferRec(CashTransfer cashTransferRec) {
        this.cashTransferRec = cashTransferRec;
    }

    public ArrayList<CashTransfer> getCashTransferList() {
        return cashTransferList;
    }

    public Pagination getPages() {
        return pages;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public CashTransfer getCashTransferRec() {
        return cashTransferRec;
    }

}
