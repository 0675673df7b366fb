package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BankAccount extends TransferObject {

    private Object accountName;
    private int accountType;
    private Object acountNumber;
    private String currency;

    public Object getAccountName() {
        return accountName;
    }

    public void setAccountName(Object accountName) {
        this.accountName = accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public Object getAcountNumber() {
        return acountNumber;
    }

    public void setAcountNumber(Object acountNumber) {
        this.acountNumber = acountNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
