/*
 * Stand-in for the JIDE SortableTableHeader: a header whose column cells sort the table when
 * clicked (ctrl-click extends a multi-column sort) and show the sort direction and order.
 */
package com.jidesoft.grid;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

public class SortableTableHeader extends CellStyleTableHeader {

    public SortableTableHeader(TableColumnModel model) {
        super(model);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)
                        && getCursor().getType() != Cursor.E_RESIZE_CURSOR) {
                    toggleSortOrderAt(e);
                }
            }
        });
    }

    private void toggleSortOrderAt(MouseEvent e) {
        JTable table = getTable();
        if (!(table instanceof SortableTable) || !((SortableTable) table).isSortable()) {
            return;
        }
        SortableTableModel model = ((SortableTable) table).getSortableModel();
        int column = columnCellAtPoint(e.getPoint());
        if (model == null || !model.isSortable() || column < 0) {
            return;
        }
        int modelColumn = table.convertColumnIndexToModel(column);
        if (model.isColumnSortable(modelColumn)) {
            model.toggleSortOrder(modelColumn, e.isControlDown());
        }
    }
}
