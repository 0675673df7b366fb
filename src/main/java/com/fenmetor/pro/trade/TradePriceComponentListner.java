/*
 * Two-callback contract that TradePriceComponentListnerHandler calls on each registered listener
 * when trade connects or disconnects.
 */
package com.fenmetor.pro.trade;

public interface TradePriceComponentListner {
    void onTradeConnect();

    void onTradeDisconnect();
}
