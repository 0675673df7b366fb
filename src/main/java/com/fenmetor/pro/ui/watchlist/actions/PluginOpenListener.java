/*
 * Opens a plugin window for the watchlist rows selected in the owning right-click menu. The click
 * handler hands its work to the Swing event thread and collects the selected rows' stocks into a
 * set. It builds a symbol object only when exactly one distinct stock is selected, then opens the
 * plugin by its ID. The rapid order plugin is handled through UIContext instead of a new window.
 * The plugin name is then tagged in analytics, and any exception is logged instead of thrown.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.SwingUtilities;

class PluginOpenListener implements ActionListener {
    /**
     * Supplies both the selected rows and the mediator used to open windows; both are read when
     * the click runs, not when the listener is built.
     */
    final WatchlistRightClickMenu owner;
    AbstractPlugin plugin;
    /**
     * Rebuilt on every run, so it only ever holds the stocks of the latest click.
     */
    HashSet<Stock> stocks;

    PluginOpenListener(WatchlistRightClickMenu owner, AbstractPlugin plugin) {
        this.owner = owner;
        this.plugin = plugin;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    SymbolSearchObject sObj = null;
                    // A set, so rows holding the same Stock collapse into one entry and the
                    // single-symbol path below can still apply.
                    stocks = new HashSet<Stock>();

                    if (owner.selectedStockRows != null && owner.selectedStockRows.size() > 0) {
                        for (int i = 0; i < owner.selectedStockRows.size(); i++) {
                            stocks.add(owner.selectedStockRows.get(i).getStock());
                        }
                    }

                    // With no selection or several stocks, sObj stays null and the plugin is
                    // opened and reloaded with null.
                    if (stocks.size() == 1) {
                        if (sObj == null) {
                            // The validated store is tried first; only when it has no entry for
                            // the key is a symbol object assembled from the Stock's own fields.
                            sObj = ValidatedSymbolStore.getSharedInstance().getObject(stocks.iterator().next().getSymbolKey());
                        }
                        if (sObj == null) {
                            if (stocks != null) {
                                Stock s = stocks.iterator().next();
                                SymbolSearchObject tempObj = new SymbolSearchObject(s.getContributor(), s.getExchange(), s.getSymbol(),
                                        s.getInstrumentType(), s.getSector(), s.getShortDescription(), s.getDescription());
                                tempObj.setDecimalCount(s.getDecimalPlaces());
                                // Currency comes from the stock's generic string value under
                                // "CURRENCY", since the constructor above takes no currency.
                                tempObj.setCurrency(s.getStringValue("CURRENCY"));
                                sObj = tempObj;
                            }
                        }
                    }

                    String newPluginID = plugin.getPluginBean().getPluginID();
                    // Every plugin except rapid order gets a new window; rapid order reuses the
                    // single instance held by UIContext.
                    if (!newPluginID.equals("ID_RAPID_ORDER")) {
                        AbstractPlugin newPlugin = owner.watchlistMediator.getWatchlistPanel().openNewPluginWindow(newPluginID, sObj);
                        if (newPluginID.equals("ID_BUY_ORDER_WINDOW")) {
                            // Buy and sell windows share one reload form and differ only in the
                            // side constant passed with the symbol.
                            newPlugin.reload(WatchlistRightClickMenu.buySide, sObj);
                        } else if (newPluginID.equals("ID_SELL_ORDER_WINDOW")) {
                            newPlugin.reload(WatchlistRightClickMenu.sellSide, sObj);
                        } else if (newPluginID.equals("ID_MINI_TRADE")) {
                            newPlugin.reload(sObj);
                        }
                    } else {
                        // If the rapid order list is already showing, the existing plugin is
                        // reloaded. Otherwise it is made visible on the current screen, and the
                        // plugin returned by that call is loaded.
                        if (UIContext.getSharedInstance().isRapidOrderListVisible()) {
                            AbstractPlugin rapidOrderPlugin = UIContext.getSharedInstance().getRapidOrderPlugin();
                            rapidOrderPlugin.reload(sObj);
                        } else {
                            AbstractPlugin rapidOrderPlugin = UIContext.getSharedInstance().setRapidOrderVisible(
                                    UIContext.getSharedInstance().getCurrentScreenId(), true);
                            rapidOrderPlugin.reload(sObj);
                        }
                    }

                    // Reached only when opening succeeded; an exception above skips the analytics
                    // tag.
                    GoogleAnalyticsUpdater.getSharedInstance().addTag(plugin.getPluginName());
                } catch (Exception e2) {
                    DFNLogger.error(WatchlistRightClickMenu.class, "", e2);
                }
            }
        });
    }
}
