/*
 * Holds one shared TermsAndConditions in a static field. getInstance returns null until
 * setInstance is called, and each later setInstance call replaces it.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public class TermsAndConditionsFactory {
    private static TermsAndConditions instance;

    public static TermsAndConditions getInstance() {
        return instance;
    }

    public static void setInstance(TermsAndConditions instance) {
        TermsAndConditionsFactory.instance = instance;
    }
}
