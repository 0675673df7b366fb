/*
 * Handles a symbol chosen in the symbol search UI for the watchlist. It cancels any cell edit in
 * the watchlist table, then passes the symbol to a WatchlistSymbolSearchListener built from the
 * same mediator and search UI. The work is queued on the Swing event thread with invokeLater, so
 * the callback may come from any thread.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.actions.toolbar.WatchlistSymbolSearchListener;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.symbolsearch.SymbolSearchUI;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

public class SymbolSearchListener implements SymbolSearchEventListener {


    WatchlistMediator context;
    private SymbolSearchUI searchUI;
    SymbolSearchEventListener toolbarListener ;

    public SymbolSearchListener(WatchlistMediator context,SymbolSearchUI symbolSearchUI) {
        this.context = context;
        this.searchUI = symbolSearchUI;
        // The toolbar listener is created once per instance and does the actual handling of each
        // chosen symbol.
        this.toolbarListener = new WatchlistSymbolSearchListener(context,symbolSearchUI);
    }

    /**
     * on symbol selection cancels table editing and forwards the symbol to the toolbar listener
     *
     * @param symbolObject current symbol
     */
    @Override
    public void fireSymbolChanged(final SymbolSearchObject symbolObject) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    //stop editing
                    context.getWatchlistTable().editingCanceled(new ChangeEvent(context.getWatchlistTable()));
                    toolbarListener.fireSymbolChanged(symbolObject);
                } catch (Exception ex) {
                    // Here this.getClass() is the anonymous Runnable, so the log names that class.
                    DFNLogger.error(this.getClass(), "unexpected", ex);
                }
            }
        });


    }
}
