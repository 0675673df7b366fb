/*
 * Background thread that loads a watchlist's symbols into the panel and sends the matching
 * real-time requests. The key list in args[0] is registered with the watchlist store. Each key
 * gets a SymbolSearchObject from the validated cache or from a fresh lookup, and that object is
 * attached to its stock. Depending on the panel mode, symbols are added one by one or gathered per
 * exchange and instrument type for bulk quote requests. Requests and the title are handled only
 * when activeOnRootFlag is set.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class WatchlistPanelClosure5
extends Thread {
    /**
     * Loader arguments: index 0 is the symbol key list, and indexes 1 and 9 are title strings; no
     * other index is read here.
     */
    final Object[] args;
    final WatchlistPanel panel;

    WatchlistPanelClosure5(WatchlistPanel panel, Object[] args) {
        super();
        this.panel = panel;
        this.args = args;
    }

    @Override
    public void run() {
        int i;
        List list = (List)this.args[0];
        WatchlistStore.getInstance().initSymbolList(list);
        int len = 0;
        Map exchangeAccess = new HashMap<>();
        for (i = 0; i < list.size(); ++i) {
            String symbolKey = (String)list.get(i);
            SymbolSearchObject symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
            if (symbolSearchObject == null) {
                // On a cache miss, the lookup is built from the key's symbol, exchange and
                // contributor parts.
                symbolSearchObject = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey), SharedMethods.getContributorFromKey(symbolKey), true);
            }
            // The object is attached even when it is null; null objects are skipped only after
            // this step.
            StockDataStore.getSharedInstance().addValidatedDataToStock(symbolKey, symbolSearchObject);
            if (symbolSearchObject == null) continue;
            // A panel that is neither full-market nor opened from the tree market chooser adds
            // each symbol on its own; every other case goes into exchangeAccess for bulk requests.
            if (!this.panel.isFULL_MARKET()) {
                if (!this.panel.isFromTreeMarketChooser()) {
                    this.panel.addSymbol(symbolSearchObject.getSymbol(), symbolSearchObject.getExchange(), symbolSearchObject.getContributorCode(), true, true);
                    continue;
                }
                // addToBulkRequest fills exchangeAccess, which is read below as exchange, then
                // instrument type, then a StringBuilder of symbols.
                this.panel.addToBulkRequest(exchangeAccess, symbolSearchObject);
                continue;
            }
            this.panel.addToBulkRequest(exchangeAccess, symbolSearchObject);
        }
        if (this.panel.activeOnRootFlag) {
            if (this.panel.isFULL_MARKET()) {
                // One full-market request replaces the bulk quotes when the feature is available
                // and the first key's exchange is in the user's default list; the exchange comes
                // from the first key only.
                if (FeatureConfig.getSharedInstance().isFeatureAvailable("isFullMarketSubscription") && ProUser.getSharedInstance().getDefaultExchangeList().contains(SharedMethods.getExchangeFromKey((String)list.get(0)))) {
                    RealTimePriceDataContext.sendFullMarketRequest(SharedMethods.getExchangeFromKey((String)list.get(0)), "");
                    this.panel.changedFlag = true;
                } else {
                    // Otherwise one bulk quote request goes out per exchange and instrument type;
                    // for example, {X: {0: ..., 2: ...}} gives two requests for X.
                    Iterator iter = exchangeAccess.keySet().iterator();
                    while (iter.hasNext()) {
                        String exchange = (String)iter.next();
                        Map map = (Map)exchangeAccess.get(exchange);
                        Iterator iter2 = map.keySet().iterator();
                        while (iter2.hasNext()) {
                            int inst = (Integer)iter2.next();
                            // The contributor for every request comes from the first key in the
                            // list.
                            RealTimePriceDataContext.sendBulkQuoteRequest(((StringBuilder)map.get(inst)).toString(), exchange, SharedMethods.getContributorFromKey((String)list.get(0)), inst);
                        }
                    }
                }
            } else if (this.panel.isFromTreeMarketChooser()) {
                // A panel that is not full-market sends bulk requests only when it was opened from
                // the tree market chooser, since its other symbols were added one by one above.
                Iterator iter = exchangeAccess.keySet().iterator();
                while (iter.hasNext()) {
                    String exchange = (String)iter.next();
                    Map map = (Map)exchangeAccess.get(exchange);
                    Iterator iter2 = map.keySet().iterator();
                    while (iter2.hasNext()) {
                        int inst = (Integer)iter2.next();
                        RealTimePriceDataContext.sendBulkQuoteRequest(((StringBuilder)map.get(inst)).toString(), exchange, SharedMethods.getContributorFromKey((String)list.get(0)), inst);
                    }
                }
            }
            try {
                // args[9] is used as the title unless it is the empty string, in which case
                // args[1] is used.
                if (!"".equals(this.args[9])) {
                    this.panel.setTitle((String)this.args[9]);
                } else {
                    this.panel.setTitle((String)this.args[1]);
                }
                // When this is set, the current status becomes the default and the panel is marked
                // saved.
                if (this.panel.isSetSavedAfterLoading()) {
                    this.panel.defaultStatusBean = this.panel.getStatusBean();
                    this.panel.setSaved(true);
                }
            }
            catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }
    }
}
