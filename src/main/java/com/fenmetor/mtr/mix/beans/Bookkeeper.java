/*
 * Holds one bookkeeper record as five nullable text fields with plain getters and setters. There
 * are no checks or derived values, and every field stays null until its setter runs.
 */
package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Bookkeeper extends TransferObject {

    private String bookkeeperCode;
    private String bookkeeperID;
    private String bookkeeperName;
    /**
     * The field is named defaultValue because default is a reserved word in Java. Its accessors
     * are getDefault and setDefault, so java.beans introspection reports the property as default,
     * not defaultValue.
     */
    private String defaultValue;
    private String exchange;

    public String getBookkeeperCode() {
        return bookkeeperCode;
    }

    public void setBookkeeperCode(String bookkeeperCode) {
        this.bookkeeperCode = bookkeeperCode;
    }

    public String getBookkeeperID() {
        return bookkeeperID;
    }

    public void setBookkeeperID(String bookkeeperID) {
        this.bookkeeperID = bookkeeperID;
    }

    public String getBookkeeperName() {
        return bookkeeperName;
    }

    public void setBookkeeperName(String bookkeeperName) {
        this.bookkeeperName = bookkeeperName;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
