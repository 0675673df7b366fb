/*
 * Moves the selected stock rows into or out of the shared disabled-symbols store; setDisable picks
 * the direction, and disabling is the default. When disabling, each stock not yet disabled gets
 * its own confirmation dialog, and on Yes it is added to the store and its row removed. When
 * enabling, each disabled stock is removed from the store and its row removed without a prompt.
 * setMediator must be called before the first action, as there is no constructor that sets it.
 */
package com.fenmetor.pro.ui.watchlist.actions.toolbar;

import com.fenmetor.pro.datastore.DisabledSymbolsStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.jidesoft.grid.Row;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DisableSymbolsAction implements ActionListener {
    private WatchlistMediator mediator;
    private boolean disableMode = true;

    public void setMediator(WatchlistMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        WatchlistTable watchlistTable = mediator.getWatchlistTable();
        // Only the lead selected row is checked; if it is not a stock the whole action stops, even
        // when other selected rows are stocks.
        if (!((WatchlistRow) watchlistTable.getRowAt(watchlistTable.getSelectedRow())).isStock())
            return;
        int[] selectedRows = watchlistTable.getSelectedRows();
        // Rows are resolved up front because removeSelectedRow changes the table inside the loop,
        // which would shift later indices onto the wrong rows.
        Row[] rows = new Row[selectedRows.length];
        for (int k = 0; k < selectedRows.length; k++) {
            rows[k] = watchlistTable.getRowAt(selectedRows[k]);
        }
        for (Row row : rows) {
            if (row instanceof WatchlistRow && ((WatchlistRow) row).isStock()) {
                WatchlistRow stockRow = (WatchlistRow) row;
                if (disableMode && !DisabledSymbolsStore.getSharedInstance().isDisabledSymbol(stockRow.getStock().getSymbolKey())) {
                    String disableMsg = Language.getString("WATCHLIST_DISABLE_MSG");
                    // The message's [SYMBOL] placeholder is replaced by the plain symbol, not the
                    // full key.
                    disableMsg = disableMsg.replaceAll("\\[SYMBOL\\]", stockRow.getStock().getSymbol());
                    int i = JOptionPane.showConfirmDialog(UIContext.getSharedInstance().getCurrentFrame(), disableMsg,
                            Language.getString("WARNING"),
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    // Answering No or closing the dialog leaves that row and the store untouched
                    // and moves on to the next stock.
                    if (i == JOptionPane.YES_OPTION) {
                        DisabledSymbolsStore.getSharedInstance().addToDisabledSymbolsList(stockRow.getStock().getSymbolKey());
                        watchlistTable.removeSelectedRow(row);
                    }
                } else if (!disableMode && DisabledSymbolsStore.getSharedInstance().isDisabledSymbol(stockRow.getStock().getSymbolKey())) {
                    DisabledSymbolsStore.getSharedInstance().removeFromDisabledList(stockRow.getStock().getSymbolKey());
                    watchlistTable.removeSelectedRow(row);
                }
            }
        }
    }

    public void setDisable(boolean disable) {
        this.disableMode = disable;
    }
}
