package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class MarginableSymbolResponse extends CommonObject {

    public MarginableSymbolResponse() {
    }

    public MarginableSymbolResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }
}
