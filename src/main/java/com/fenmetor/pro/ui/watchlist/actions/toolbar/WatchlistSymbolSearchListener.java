/*
 * Receives a symbol chosen in the search UI and forwards it to the watchlist panel. An object
 * missing its symbol, exchange or contributor gets an error dialog instead of being forwarded. The
 * search field is cleared after a forward or a logged exception, but not after a rejection.
 */
package com.fenmetor.pro.ui.watchlist.actions.toolbar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;

import javax.swing.JOptionPane;

public class WatchlistSymbolSearchListener implements SymbolSearchEventListener {
    private SymbolSearchUI searchUI;
    private WatchlistMediator mediator;

    public WatchlistSymbolSearchListener(WatchlistMediator mediator, SymbolSearchUI searchUI) {
        this.mediator = mediator;
        this.searchUI = searchUI;
    }

    @Override
    public void fireSymbolChanged(SymbolSearchObject searchObject) {
        String symbol = searchObject.getSymbol();
        String exchange = searchObject.getExchange();
        String contributor = searchObject.getContributorCode();
        // The instrument type is read, but the result is not used.
        searchObject.getInsType();

        try {
            // If any of the three is null, an error dialog is shown, and the early return keeps
            // the typed text in the search field so the user can retry.
            if (symbol == null || exchange == null || contributor == null) {
                JOptionPane.showMessageDialog(mediator.getWatchlistPanel(), "The specified symbol couldn't be added. Please try again.", "Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                mediator.getWatchlistPanel().fireSymbolChanged(searchObject);
            }
        } catch (Exception e) {
            DFNLogger.error(getClass(), "unexpected", e);
        }

        // Reached after a successful forward or a logged exception, never after the rejection
        // above.
        searchUI.clearSearchFieldText();
    }
}
