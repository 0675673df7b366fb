/*
 * Subscribes to, or unsubscribes from, depth-by-order data for the window's current symbol,
 * exchange and contributor code. activeOnRoot is read when the task runs, not when it is built, so
 * the latest flag decides which request is sent. Any exception, including a missing symbol search
 * object, is logged and the task ends.
 */
package com.fenmetor.marketdepthorder;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class MarketDepthByOrderWindowClosure4
        implements Runnable {
    final MarketDepthByOrderWindow window;

    MarketDepthByOrderWindowClosure4(MarketDepthByOrderWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            SymbolSearchObject symbolSearchObject = this.window.getSymbolSearchedObject();
            if (this.window.activeOnRoot) {
                RealTimePriceDataContext.sendMDepthByOrderRequest(symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode());
            } else {
                RealTimePriceDataContext.removeMDepthByOrderRequest(symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode());
            }
        } catch (Exception e) {
            DFNLogger.error(MarketDepthByOrderWindow.class, "[setActiveOnRoot()]", e);
        }
    }
}
