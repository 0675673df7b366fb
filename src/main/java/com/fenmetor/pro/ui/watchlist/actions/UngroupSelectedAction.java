/*
 * Dissolves the selected group. The selected row is removed from the model, and the children it
 * reports are then added back to the model as rows. The work runs while holding the table's update
 * lock, so it cannot interleave with other code synchronized on that lock.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.WatchlistTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UngroupSelectedAction implements ActionListener {

    private WatchlistMediator context;

    public UngroupSelectedAction(WatchlistMediator context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        synchronized (context.getWatchlistTable().getUpdateLock()) {
            ungroupWatchlist();
        }
    }


    public void ungroupWatchlist() {
        WatchlistTableModel model = context.getWatchlistModel();
        WatchlistTable table = context.getWatchlistTable();

        //pick the selected row
        WatchlistRow selectedRow = (WatchlistRow)table.getRowAt(table.getSelectedRow());
        model.removeRow(selectedRow);
        for (int i = 0; i < selectedRow.getChildrenCount(); i++) {
            model.addRow((WatchlistRow) selectedRow.getChildAt(i));
        }
    }
}
