/*
 * Carries a user id, a transaction password and an ip on top of CommonObject, filled in through
 * plain setters after construction.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AuthenticationRequest extends CommonObject {

    private String ip;
    private String transactionPassword;
    private String userId;

    /**
     * The only constructor, so every instance must pass group, requestType and path up to
     * CommonObject; the three fields declared here start null.
     */
    public AuthenticationRequest(int group, int requestType, byte path) {
        super(group, requestType, path);
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTransactionPassword() {
        return transactionPassword;
    }

    public void setTransactionPassword(String transactionPassword) {
        this.transactionPassword = transactionPassword;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
