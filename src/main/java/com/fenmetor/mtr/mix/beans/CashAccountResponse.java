/*
 * Holds a list of CashAccount records and one int field as a plain data carrier; the getters and
 * setters only read or assign fields and hold no logic.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class CashAccountResponse extends TransferObject {

    /**
     * Starts as an empty list, so the getter returns a non-null list unless null is set. The
     * setter keeps the caller's reference rather than a copy.
     */
    private ArrayList<CashAccount> cashAccountRec = new ArrayList<>();
    /**
     * Defaults to 0 until set.
     */
    private int tradingReportHistoryData;

    public ArrayList<CashAccount> getCashAccountRec() {
        return cashAccountRec;
    }

    public void setCashAccountRec(ArrayList<CashAccount> cashAccountRec) {
        this.cashAccountRec = cashAccountRec;
    }

    public int getTradingReportHistoryData() {
        return tradingReportHistoryData;
    }

    public void setTradingReportHistoryData(int tradingReportHistoryData) {
        this.tradingReportHistoryData = tradingReportHistoryData;
    }
}
