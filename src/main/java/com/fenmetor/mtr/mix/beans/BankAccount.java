/*
 * Holds one bank account's name, type code, number and currency as mutable fields with no checks.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BankAccount extends TransferObject {

    private String accountName;
    /**
     * An int code that reads 0 until set; no range is enforced.
     */
    private int accountType;
    /**
     * The field and its accessors getAcountNumber and setAcountNumber share this spelling, which
     * differs from accountNumber in BankRecord, so mapping by name does not match the two.
     */
    private String acountNumber;
    private String currency;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAcountNumber() {
        return acountNumber;
    }

    public void setAcountNumber(String acountNumber) {
        this.acountNumber = acountNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
