/*
 * Carries a password-change request: a user ID, an int change type, old and new values for both
 * the login and the trading password, and a session status code. The three-argument constructor
 * sets the inherited group, requestType and path; the no-argument one leaves them and all fields
 * at their defaults, and every accessor simply stores or returns its field.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class ChangePassword extends CommonObject {

    /**
     * An unchecked int code; nothing here ties it to which of the login or trading password pairs
     * must be filled, so an unset pair stays null.
     */
    private int changePwdType;
    private String userID;
    private String oldLoginPwd;
    private String newLoginPwd;
    private String oldTradingPwd;
    private String newTradingPwd;
    private int sessionStatus;

    public ChangePassword() {

    }

    public ChangePassword(int group, int requestType, byte path) {

        this.group = group;
        this.requestType = requestType;
        this.path = path;
    }

    public void setChangePwdType(int changePwdType) {
        this.changePwdType = changePwdType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setOldLoginPwd(String oldLoginPwd) {
        this.oldLoginPwd = oldLoginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }

    public void setOldTradingPwd(String oldTradingPwd) {
        this.oldTradingPwd = oldTradingPwd;
    }

    public void setNewTradingPwd(String newTradingPwd) {
        this.newTradingPwd = newTradingPwd;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public int getChangePwdType() {
        return changePwdType;
    }

    public String getUserID() {
        return userID;
    }

    public String getOldLoginPwd() {
        return oldLoginPwd;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public String getOldTradingPwd() {
        return oldTradingPwd;
    }

    public String getNewTradingPwd() {
        return newTradingPwd;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

}
