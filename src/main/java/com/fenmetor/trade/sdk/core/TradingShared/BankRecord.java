/*
 * Holds one bank's details as a mutable record: codes, names, address, branch and a list of
 * BankAccount entries, each with a matching getter and setter. Nothing is checked or derived.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

public class BankRecord extends CommonObject{

    private String bankCode;
    private String accountNumber;
    private String bankName;
    private String bankNameAr;
    private String bankAddress;
    private String bankBanch;
    /**
     * Starts null rather than as an empty list, so callers must check for null before iterating if
     * setBankAccounts was never called.
     */
    private ArrayList<BankAccount> bankAccounts;

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankNameAr(String bankNameAr) {
        this.bankNameAr = bankNameAr;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public void setBankBanch(String bankBanch) {
        this.bankBanch = bankBanch;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getBankAccounts; null is accepted.
     */
    public void setBankAccounts(ArrayList<BankAccount> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNameAr() {
        return bankNameAr;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBankBanch() {
        return bankBanch;
    }

    public ArrayList<BankAccount> getBankAccounts() {
        return bankAccounts;
    }
}
