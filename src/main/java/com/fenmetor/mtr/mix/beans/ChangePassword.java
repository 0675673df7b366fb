/*
 * Carries a password-change request: a user ID, an int change-type code, and old and new values
 * for both a login and a trading password. Each field has a plain getter and setter.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ChangePassword extends TransferObject {

    /**
     * An int code defaulting to 0. This class does not decide which password pair applies for a
     * given value.
     */
    private int changePwdType;
    /**
     * The old and new values are plain Strings with no comparison or checks here, so equal or null
     * values pass through unchanged.
     */
    private String newLoginPwd;
    private String newTradingPwd;
    private String oldLoginPwd;
    private String oldTradingPwd;
    private String userID;

    public int getChangePwdType() {
        return changePwdType;
    }

    public void setChangePwdType(int changePwdType) {
        this.changePwdType = changePwdType;
    }

    public String getNewLoginPwd() {
        return newLoginPwd;
    }

    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }

    public String getNewTradingPwd() {
        return newTradingPwd;
    }

    public void setNewTradingPwd(String newTradingPwd) {
        this.newTradingPwd = newTradingPwd;
    }

    public String getOldLoginPwd() {
        return oldLoginPwd;
    }

    public void setOldLoginPwd(String oldLoginPwd) {
        this.oldLoginPwd = oldLoginPwd;
    }

    public String getOldTradingPwd() {
        return oldTradingPwd;
    }

    public void setOldTradingPwd(String oldTradingPwd) {
        this.oldTradingPwd = oldTradingPwd;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
