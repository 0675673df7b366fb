package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class Bookkeeper extends TransferObject {

    private Object bookkeeperCode;
    private Object bookkeeperID;
    private Object bookkeeperName;
    private Object defaultValue;
    private String exchange;

    public Object getBookkeeperCode() {
        return bookkeeperCode;
    }

    public void setBookkeeperCode(Object bookkeeperCode) {
        this.bookkeeperCode = bookkeeperCode;
    }

    public Object getBookkeeperID() {
        return bookkeeperID;
    }

    public void setBookkeeperID(Object bookkeeperID) {
        this.bookkeeperID = bookkeeperID;
    }

    public Object getBookkeeperName() {
        return bookkeeperName;
    }

    public void setBookkeeperName(Object bookkeeperName) {
        this.bookkeeperName = bookkeeperName;
    }

    public Object getDefault() {
        return defaultValue;
    }

    public void setDefault(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }
}
