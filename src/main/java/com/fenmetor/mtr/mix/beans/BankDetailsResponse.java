/*
 * Pairs a user ID with a list of BankRecord entries, and each of those entries holds its own
 * BankAccount list.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class BankDetailsResponse extends TransferObject {

    /**
     * Starts empty; the getter returns this same list, and the setter swaps in the caller's
     * reference, null included.
     */
    private ArrayList<BankRecord> bankRecords = new ArrayList<>();
    private String userID;

    public ArrayList<BankRecord> getBankRecords() {
        return bankRecords;
    }

    public void setBankRecords(ArrayList<BankRecord> bankRecords) {
        this.bankRecords = bankRecords;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
