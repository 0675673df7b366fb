/*
 * Returns the outcome of a password change: an int result code, a message, a message code and the
 * user ID, each held and returned unchanged.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ChangePasswordResponse extends TransferObject {

    /**
     * Defaults to 0 until set, so an unset result reads the same as a response whose code is 0.
     */
    private int authResult;
    private String message;
    private String msgCode;
    private String userID;

    public int getAuthResult() {
        return authResult;
    }

    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
