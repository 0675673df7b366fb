/*
 * Table for the news window that takes its table object from the window and hides or shows columns
 * from a bit mask. adjustColumns walks the window's news table columns in view order, using one
 * mask bit per column from the lowest bit up. Hidden columns shrink to zero width and their header
 * goes to SharedMethods.findSortedColumn; shown columns get a resizable range and, if collapsed, a
 * restored width.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.math.BigInteger;
import java.util.Vector;

import javax.swing.table.TableColumn;

class NewsWindowClosure4 extends DfnTable {
    final NewsWindow window;

    NewsWindowClosure4(NewsWindow window, DfnTableObject object, DfnTableModel model, DfnDefaultTableRenderer renderer, boolean isVisibleInTabs) {
        super(object, model, renderer, isVisibleInTabs);
        this.window = window;
    }

    @Override
    public DfnTableObject getDfnTableObject() {
        return this.window.tableObject;
    }

    @Override
    public void adjustColumns(BigInteger visibilityMask, Vector columnList) {
        // the lowest bit of the mask decides whether the current column is hidden
        for (int i = 0; i < this.window.newsTable.getColumnModel().getColumnCount(); i++) {
            TableColumn tableColumn = this.window.newsTable.getColumnModel().getColumn(i);
            // Example: mask 5, binary 101, shows the first column, hides the second and shows the
            // third; every later column is hidden because the shifted mask has reached zero.
            if (visibilityMask.and(BigInteger.valueOf(1L)).equals(BigInteger.valueOf(0L))) {
                // All width bounds go to zero and resizing is turned off, so the user cannot drag
                // a hidden column open again.
                tableColumn.setMaxWidth(0);
                tableColumn.setMinWidth(0);
                tableColumn.setPreferredWidth(0);
                tableColumn.setWidth(0);
                tableColumn.setResizable(false);
                try {
                    if (getTable() != null) {
                        SortableTableModel sortableModel = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                        if (sortableModel != null) {
                            SharedMethods.findSortedColumn(sortableModel.getSortingColumns().size() - 1, sortableModel, (SortableTable) getTable(), tableColumn.getHeaderValue().toString());
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                tableColumn.setMinWidth(5);
                tableColumn.setMaxWidth(1500);
                tableColumn.setResizable(true);
                // A width under 6 means the column was collapsed earlier; it is widened again
                // unless its definition, found through the column's model index, is marked
                // permanently hidden. The definition's preferred size is used when positive,
                // otherwise 60.
                if (tableColumn.getWidth() < 6 && !getDfnTableObject().getColumns()[this.window.newsTable.getColumn(tableColumn.getIdentifier()).getModelIndex()].isPermanentHidden()) {
                    if (getDfnTableObject().getColumns()[this.window.newsTable.getColumn(tableColumn.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                        tableColumn.setPreferredWidth(getDfnTableObject().getColumns()[this.window.newsTable.getColumn(tableColumn.getIdentifier()).getModelIndex()].getPrefSize());
                    } else {
                        tableColumn.setPreferredWidth(60);
                    }
                }
            }
            visibilityMask = visibilityMask.shiftRight(1);
        }
    }
}
