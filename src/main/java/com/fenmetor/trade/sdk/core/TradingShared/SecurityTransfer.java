/*
 * Carries a response status and reason as strings on top of CommonObject; it declares no
 * constructor, so only the implicit no-argument one exists.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class SecurityTransfer extends CommonObject {

    private String responseReason;
    private String responseStatus;

    public String getResponseReason() {
        return responseReason;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }
}
