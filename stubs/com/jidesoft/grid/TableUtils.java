/*
 * Stand-in for the JIDE TableUtils: sizes columns to fit their header and the widest cell.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TableUtils {

    public static void autoResizeAllColumns(JTable table) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            autoResizeColumn(table, column);
        }
    }

    /** Sets the view column's width to its header's and its cells' widest preferred width. */
    static void autoResizeColumn(JTable table, int column) {
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        int width = 0;
        JTableHeader header = table.getTableHeader();
        if (header != null) {
            TableCellRenderer renderer = tableColumn.getHeaderRenderer();
            if (renderer == null) {
                renderer = header.getDefaultRenderer();
            }
            if (renderer != null) {
                Component c = renderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, -1, column);
                width = c.getPreferredSize().width;
            }
        }
        for (int row = 0, n = table.getRowCount(); row < n; row++) {
            Component c = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            width = Math.max(width, c.getPreferredSize().width);
        }
        width += table.getIntercellSpacing().width + 2;
        width = Math.max(width, tableColumn.getMinWidth());
        width = Math.min(width, tableColumn.getMaxWidth());
        if (header != null) {
            header.setResizingColumn(tableColumn);
        }
        tableColumn.setPreferredWidth(width);
        tableColumn.setWidth(width);
        if (header != null) {
            header.setResizingColumn(null);
        }
    }
}
