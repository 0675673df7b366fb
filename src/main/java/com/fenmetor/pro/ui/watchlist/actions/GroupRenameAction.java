/*
 * Starts inline editing of a group header's name, but only when exactly one row is selected and
 * that row is a group header. The row is marked editable and the table opens an editor on column
 * 0; any other selection does nothing.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class GroupRenameAction implements ActionListener {

    private WatchlistMediator context;

    public GroupRenameAction(WatchlistMediator context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        WatchlistTable table = context.getWatchlistTable();
        if (table.getSelectedRowCount() == 1) {
            if (((WatchlistRow) table.getRowAt(table.getSelectedRow())).isGroupHeader()) {
                int rowIndex = table.getSelectedRow();
                ((WatchlistRow) table.getRowAt(rowIndex)).setEditable(true);
                table.editCellAt(rowIndex, 0);
            }
        }
    }
}
