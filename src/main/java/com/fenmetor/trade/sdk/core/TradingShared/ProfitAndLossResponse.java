package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class ProfitAndLossResponse extends CommonObject {

    public ProfitAndLossResponse() {
    }

    public ProfitAndLossResponse(int group, int requestType) {
        this.group = group;
        this.requestType = requestType;
    }
}
