/*
 * Holds a status code and a user ID on top of the group, request type and path that the
 * constructor hands to CommonObject; each setter only stores its value, with no checks.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class TermsAndConditionsRequest extends CommonObject {

    private int status;
    private String userID;

    public TermsAndConditionsRequest(int group, int requestType, byte path) {
        super(group, requestType, path);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
