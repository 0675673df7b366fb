/*
 * Stand-in for the JIDE ContextSensitiveTableTransferHandler: copies the selected cells of a table
 * as tab-separated text, each value turned into text by convertElementToString.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ObjectConverterManager;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

public class ContextSensitiveTableTransferHandler extends TransferHandler {

    public ContextSensitiveTableTransferHandler() {
    }

    public int getSourceActions(JComponent c) {
        return COPY;
    }

    protected Transferable createTransferable(JComponent c) {
        JTable table = (JTable) c;
        int[] rows = table.getSelectedRows();
        int[] columns = table.getColumnSelectionAllowed() ? table.getSelectedColumns() : null;
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < rows.length; i++) {
            int count = columns == null ? table.getColumnCount() : columns.length;
            for (int j = 0; j < count; j++) {
                int column = columns == null ? j : columns[j];
                if (j > 0) {
                    text.append('\t');
                }
                text.append(convertElementToString(table, rows[i], column, table.getValueAt(rows[i], column)));
            }
            if (i < rows.length - 1) {
                text.append('\n');
            }
        }
        return new StringSelection(text.toString());
    }

    /** The text for one cell's value; row -1 is the header. */
    protected String convertElementToString(JTable table, int row, int column, Object value) {
        // Converts with the default converter for the value's class and ignores the cell's
        // converter context, unlike JIDE, whose handler takes it from the
        // ContextSensitiveTableModel.
        return value == null ? "" : ObjectConverterManager.toString(value);
    }
}
