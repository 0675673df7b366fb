/*
 * Removes the selected symbol rows from the watchlist after a yes/no confirmation. Removal is
 * refused, with a warning, while the panel's condition setter holds any condition. Panel rows and
 * leaf rows in the selection are ignored. Rows with a WatchlistRow parent are detached from it,
 * while top-level rows are removed from the model and have their quick view panes closed.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.watchlist.WatchlistLeafRow;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.WatchlistTableModel;
import com.jidesoft.grid.Expandable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;

public class RemoveSymbolAction implements ActionListener {

    private WatchlistMediator context;

    public RemoveSymbolAction(WatchlistMediator context) {
        this.context = context;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        symbolRemoveAction();
    }

    public void symbolRemoveAction() {
        // A condition store of size 0, or no condition setter at all, lets removal go ahead.
        if ((context.getWatchlistPanel().getConditionSetterUI() != null) && (context.getWatchlistPanel().getConditionSetterUI().getConditionStore().getSize() > 0)) {
            context.getWatchlistPanel().showConditionExistWarning();
            return;
        }
        WatchlistTableModel model = context.getWatchlistModel();
        WatchlistTable table = context.getWatchlistTable();
        int[] selectedIndexes = table.getSelectedRows();
        int[] rowIndexes = new int[selectedIndexes.length];

        // The rows are looked up by the selected view indexes.
        for (int i = 0; i < selectedIndexes.length; i++) {
            rowIndexes[i] = selectedIndexes[i];
        }
        WatchlistRow row = null;

        List<WatchlistRow> selectedRows = new ArrayList<WatchlistRow>();
        HashSet<WatchlistRow> rowsToUpdate = new HashSet<WatchlistRow>();

        for (int rowIndex : rowIndexes) {
            // Each selected view index is resolved to its row and cast to WatchlistRow.
            row = (WatchlistRow) table.getRowAt(rowIndex);

            // Panels and leaf rows are never removed directly here, even when selected.
            if (row.isPanel() || row instanceof WatchlistLeafRow) {
                continue;
            } else {
                selectedRows.add(row);
                Expandable parentRow = row.getParent();
                if (parentRow != null && parentRow instanceof WatchlistRow) {
                    rowsToUpdate.add((WatchlistRow) parentRow);
                }
            }
        }
        // The dialog appears only when at least one removable row was found; otherwise nothing
        // happens.
        if (selectedRows.size() > 0) {
            int option = JOptionPane.showConfirmDialog(context.getWatchlistPanel(),
                    Language.getString("WATCHLIST_CONFIRM_SYMBOL_REMOVAL_MSG_BODY"), Language.getString("WATCHLIST_CONFIRM_SYMBOL_REMOVAL_MSG_TITLE"),
                    JOptionPane.YES_NO_OPTION);

            if (option == JOptionPane.YES_OPTION) {
                // Rows are processed in selection order, and the table is refreshed after each
                // one.
                for (int i = 0, j = selectedRows.size(); i < j; i++) {
                    Expandable parent = selectedRows.get(i).getParent();
                    WatchlistRow selectedRow = selectedRows.get(i);
                    // A row inside a WatchlistRow parent is first removed from that parent's
                    // children before the model calls.
                    if (parent != null && parent instanceof WatchlistRow) {
                        ((WatchlistRow) parent).removeChild(selectedRow);
                        model.addRow(selectedRow); //Kind of like cutting the row
                        model.removeRow(selectedRow);
                        table.updateUI();
                    } else {
                        // Top-level rows, whose parent is null or not a WatchlistRow, are removed
                        // from the model, and their panes are closed.
                        model.removeRow(selectedRow);
                        //updating the quickview for stock items
                        removeQuickViewResources(selectedRow);
                        table.updateUI();
                    }
                }
            }

        }
    }

    /**
     * Closes the row's own quick view pane if it has one. Otherwise it recurses into the children,
     * so a row with no pane whose two children each have one gets both panes closed. A row that
     * has a pane does not visit its children.
     */
    public void removeQuickViewResources(WatchlistRow row) {
        if (row.getQuickViewPane() != null) {
            row.getQuickViewPane().closePlugin();
        } else {
            if (row.getChildren() != null) {
                for (WatchlistRow childRow : row.getChildren()) {
                    removeQuickViewResources(childRow);
                }
            }
        }
    }
}
