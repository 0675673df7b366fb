/*
 * Hands out one shared instance, created lazily on the first getSharedInstance call and returned
 * unchanged by every later call.
 */
package com.fenmetor.trade.sdk.core;

import com.fenmetor.trade.sdk.core.TradingShared.DfnTradingObserver;

public class ContentDataConnection {
    private static ContentDataConnection self;

    public static ContentDataConnection getSharedInstance() {
        if (self == null) {
            self = new ContentDataConnection();
        }
        return self;
    }
    public void addObserver(DfnTradingObserver observable)
    {

    }
}
