/*
 * Holds one bookkeeper entry as five mutable strings with plain getters and setters; unlike the
 * other records here it extends no class, so it carries none of CommonObject's members.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class Bookkeeper {

    private String bookkeeperID;
    private String bookkeeperCode;
    private String bookkeeperName;
    /**
     * Kept as a String, not a boolean; setDefault and getDefault pass the text through unchanged,
     * so callers must compare its value themselves.
     */
    private String isDefault;
    private String exchange;

    public void setBookkeeperID(String bookkeeperID) {
        this.bookkeeperID = bookkeeperID;
    }

    public void setBookkeeperCode(String bookkeeperCode) {
        this.bookkeeperCode = bookkeeperCode;
    }

    public void setBookkeeperName(String bookkeeperName) {
        this.bookkeeperName = bookkeeperName;
    }

    public void setDefault(String aDefault) {
        isDefault = aDefault;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getBookkeeperID() {
        return bookkeeperID;
    }

    public String getBookkeeperCode() {
        return bookkeeperCode;
    }

    public String getBookkeeperName() {
        return bookkeeperName;
    }

    public String getDefault() {
        return isDefault;
    }

    public String getExchange() {
        return exchange;
    }
}
