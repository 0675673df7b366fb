/*
 * Tracks a batch of exchanges whose confirmed auto-update runs both a history and an intraday
 * updater, and re-enables the MetaStock menus and clears the status bar once every exchange has
 * finished both. addExchange puts a code into all three lists. Each completion callback removes
 * the code from its own pending list and detaches this listener from MetaStockManager for that
 * kind once the list is empty. The exchange leaves allExchanges only when the other kind is also
 * done, so the two callbacks can arrive in either order. MetaStockPlugin reads allExchanges to
 * build the status-bar text.
 */
package com.fenmetor.metastock;

import com.fenmetor.pro.metastock.HistoryUpdaterListener;
import com.fenmetor.pro.metastock.IntradayUpdaterListener;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.menubar.TopMenuBar;

import java.util.ArrayList;
import java.util.List;

class ExchangeUpdateListener implements IntradayUpdaterListener, HistoryUpdaterListener {

    /**
     * Exchanges with at least one updater still running; getExchangeList returns this same list,
     * not a copy.
     */
    List<String> allExchanges;
    List<String> intradayPending;
    List<String> historyPending;
    final MetaStockPlugin plugin;

    ExchangeUpdateListener(MetaStockPlugin plugin) {
        this.plugin = plugin;
        allExchanges = new ArrayList<String>();
        intradayPending = new ArrayList<String>();
        historyPending = new ArrayList<String>();
    }

    /**
     * Lists allow duplicates, so adding a code twice means List.remove needs two completions of
     * each kind before it is gone; the return is ArrayList.add's, which is always true.
     */
    public boolean addExchange(String exchangeCode) {
        intradayPending.add(exchangeCode);
        historyPending.add(exchangeCode);
        return allExchanges.add(exchangeCode);
    }

    public List<String> getExchangeList() {
        return allExchanges;
    }

    // An exchange is finished once both its history and intraday updates have completed
    @Override
    public void historyUpdaterProcessCompleted(String exchangeCode) {
        // Codes not pending here, such as other exchanges or a repeated callback, are ignored.
        if (historyPending.contains(exchangeCode)) {
            historyPending.remove(exchangeCode);
            if (historyPending.size() == 0) {
                MetaStockManager.getSharedInstance().removeMetaStockHistoryUpdaterListener(this);
            }
            // Example: history finishes first for X while intraday is pending, so X stays; the
            // later intraday callback finds X absent from historyPending and removes it.
            if (!intradayPending.contains(exchangeCode)) {
                allExchanges.remove(exchangeCode);
                // Only the removal of the last exchange restores both menus on every menu bar and
                // passes null to the status-bar setter.
                if (allExchanges.size() == 0) {
                    TopMenuBar menubarArr[] = UIContext.getSharedInstance().getMenuBars();
                    if (menubarArr != null && menubarArr.length > 0) {
                        for (TopMenuBar tmb : menubarArr) {
                            tmb.enableDisableMetaStockAutoUpdateMenu(true);
                            tmb.enableDisableMetaStockManualUpdateMenu(true);
                        }
                    }
                    UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(null);
                }
            }
        }
    }

    @Override
    public void intradayUpdaterProcessCompleted(String exchangeCode) {
        // Mirror of the history callback with the pending lists swapped, so either completion can
        // be the one that finishes an exchange.
        if (intradayPending.contains(exchangeCode)) {
            intradayPending.remove(exchangeCode);
            if (intradayPending.size() == 0) {
                MetaStockManager.getSharedInstance().removeMetaStockIntradayUpdaterListener(this);
            }
            if (!historyPending.contains(exchangeCode)) {
                allExchanges.remove(exchangeCode);
                if (allExchanges.size() == 0) {
                    TopMenuBar menubarArr[] = UIContext.getSharedInstance().getMenuBars();
                    if (menubarArr != null && menubarArr.length > 0) {
                        for (TopMenuBar tmb : menubarArr) {
                            tmb.enableDisableMetaStockAutoUpdateMenu(true);
                            tmb.enableDisableMetaStockManualUpdateMenu(true);
                        }
                    }
                    UIContext.getSharedInstance().setStatusBarMetaStockUpdateStatus(null);
                }
            }
        }
    }
}
