/*
 * Builds the clipboard text when rows of the time-and-sales table are copied. The selected rows
 * are joined as tab-separated cells, one line per row, with an optional header line of column
 * names before them. Columns come from the cell selection when cell selection is enabled,
 * otherwise from every column of the column model, and the panel then removes icon columns. With
 * nothing selected, an error dialog is shown and the text is empty.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.ContextSensitiveTableTransferHandler;
import com.jidesoft.utils.BasicTransferable;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTable;

class TimeNSalesTransferHandler extends ContextSensitiveTableTransferHandler {

    final TimeNSalesPanel panel;

    TimeNSalesTransferHandler(TimeNSalesPanel panel) {
        this.panel = panel;

    }

    protected Transferable createTransferable(JComponent c) {
        JTable table = (JTable) c;
        int noRows = 0;
        String sketch = "";
        String header = "";
        int columns[] = null;
        // With no selection, the header and the body are both still empty, so the returned
        // transferable carries an empty string.
        if (table.getSelectedRowCount() <= 0) {
            javax.swing.JOptionPane.showMessageDialog(panel, Language.getString("MTNS_NOT_SELECTED"), Language.getString("MTNS_ERROR"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return new BasicTransferable(header + sketch, null);
        } else {
            int rows[] = table.getSelectedRows();
            if (table.getCellSelectionEnabled()) {
                columns = table.getSelectedColumns();
            } else {
                // Whole-row selection copies every view column index from 0 to count-1. Here
                // noRows holds the column count, not a row count.
                noRows = table.getColumnModel().getColumnCount();
                columns = new int[noRows];
                for (int s = 0; s < noRows; s++) {
                    columns[s] = s;
                }

            }
            if ((columns != null) && (columns.length > 0)) {
                // The panel drops icon columns before any text is built, so both the header and
                // the body use the reduced list.
                columns = panel.excludeIconColumns(table, columns);
            }

            // Header names pass through convertElementToString with row -1. The header line always
            // ends with a newline, unlike the body.
            if (panel.copyWithHeader) {
                for (int i = 0; i < columns.length; i++) {
                    String itemHeader = convertElementToString(table, -1, columns[i], table.getColumnName(columns[i]));
                    header = header + itemHeader;
                    if (i < (columns.length - 1)) {
                        header = header + "\t";
                    }
                }
                header = header + "\n";
            }

            for (int i = 0; i < rows.length; i++) {
                for (int j = 0; j < columns.length; j++) {
                    // String concatenation turns each cell into text, so a null value becomes the
                    // text "null".
                    String item = "" + table.getValueAt(rows[i], columns[j]);
                    sketch = sketch + item;
                    if (j < (columns.length - 1)) {
                        sketch = sketch + "\t"; // tab seperator
                    }
                }

                // Rows are separated by newlines with none after the last one. Example: two rows
                // of three columns give six cells, tabs between the cells of a row and a single
                // newline between the two rows.
                if (i < (rows.length - 1)) {
                    sketch = sketch + "\n";
                }
            }
            return new StringSelection(header + sketch);
        }

    }

}
