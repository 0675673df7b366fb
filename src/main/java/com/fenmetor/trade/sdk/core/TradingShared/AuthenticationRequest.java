package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AuthenticationRequest extends CommonObject {

    public AuthenticationRequest(int group, int requestType, byte path) {
        super(group, requestType, path);
    }
}
