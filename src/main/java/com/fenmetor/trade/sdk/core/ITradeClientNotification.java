/*
 * Connection-state callbacks; TradeRequestHandler calls disconnect when a socket failure cannot be
 * recovered.
 */
package com.fenmetor.trade.sdk.core;

public interface ITradeClientNotification {
    void connect();

    void disconnect();

    void connecting();
}
