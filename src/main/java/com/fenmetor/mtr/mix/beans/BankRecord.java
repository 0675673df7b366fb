/*
 * Holds one bank's code, names, address and branch together with a list of BankAccount entries,
 * forming the middle level between BankDetailsResponse and BankAccount.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BankRecord extends TransferObject {

    /**
     * This accountNumber String is kept apart from the bankAccounts list; nothing checks that it
     * matches the number of any BankAccount.
     */
    private String accountNumber;
    /**
     * Starts empty, so a record with no accounts yields an empty list rather than null, unless
     * setBankAccounts(null) is called.
     */
    private ArrayList<BankAccount> bankAccounts = new ArrayList<>();
    private String bankAddress;
    private String bankBanch;
    private String bankCode;
    private String bankName;
    /**
     * bankName and bankNameAr are independent Strings; setting one never fills the other.
     */
    private String bankNameAr;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public ArrayList<BankAccount> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(ArrayList<BankAccount> bankAccounts) {
        this.bankAccounts = bankAccounts;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankBanch() {
        return bankBanch;
    }

    public void setBankBanch(String bankBanch) {
        this.bankBanch = bankBanch;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNameAr() {
        return bankNameAr;
    }

    public void setBankNameAr(String bankNameAr) {
        this.bankNameAr = bankNameAr;
    }
}
