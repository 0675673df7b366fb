/*
 * Handles the watchlist's unsort command by clearing the table's current sort and then sorting on
 * the symbol column, so rows fall back to symbol order. Any exception, including a parent plugin
 * that is not a WatchlistPanel, is logged and swallowed.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WatchListFeatureComponentClosure5 implements ActionListener {
    final WatchListFeatureComponent featureComponent;

    WatchListFeatureComponentClosure5(final WatchListFeatureComponent featureComponent) {
        this.featureComponent = featureComponent;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        DFNLogger.log(WatchListFeatureComponent.class, "Unsort Table");
        try {
            WatchlistMediator watchlistMediator = ((WatchlistPanel) this.featureComponent.parentPlugin).getMediator();
            watchlistMediator.getWatchlistTable().unsort();


            // The column is looked up by its identifier each time, so it is found wherever the
            // user has dragged it; if no column has that identifier, getColumnIndex throws and the
            // catch logs it.
            int symbolColumnIndex = watchlistMediator.getWatchlistTable().getColumnModel().getColumnIndex("SYMBOL");
            watchlistMediator.getWatchlistTable().sortColumn(symbolColumnIndex);
        } catch (Exception ex) {
            DFNLogger.error(WatchListFeatureComponent.class, ex.getMessage(), ex);
        }
    }
}
