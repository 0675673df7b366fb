/*
 * Carries one broadcast message as plain fields filled through its setters. The
 * DataObjectInterface lookups by key are not backed by these fields.
 */
package com.fenmetor.pro.datastore;

import java.io.Serializable;

/**
 * One broadcast message from the price server or the broadcast backlog. Two messages are the same
 * message when their message ids match.
 */
public class BroadcastMessage implements DataObjectInterface, Serializable {

    private String messageID;
    private String messageDateTime;
    private String title;
    private String body;
    private String language;
    private String expirationFlag;
    private String destinationComputer;
    /**
     * A new message starts unread. The flag is part of neither equals nor hashCode, so marking a
     * message read leaves it equal to, and in the same hash bucket as, any other copy with that
     * id.
     */
    private boolean isRead = false;

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    /**
     * Epoch milliseconds, as text.
     */
    public String getMessageDateTime() {
        return messageDateTime;
    }

    public void setMessageDateTime(String messageDateTime) {
        this.messageDateTime = messageDateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setExpirationFlag(String expirationFlag) {
        this.expirationFlag = expirationFlag;
    }

    public void setDestinationComputer(String destinationComputer) {
        this.destinationComputer = destinationComputer;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BroadcastMessage)) {
            return false;
        }
        String otherID = ((BroadcastMessage) obj).messageID;
        // Two null ids count as equal, and a null id never equals a non-null one.
        return messageID == null ? otherID == null : messageID.equals(otherID);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: every message without an id hashes to 0 and equals every other one.
        return messageID == null ? 0 : messageID.hashCode();
    }

    /**
     * Returns the same value whatever the key: 0 here and from the other numeric lookups, and null
     * from the string, boolean, any-value and symbol key lookups.
     */
    @Override
    public int getIntValue(String key) {
        return 0;
    }

    @Override
    public double getDoubleValue(String key) {
        return 0;
    }

    @Override
    public long getLongValue(String key) {
        return 0;
    }

    @Override
    public String getStringValue(String key) {
        return null;
    }

    @Override
    public Boolean getBoolValue(String key) {
        return null;
    }

    @Override
    public Object getIfInAny(String key) {
        return null;
    }

    @Override
    public String getSymbolKey() {
        return null;
    }
}
