/*
 * A request object whose constructor fixes group, request type and path, and sets the inherited
 * cache flags to no caching and bypass. Message data and session id are set afterwards.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class Pulse extends CommonObject {

    private String messageData;
	private String sessionId;

    public Pulse(int group, int requestType, byte path) {
        this.group = group;
        this.requestType = requestType;
        this.path = path;
        this.isCacheNeed = false;
        this.isBypassTheCache = true;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    public String getMessageData() {
        return messageData;
    }

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
}
