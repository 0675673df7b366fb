/*
 * Callback pair, one for a disconnection and one for a connection being established.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

public interface ITradeNotificationListner {

    void onDisconnection();

    void onConnection();
}
