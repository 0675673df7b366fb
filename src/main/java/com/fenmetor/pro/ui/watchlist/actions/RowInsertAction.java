/*
 * Inserts a new symbol-search row into the watchlist at the model index of the currently selected
 * row, so a symbol can be entered there. The table and model are taken once from the mediator at
 * construction, and each action builds a fresh row.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.RowType;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.WatchlistTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RowInsertAction implements ActionListener {

    private WatchlistMediator context;
    private WatchlistTable table;
    private WatchlistTableModel model;

    public RowInsertAction(WatchlistMediator context) {
        this.context = context;
        this.table = context.getWatchlistTable();
        this.model = context.getWatchlistModel();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        rowInsertAction();
    }

    public void rowInsertAction() {
        try {
            WatchlistRow row = new WatchlistRow(this.context, RowType.symbolSearch);
            WatchlistRow parentRow = (WatchlistRow) table.getRowAt(table.getSelectedRow());
            // Auto-resort is switched off before insertion so the table's sorting does not move
            // the new row from its chosen index.
            table.setAutoResort(false);
            int insertIndex = model.getRowIndex(parentRow);
            if (insertIndex == -1) {
                //row not found in the model, append at the end
                insertIndex = table.getRowCount();
            }
            // The index comes from the selected row's position in the model, for example 4 when
            // the selected row is the model's fifth row.
            model.addRow(insertIndex, row);
        } catch (Exception ex) {
            DFNLogger.error(WatchlistRightClickMenu.class, "", ex);
        }
    }
}
