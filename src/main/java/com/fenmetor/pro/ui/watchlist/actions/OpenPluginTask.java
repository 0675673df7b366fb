/*
 * Opens a new window for the listener's plugin, loaded with the stocks of the owner menu's
 * selected rows. The selected rows are collected into a set of stocks. With exactly one stock, a
 * search object is resolved first from the validated symbol store and otherwise built from the
 * stock's own fields. Four description-page plugin ids open the description page window and then
 * reload it with the requested id, and news and announcements are set to mode 0. Any exception is
 * logged rather than propagated.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.HashSet;
import java.util.Iterator;

class OpenPluginTask implements Runnable {

    final OpenPluginListener action;

    OpenPluginTask(OpenPluginListener a) {
        action = a;
    }

    public void run() {

        try {
            SymbolSearchObject symbolSearchObject = null;

            // The set is reset on every run so stocks from an earlier selection are not reused,
            // and being a HashSet it drops equal stocks.
            action.stocks = new HashSet<Stock>();

            if (action.owner.selectedStockRows != null && action.owner.selectedStockRows.size() > 0) {
                for (int i = 0; i < action.owner.selectedStockRows.size(); i++) {
                    action.stocks.add(action.owner.selectedStockRows.get(i).getStock());
                }
            }

            // With zero or several stocks the search object stays null, and the symbol keys are
            // passed as an array further down.
            if (action.stocks.size() == 1) {
                if (symbolSearchObject == null) {
                    symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(action.stocks.iterator().next().getSymbolKey());
                }

                if (symbolSearchObject == null && action.stocks != null) {
                    Stock stock = action.stocks.iterator().next();
                    // This is the fallback when the store has no entry. The object is built from
                    // the stock's contributor, exchange, symbol, type, sector and descriptions,
                    // plus its decimal places and CURRENCY value.
                    symbolSearchObject = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(),
                            stock.getShortDescription(), stock.getDescription());
                    symbolSearchObject.setDecimalCount(stock.getDecimalPlaces());
                    symbolSearchObject.setCurrency(stock.getStringValue("CURRENCY"));
                }
            }

            AbstractPlugin plugin;

            // These four ids share the description page window, and reload is then called with the
            // requested id.
            if (action.plugin.getPluginBean().getPluginID().equals("ID_DP_COMPANY_PROFILE_VIEW")
                    || action.plugin.getPluginBean().getPluginID().equals("ID_DP_RATIOS_ANALYSIS")
                    || action.plugin.getPluginBean().getPluginID().equals("ID_DP_FINANCIAL_ANALYSIS")
                    || action.plugin.getPluginBean().getPluginID().equals("ID_DP_TECHNICAL_SCORE")) {

                plugin = action.owner.watchlistMediator.getWatchlistPanel().openNewPluginWindow("ID_DESCRIPTION_PAGE", symbolSearchObject);
                plugin.reload(action.plugin.getPluginBean().getPluginID());

            } else {
                plugin = action.owner.watchlistMediator.getWatchlistPanel().openNewPluginWindow(action.plugin.getPluginBean().getPluginID(), symbolSearchObject);
            }

            // The plugin's name is recorded as a tag with the shared analytics updater each time a
            // window opens.
            GoogleAnalyticsUpdater.getSharedInstance().addTag(action.plugin.getPluginName());

            if ("ID_NEWS".equals(action.plugin.getPluginBean().getPluginID()) || "ID_ANNOUNCEMENTS".equals(action.plugin.getPluginBean().getPluginID())) {
                plugin.setMode(0);
            }

            // A single resolved stock with a non-empty key is loaded alone. Otherwise every
            // collected key is passed, which is an empty array when no rows were selected.
            if (symbolSearchObject != null && !SharedMethods.isNullOrEmptyString(symbolSearchObject.getSymbolKey())) {
                plugin.loadSymbols(symbolSearchObject.getSymbolKey());

            } else {

                String[] symKeys = new String[action.stocks.size()];
                Iterator<Stock> iterator = action.stocks.iterator();
                int i = 0;

                while (iterator.hasNext()) {
                    symKeys[i] = iterator.next().getSymbolKey();
                    i++;
                }

                plugin.loadSymbols(symKeys);
            }
        } catch (Exception e) {
            DFNLogger.error(WatchlistRightClickMenu.class, "", e);

        }
    }
}
