/*
 * Bundles the session ID, billing code and window-type text returned for an authenticated user;
 * each is an unchecked String holder, and WindowTypes stays a single String with no parsing here.
 */
package com.fenmetor.pro.core.webstart;

public class AuthenticatorUserDetails {
    private String SessionId;
    private String BillingCode;
    private String WindowTypes;

    public String getBillingCode() {
        return BillingCode;
    }
    public void setBillingCode(String billingCode) {
        BillingCode = billingCode;
    }
    public String getWindowTypes() {
        return WindowTypes;
    }
    public void setWindowTypes(String windowTypes) {
        WindowTypes = windowTypes;
    }

    public String getSessionId() {
        return SessionId;
    }
    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

}
