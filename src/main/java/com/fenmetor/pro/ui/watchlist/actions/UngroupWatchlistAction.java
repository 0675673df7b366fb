/*
 * Flattens the whole watchlist into a plain list of stock rows. Under the table's update lock it
 * collapses expanded stock rows and gathers top-level stock rows and the stock children of group
 * headers. It detaches those rows from their parents, removes them from the model and closes their
 * quick view panes. It then clears the model and adds one freshly built row per gathered stock, so
 * group headers and panels do not return.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.WatchlistTableModel;
import com.jidesoft.grid.Row;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class UngroupWatchlistAction implements ActionListener {

    private WatchlistMediator context;

    public UngroupWatchlistAction(WatchlistMediator context) {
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
        WatchlistRow row;
        // collapse all expanded stock rows
        for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
            Row rowObject = table.getRowAt(rowIndex);
            if (rowObject instanceof WatchlistRow) {
                row = (WatchlistRow) rowObject;
                if (row.isStock() && row.isExpanded()) {
                    table.expandRow(rowIndex, false);
                }
            }
        }

        // A copy is iterated so that the removeRow calls below do not change the list being
        // walked.
        List<WatchlistRow> rowList = new ArrayList<WatchlistRow>(model.getRows());
        // The linked set keeps first-seen order and drops repeats, so a stock held both at top
        // level and in a group yields a single new row.
        HashSet<WatchlistRow> rowsToBeAdded = new LinkedHashSet<WatchlistRow>();

        // Only top-level model rows and the direct children of group headers are examined.
        for (WatchlistRow row1 : rowList) {
            if (row1.isStock()) {
                rowsToBeAdded.add(row1);
                // Parents are cleared before the rows are removed, so the rebuilt list holds no
                // group links.
                row1.setParent(null);
            } else if (row1.isGroupHeader()) {
                if (row1.getChildren() != null) {
                    for (WatchlistRow child : row1.getChildren()) {
                        if (child.isStock()) {
                            rowsToBeAdded.add(child);
                            child.setParent(null);
                        }
                    }
                }
            }
        }
        HashSet<WatchlistRow> quickViewRows = new HashSet<WatchlistRow>(16);

        for (WatchlistRow row1 : rowsToBeAdded) {
            try {
                model.removeRow(row1);

                if (row1.isPanel()) {
                    if (!quickViewRows.contains(row1)) {
                        //disable all the quick view requests
                        try {
                            row1.removeQuickViewRequests(false);
                            row1.getQuickViewPane().closePlugin();
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    }
                } else {
                    // A stock row whose only child is a panel has that panel's quick view pane
                    // closed.
                    if (row1.getChildren() != null && row1.getChildren().size() == 1 &&
                            row1.getChildren().get(0).isPanel()) {

                        if (!quickViewRows.contains(row1.getChildren().get(0))) {
                            try {
                                row1.getChildren().get(0).getQuickViewPane().closePlugin();
                            } catch (Exception e) {
                                DFNLogger.error(this.getClass(), "", e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DFNLogger.error(this.getClass(), "", e);
            }
        }
        // Clearing drops whatever is still in the model, such as group headers.
        model.getRows().clear();
        //to Avoid Ungrouped Watchlist Rows referenced by the Previously Grouped Rows By Returning New Rows

        List<WatchlistRow> ungroupedStockList = new ArrayList<WatchlistRow>(rowsToBeAdded.size());
        for (WatchlistRow oldRow : rowsToBeAdded) {
            // One new row per gathered stock, built from its symbol key, in the same order, with
            // the old row's buffers copied across.
            WatchlistRow newRow = new WatchlistRow(context, oldRow.getSymbolKey(), true);
            newRow.copyBuffersFrom(oldRow);
            ungroupedStockList.add(newRow);
        }

        // All new rows are added to the model in one call.
        model.addRows(ungroupedStockList);
    }
}
