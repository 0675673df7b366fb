/*
 * Moves the selected watchlist rows into one new group header placed at the top of the model.
 * Selected stock rows, children of selected group headers and panel rows go into a move set, and
 * they are removed from the model along with any headers left empty. Fresh stock rows that copy
 * the old rows' buffers are then built under a header named from the next default group id.
 * Finally the new header's first cell is put into editing so it can be renamed.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.jidesoft.grid.Expandable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JOptionPane;

class GroupSymbolsTask implements Runnable {

    final GroupSymbolsListener action;

    GroupSymbolsTask(GroupSymbolsListener o) {
        action = o;
    }

    public void run() {

        int detectedGroupHeaders = 0;
        // rowsToBeMoved holds every row leaving the model. groupHeadersToBeDeleted holds headers
        // whose whole content moves. parentsToBeDeleted holds headers of individually selected
        // stocks, checked later to see whether all their children were taken.
        HashSet<WatchlistRow> rowsToBeMoved = new HashSet<WatchlistRow>();
        HashSet<WatchlistRow> groupHeadersToBeDeleted = new HashSet<WatchlistRow>();
        HashSet<WatchlistRow> parentsToBeDeleted = new HashSet<WatchlistRow>();
        int[] selectedRows = action.owner.watchlistTable.getSelectedRows();
        // With nothing selected, the select-symbols message is shown and the model is not touched.
        if (selectedRows == null || selectedRows.length < 1) {
            JOptionPane.showMessageDialog(action.owner.watchlistMediator.getWatchlistPanel(), Language.getString("WATCHLIST_GROUPING_SELECT_SYMBOLS_MSG"));
            return;
        }
        // At least one selected row must be a group header or a stock. A selection of only other
        // rows, such as panel rows, shows the same message and stops.
        boolean isSelectedRowsOk = false;
        for (int row : selectedRows) {
            WatchlistRow watchlistRow = (WatchlistRow) action.owner.watchlistTable.getRowAt(row);
            if (watchlistRow.isGroupHeader() || watchlistRow.isStock()) {
                isSelectedRowsOk = true;
                break;
            }
        }
        if (!isSelectedRowsOk) {
            JOptionPane.showMessageDialog(action.owner.watchlistMediator.getWatchlistPanel(), Language.getString("WATCHLIST_GROUPING_SELECT_SYMBOLS_MSG"));
            return;
        }

        WatchlistRow r = null;
        for (int row : selectedRows) {
            r = (WatchlistRow) action.owner.watchlistTable.getRowAt(row);
            // A selected stock moves on its own, and its header is only remembered, because the
            // header stays unless every one of its children is taken.
            if (r.isStock()) {
                rowsToBeMoved.add(r);
                Expandable groupHeader = r.getParent();
                if (groupHeader != null && groupHeader instanceof WatchlistRow) {
                    parentsToBeDeleted.add((WatchlistRow) groupHeader);
                }
            } else if (r.isGroupHeader()) {
                List nodes = r.getChildren();
                if (nodes != null) {
                    rowsToBeMoved.addAll(nodes);
                    groupHeadersToBeDeleted.add(r);
                }
            } else if (r.isPanel()) {
                rowsToBeMoved.add(r);
                continue;
            }
        }

        /**
         * make sure if all children of a parent is selected, that parent is also added for deleting
         */
        for (WatchlistRow parent : parentsToBeDeleted) {
            // Example: a header with children A and B where only A is selected keeps its header;
            // if A and B are both selected, the header joins the deletion set.
            List children = parent.getChildren();
            boolean allSelected = true;
            for (WatchlistRow child : (List<WatchlistRow>) children) {
                if (!rowsToBeMoved.contains(child)) {
                    allSelected = false;
                    break;
                }
            }
            if (allSelected)
                groupHeadersToBeDeleted.add(parent);
        }

        // Expanded stock rows also drop their quick-view requests, with false passed, as they
        // leave the model.
        for (WatchlistRow watchlistRow : rowsToBeMoved) {
            action.owner.watchlistModel.removeRow(watchlistRow);
            if (watchlistRow.isStock()) {
                if (watchlistRow.isExpanded()) {
                    watchlistRow.removeQuickViewRequests(false);
                }
            }
        }
        for (WatchlistRow watchlistRow : groupHeadersToBeDeleted) {
            action.owner.watchlistModel.removeRow(watchlistRow);
        }
        ArrayList children;
        children = new ArrayList(rowsToBeMoved.size());
        for (WatchlistRow child : rowsToBeMoved) {
            if (child.isStock()) {
                WatchlistRow newChild;
                // New rows are created rather than reusing the removed ones, and copyBuffersFrom
                // carries the old row's buffers across.
                newChild = new WatchlistRow(action.owner.watchlistMediator, child.getSymbolKey(), true);
                newChild.copyBuffersFrom(child);
                children.add(newChild);
            } else if (child.isGroupHeader()) {
                // A header found inside the move set, such as a nested child of a selected header,
                // is flattened so that each of its children becomes a new row.
                List nodes = child.getChildren();
                for (Object obj : nodes) {
                    WatchlistRow stockRow = (WatchlistRow) obj;
                    WatchlistRow newChild;
                    newChild = new WatchlistRow(action.owner.watchlistMediator, stockRow.getSymbolKey(), true);
                    newChild.copyBuffersFrom(stockRow);
                    children.add(newChild);
                }
            }
        }

        // Example: if the highest default group id is 3, the new header is named NewGroup4.
        int groupId = action.owner.watchlistTable.getMaxDefaultGroupId();
        groupId++;

        WatchlistRow groupHeader = new WatchlistRow(action.owner.watchlistMediator, "NewGroup" + groupId, children);
        action.owner.watchlistModel.addRow(0, groupHeader, true);
        groupHeader.setEditable(true);
        action.owner.watchlistTable.updateUI();

        // The header is located by reference among the table's current rows instead of being
        // assumed at index 0. Its column 0 is put into edit mode, and if it is not found nothing
        // is edited.
        for (int i = 0; i < action.owner.watchlistTable.getRowCount(); i++) {
            Object row = action.owner.watchlistTable.getRowAt(i);

            if (groupHeader == row) {
                action.owner.watchlistTable.editCellAt(i, 0);
                break;
            }

        }
    }
}
