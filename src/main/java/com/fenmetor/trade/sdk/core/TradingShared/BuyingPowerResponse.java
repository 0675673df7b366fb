package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class BuyingPowerResponse extends CommonObject {

    public BuyingPowerResponse() {
    }

    public BuyingPowerResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }
}
