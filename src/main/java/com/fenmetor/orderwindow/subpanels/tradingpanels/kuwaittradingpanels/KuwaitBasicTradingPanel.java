/*
 * Trading panel that picks price decimal places for KSE symbols from the instrument type and
 * current prices, and defers to BasicTradingPanel's rule for every other exchange.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.kuwaittradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.symbolsearch.SymbolSearchObject;

public class KuwaitBasicTradingPanel extends BasicTradingPanel {

    public KuwaitBasicTradingPanel(OrderWindow orderWindow) {
        super(orderWindow);

    }

    /**
     * For KSE, instrument type 0 gets one decimal when any price is low, and every other
     * instrument type gets none.
     */
    protected int getDecimalPlaces(SymbolSearchObject searchObj, Stock stockObject) {
        if (("KSE").equals(searchObj.getExchange())) {
            if (stockObject.getInstrumentType() == 0) {
                // One decimal is used if any of last, offer or bid price lies between 0 and 100.9
                // inclusive. With last 150, offer 0 and bid 120, the offer of 0 qualifies, so the
                // result is 1. With all three at 101 or above, the result is 0.
                if ((stockObject.getLastTradePrice()>=0 && stockObject.getLastTradePrice() <= 100.9) || (stockObject.getOfferPrice()>=0 && stockObject.getOfferPrice() <= 100.9) || (stockObject.getBidPrice()>=0 && stockObject.getBidPrice() <= 100.9)) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return super.getDecimalPlaces(searchObj, stockObject);
        }


    }
}
