/*
 * Returns a user ID and a list of bank records; the two-argument constructor sets the inherited
 * group and request type.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

import java.util.ArrayList;

/**
 * Trading data object; fields as the connection fills them.
 */
public class BankDetailsResponse extends CommonObject {

    /**
     * Starts empty, not null; the getter returns this same list, so additions through it change
     * the response.
     */
    private ArrayList<BankRecord> bankRecords = new ArrayList<>();
    private String userID;

    public BankDetailsResponse() {
    }

    public BankDetailsResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }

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
