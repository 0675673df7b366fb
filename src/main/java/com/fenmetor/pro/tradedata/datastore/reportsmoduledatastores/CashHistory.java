/*
 * Carries one cash movement in four fields with plain accessors; the amount is a double that reads
 * back exactly as set, and nothing is parsed or checked here.
 */
package com.fenmetor.pro.tradedata.datastore.reportsmoduledatastores;

/**
 * One cash movement of the activity report (deposits, withdrawals, fees, trade settlements).
 */
public class CashHistory {

    private String accountNo;
    private double amount;
    private String currencyCode;
    /**
     * The entry date is kept as unparsed text, so its format is whatever the setter received.
     */
    private String entryDate;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }
}
