/*
 * Holds the result of a password change: the user ID, an int authResult code, a message text and a
 * String message code. Both constructors call super(); the two-argument one also sets the
 * inherited group and requestType but leaves path as CommonObject initialises it.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class ChangePasswordResponse extends CommonObject {

    private String userID;
    private int authResult;
    private String message;
    private String msgCode;

    public ChangePasswordResponse() {
        super();
    }

    public ChangePasswordResponse(int group, int reqType) {
        super();
        this.group = group;
        this.requestType = reqType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getUserID() {
        return userID;
    }

    public int getAuthResult() {
        return authResult;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgCode() {
        return msgCode;
    }

}
