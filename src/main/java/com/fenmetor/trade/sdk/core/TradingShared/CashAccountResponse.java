/*
 * Carries a list of CashAccount records plus an int that both constructors start at -1 instead of
 * Java's default 0.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class CashAccountResponse extends CommonObject {


    private ArrayList<CashAccount> cashAccountRec;
    private int tradingReportHistoryData;

    public CashAccountResponse ()
    {
        // The list is private, created in each constructor and never replaced, so
        // getCashAccountRec never returns null; callers fill it through the returned reference.
        this.cashAccountRec = new ArrayList<CashAccount>();
        this.tradingReportHistoryData = -1;
    }

    public CashAccountResponse(int group,int reqType)
    {
        this.cashAccountRec = new ArrayList<CashAccount>();
        // group and requestType are not declared here; they are fields inherited through
        // CommonObject.
        this.group = group;
        this.requestType = reqType;
        this.tradingReportHistoryData = -1;
    }
    public ArrayList<CashAccount> getCashAccountRec() {
        return cashAccountRec;
    }

    public int getTradingReportHistoryData() {
        return tradingReportHistoryData;
    }

    public void setTradingReportHistoryData(int tradingReportHistoryData) {
        this.tradingReportHistoryData = tradingReportHistoryData;
    }

}
