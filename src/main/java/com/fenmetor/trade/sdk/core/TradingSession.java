package com.fenmetor.trade.sdk.core;

/**
 * Class maintained session id of the trading application
 */
public class TradingSession {

    /**
     * Fixed value; this class has no setter, so getSessionID always returns it.
     */
    private static String sessionID = "123";

    public static String getSessionID() {
        return sessionID;
    }
}
