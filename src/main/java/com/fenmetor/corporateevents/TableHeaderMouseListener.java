package com.fenmetor.corporateevents;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * A click on a header of the events table sorts by that column, or reverses the order when it is
 * already sorted by it; the calendar marks follow the rows shown.
 */
class TableHeaderMouseListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only headers of sortable tables react.
        if (!(e.getSource() instanceof JTableHeader) || !(((JTableHeader) e.getSource()).getTable() instanceof SortableTable)) {
            return;
        }
        SortableTable table = (SortableTable) ((JTableHeader) e.getSource()).getTable();
        int column = table.columnAtPoint(e.getPoint());
        // A click past the last column gives -1.
        if (column < 0) {
            return;
        }
        // Sorting works on model columns, so the column under the click is sorted even after the
        // user has moved it.
        int modelColumn = table.convertColumnIndexToModel(column);
        // The first click sorts ascending. A click on a column already sorted ascending sorts it
        // descending, and the next click ascending again.
        boolean ascending = true;
        if (table.getModel() instanceof SortableTableModel) {
            SortableTableModel model = (SortableTableModel) table.getModel();
            ascending = !(model.isColumnSorted(modelColumn) && model.isColumnAscending(modelColumn));
        }
        table.sortColumn(modelColumn, true, ascending);
        // The calendar marks are updated on a new thread, not on the Swing thread.
        new Thread(new CalendarUpdater((CorporateEventsUI) SwingUtilities.getAncestorOfClass(CorporateEventsUI.class, table))).start();
    }
}
