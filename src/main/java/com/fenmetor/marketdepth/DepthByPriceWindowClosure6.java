/*
 * Subscribes or unsubscribes the window's depth-by-price feed. When the window is active on the
 * root, it sends a request for the searched symbol, exchange and contributor code; otherwise it
 * asks the window to unsubscribe.
 */
package com.fenmetor.marketdepth;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class DepthByPriceWindowClosure6 implements Runnable {
    final DepthByPriceWindow window;

    public void run() {
        try {
            SymbolSearchObject searchedObject = this.window.getSymbolSearchedObject();
            if (this.window.activeOnRoot) {
                // The request is sent only if the user has window type 3 for this exchange;
                // without it, nothing is sent and no unsubscribe happens.
                if (ProUser.getSharedInstance().isExchangeWindowTypeAvailable(searchedObject.getExchange(), 3))
                    RealTimePriceDataContext.sendMDepthByPriceRequest(searchedObject.getSymbol(), searchedObject.getExchange(), searchedObject.getContributorCode());
            } else {
                this.window.unsubscribeDepthRequest();
            }
        } catch (Exception e) {
            DFNLogger.error(DepthByPriceWindow.class, "[setActiveOnRoot()]", e);
        }
    }

    DepthByPriceWindowClosure6(DepthByPriceWindow window) {
        this.window = window;
    }
}
