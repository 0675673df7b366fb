/*
 * Holds one bank account's name, number, type code and currency as plain mutable state with no
 * validation; each setter simply overwrites its field.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class BankAccount {

    private String accountName;
    private String accountNumber;
    /**
     * The type is an int code, so a new instance reads 0 until setAccountType is called, while the
     * String fields read null.
     */
    private int accountType;
    private String currency;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
