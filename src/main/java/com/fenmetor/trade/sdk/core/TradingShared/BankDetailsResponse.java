package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class BankDetailsResponse extends CommonObject {

    public BankDetailsResponse() {
    }

    public BankDetailsResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }
}
