package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class TermsAndConditionsRequest extends CommonObject {

    public TermsAndConditionsRequest(int group, int requestType, byte path) {
        super(group, requestType, path);
    }
}
