package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AuthenticationResponse extends CommonObject {

    public AuthenticationResponse() {
    }

    public AuthenticationResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }
}
