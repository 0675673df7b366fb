/*
 * Logs the request, clears the watchlist table's sorting, and then sorts on the SYMBOL column. A
 * failure in any step is logged rather than thrown.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UnsortTableListener implements ActionListener {

    final WatchlistRightClickMenu owner;

    UnsortTableListener(WatchlistRightClickMenu owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        DFNLogger.log(WatchlistRightClickMenu.class, "Unsort Table");
        try {

            owner.watchlistMediator.getWatchlistTable().unsort();
            // getColumnIndex finds the column by identifier wherever it has been moved, and throws
            // when no column has that identifier; the catch below logs that case.
            int index = owner.watchlistMediator.getWatchlistTable().getColumnModel().getColumnIndex("SYMBOL");
            owner.watchlistMediator.getWatchlistTable().sortColumn(index);

        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, ex.getMessage(), ex);

        }
    }
}
