/*
 * Holds the three values of a login request, IP, transaction password and user ID, as mutable
 * Strings that default to null.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AuthenticationRequest extends TransferObject {

    private String ip;
    private String txnPassword;
    /**
     * No field is validated, so empty or null values reach whatever consumes this bean.
     */
    private String userId;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTxnPassword() {
        return txnPassword;
    }

    public void setTxnPassword(String txnPassword) {
        this.txnPassword = txnPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
