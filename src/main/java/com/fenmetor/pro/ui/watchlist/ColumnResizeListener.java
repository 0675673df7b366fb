package com.fenmetor.pro.ui.watchlist;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.table.TableColumn;

/**
 * Records a column the user resizes by dragging its header border, keyed by model column, so
 * optimizeColumnWidths keeps the chosen width and the saved state carries it.
 */
class ColumnResizeListener extends MouseMotionAdapter {
    final WatchlistTable table;

    ColumnResizeListener(WatchlistTable table) {
        this.table = table;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        TableColumn column = table.getTableHeader().getResizingColumn();
        // There is no resizing column while the header is dragged for any other reason, such as
        // moving a column.
        if (column == null) {
            return;
        }
        int modelIndex = column.getModelIndex();
        // Model indexes outside the flag arrays are not recorded, which avoids an out-of-bounds
        // write.
        if (modelIndex >= 0 && modelIndex < table.resizedColumnFlags.length) {
            table.resizedColumnFlags[modelIndex] = true;
            // The width is read on every drag event, so the last one, at release, is the width
            // that stays.
            table.resizedColumnWidths[modelIndex] = column.getWidth();
        }
    }
}
