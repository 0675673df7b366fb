package com.fenmetor.mtr.mix.beans;

/**
 * Envelope header of a MIX message: the group and request type that route it (a reply carries the
 * request type plus 100), and the session, user, language and channel of the sender.
 */
public class MIXHeader {

    /**
     * Every field is written through the same Gson as the beans. The ints are always written, 0
     * when unset, and the strings only when not null. Not a TransferObject, so it travels only in
     * the "header" slot and is never read from "data".
     */
    private int group;
    private int requestType;
    private String sessionID;
    private String trsID;
    private String userID;
    private String languageID;
    private String clientIP;
    private int channelID;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getTrsID() {
        return trsID;
    }

    public void setTrsID(String trsID) {
        this.trsID = trsID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLanguageID() {
        return languageID;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public String getClientIP() {
        return clientIP;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }
}
