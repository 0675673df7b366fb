/*
 * A table for the volume watcher whose column layout follows a bit mask. For each view column in
 * turn, the lowest remaining bit decides whether the column is hidden by squeezing it to zero
 * width, or shown with a width taken from its definition. Hidden columns are also handed, with
 * their header text, to a shared sort-column helper.
 */
package com.fenmetor.volumewatcher;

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

class VolumeWatcherUIClosure2 extends DfnTable {
    final VolumeWatcherUI volumeWatcherUI;

    VolumeWatcherUIClosure2(VolumeWatcherUI volumeWatcherUI, DfnTableObject tableObject, DfnTableModel model, DfnDefaultTableRenderer renderer, boolean isNumerical) {
        super(tableObject, model, renderer, isNumerical);
        this.volumeWatcherUI = volumeWatcherUI;
    }

    @Override
    public void adjustColumns(final BigInteger shownMask, final Vector order) {
        // each bit of the mask, lowest first, tells whether the matching column is shown
        BigInteger mask = shownMask;
        // Example: mask 101 in binary shows columns 0 and 2 and hides column 1. For a non-negative
        // mask, every column past the highest set bit is hidden.
        for (int n = 0; n < getTable().getColumnModel().getColumnCount(); ++n) {
            TableColumn column = getTable().getColumnModel().getColumn(n);
            if (mask.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {
                // Zeroing the max, min, preferred and current widths together keeps the column
                // collapsed and, with resizing off, stops it being dragged open.
                column.setMaxWidth(0);
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setWidth(0);
                column.setResizable(false);
                try {
                    if (getTable() != null) {
                        SortableTableModel sortableTableModel = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                        if (sortableTableModel != null) {
                            // The helper gets the index of the last sorting column, which is -1
                            // when nothing is sorted. Any exception is swallowed so hiding still
                            // completes.
                            SharedMethods.findSortedColumn(sortableTableModel.getSortingColumns().size() - 1, sortableTableModel, (SortableTable) getTable(), column.getHeaderValue().toString());
                        }
                    }
                } catch (Exception ignored) {
                    //ignoring to avoid any exceptions.
                }
            } else {
                // Shown columns are capped at 1500 pixels and may still shrink to zero.
                column.setMaxWidth(1500);
                column.setMinWidth(0);
                column.setResizable(true);
                // A width is restored only when the column is currently collapsed and its
                // definition is not permanently hidden. The definition is found through the
                // column's model index, so reordered views still match. Example: a collapsed
                // column with pref size 0 gets 100.
                if (column.getWidth() < 1 && !getDfnTableObject().getColumns()[getTable().getColumn(column.getIdentifier()).getModelIndex()].isPermanentHidden()) {
                    if (getDfnTableObject().getColumns()[getTable().getColumn(column.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                        column.setPreferredWidth(getDfnTableObject().getColumns()[getTable().getColumn(column.getIdentifier()).getModelIndex()].getPrefSize());
                    } else {
                        column.setPreferredWidth(100);
                    }
                }
            }
            // Shift after every column, shown or hidden, so bit n stays paired with view column n.
            mask = mask.shiftRight(1);
        }

    }
}
