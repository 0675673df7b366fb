/*
 * Rebuilds the symbol ticker's content from the full market of the user's selected exchange. This
 * happens only when the ticker is visible, the symbol ticker mode is 0 and no watchlist names are
 * selected. It first clears the stock, time-and-sales and snapshot lists and removes quote
 * requests. It then gathers the instrument type ids of the asset class with id 1 and fetches the
 * matching stock keys from that exchange's full-market watchlist. In play mode 1 the keys go to a
 * bulk time-and-sales request; otherwise each key is added and a full-market request is sent for
 * the exchange.
 */
package com.fenmetor.ticker;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.AssetClassStore;
import com.fenmetor.pro.datastore.InstrumentType;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.shared.watchlist.WatchlistStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class SymbolTickerClosure2
        implements Runnable {
    final SymbolTicker symbolTicker;

    public void run() {
        // All three conditions must hold; otherwise nothing is cleared or requested.
        if (symbolTicker.ticker.isVisible() && symbolTicker.tickerObject.getSymbolTickerMode() == 0 && symbolTicker.selectedWLNames.size() == 0 ) {
            symbolTicker.stockList.clear();
            symbolTicker.timeNSalesList.clear();
            symbolTicker.timeNSalesRTList.clear();
            symbolTicker.snapShotList.clear();
            // Old lists and quote requests are dropped before the new symbols are loaded, so
            // nothing from the previous selection remains.
            symbolTicker.removeQuoteRequests();
            Vector instrumentTypes = AssetClassStore.getInstance().getAssetClassById(1).getInstrumentTypes();

            // Only the type ids from asset class 1 are passed on to filter the stock list.
            List<Integer> equityInstTypes = new ArrayList<Integer>();
            for (Iterator iterator = instrumentTypes.iterator(); iterator.hasNext(); ) {
                InstrumentType instrumentType = (InstrumentType) iterator.next();
                equityInstTypes.add(instrumentType.getInstrumentTypeId());
            }

            WatchlistStore store = WatchlistStore.getInstance();
            String selectedExchange = ProUser.getSharedInstance().getSelectedExchange();
            WatchlistDefinition wld1 = WatchlistStore.getInstance().getFullMarketDefinitionForExchange(selectedExchange);
            List<String> alStockList = store.getStockList(wld1, true, equityInstTypes);
            // A null stock list leaves the ticker with its lists cleared and sends no request.
            if (alStockList != null) {
                if (symbolTicker.playMode == 1) { //time and sales
                    symbolTicker.sendBulkTimeNSalesRequest(alStockList, wld1);
                } else {
                    for (String aAlStockList : alStockList) {
                        Stock stock = StockDataStore.getSharedInstance().get(aAlStockList);
                        // Symbols already present are skipped, so a key is not added twice.
                        if (!symbolTicker.isSymbolAlreadyAdded(stock)) {
                            symbolTicker.stockList.add(stock.getSymbolKey());
                        }
                    }
                    RealTimePriceDataContext.sendFullMarketRequest(selectedExchange, "");
                    // The exchange is recorded only on the full-market path, not for
                    // time-and-sales.
                    symbolTicker.previousSelectedExchange = selectedExchange;
                }
            }
        }
    }

    SymbolTickerClosure2(SymbolTicker symbolTicker) {
        super();
        this.symbolTicker = symbolTicker;
    }
}
