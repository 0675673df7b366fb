/*
 * Lazily created singleton that keeps an ordered list of TradePriceComponentListner objects with
 * no duplicates. It passes connect and disconnect notifications to them in registration order. A
 * listener only receives the notifications sent after it registers.
 */
package com.fenmetor.pro.trade;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;

public class TradePriceComponentListnerHandler {

    private static TradePriceComponentListnerHandler sharedInstance;
    private ArrayList<TradePriceComponentListner> listeners = new ArrayList<TradePriceComponentListner>();

    private TradePriceComponentListnerHandler() {

    }

    public static TradePriceComponentListnerHandler getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TradePriceComponentListnerHandler();
        }
        return sharedInstance;
    }

    public void registerTradeComponentListners(TradePriceComponentListner tradeComp) {
        // contains() compares with equals(), so a listener equal to one already registered is
        // ignored rather than notified twice.
        if (!listeners.contains(tradeComp)) {
            listeners.add(tradeComp);
        }
    }

    public void unRegisterListners(TradePriceComponentListner tradeComp) {
        if (listeners.contains(tradeComp)) {
            listeners.remove(tradeComp);
        }
    }

    public void notifyTradeConnection() {
        // One try wraps the whole loop, so when one listener throws, the exception is logged and
        // every later listener misses this notification.
        try {
            for (int i = 0; i < listeners.size(); i++) {
                TradePriceComponentListner tradePriceComp = listeners.get(i);
                tradePriceComp.onTradeConnect();
            }
        } catch (Exception e) {
            DFNLogger.error(TradePriceComponentListnerHandler.class, "Exception in notifyTradeConnection()-", e);
        }
    }

    public void notifyTradeDisconnection() {
        // Same loop and failure handling as notifyTradeConnection, calling onTradeDisconnect
        // instead.
        try {
            for (int i = 0; i < listeners.size(); i++) {
                TradePriceComponentListner tradePriceComp = listeners.get(i);
                tradePriceComp.onTradeDisconnect();
            }
        } catch (Exception e) {
            DFNLogger.error(TradePriceComponentListnerHandler.class, "Exception in notifyTradeDisconnection()-", e);
        }
    }
}
