package com.fenmetor.optionchain.action;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

/**
 * Copies the selected rows of a table to the clipboard as tab-separated lines, in view order and
 * without the hidden (zero-width) columns, optionally headed by the column names. In cell
 * selection mode only the selected cells get a value.
 */
public class CopyTableAction implements ActionListener {

    private static final String TAB = "\t";
    /**
     * Lines end with the platform's line separator.
     */
    private final String lineSeparator = System.getProperty("line.separator");
    private final boolean withHeaders;
    private final JTable table;

    public CopyTableAction(boolean withHeaders, JTable table) {
        this.withHeaders = withHeaders;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        StringBuilder text = new StringBuilder();
        int columnCount = table.getColumnCount();
        if (withHeaders) {
            // Row -1 makes appendLine write the column names before any data.
            appendLine(text, -1, columnCount);
        }
        // Rows and columns are view indices, so the copy follows the on-screen sort and column
        // order. With no rows selected, only the header line is copied, or an empty string.
        for (int row : table.getSelectedRows()) {
            appendLine(text, row, columnCount);
        }
        // No clipboard owner is given, so nothing is notified when the contents are replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }

    /**
     * Appends one line; row -1 writes the column names.
     */
    private final void appendLine(StringBuilder text, int row, int columnCount) {
        boolean first = true;
        for (int column = 0; column < columnCount; column++) {
            // Zero-width columns count as hidden and are skipped in both the header and the data
            // lines.
            if (table.getColumnModel().getColumn(column).getWidth() <= 0) {
                continue;
            }
            // Tabs go only between written columns, so a skipped column leaves no empty field.
            if (!first) {
                text.append(TAB);
            }
            first = false;
            if (row < 0) {
                text.append(table.getColumnName(column));
            } else if (!table.getCellSelectionEnabled() || table.isCellSelected(row, column)) {
                Object value = table.getValueAt(row, column);
                // A null value becomes an empty field. Other values are trimmed.
                text.append(value == null ? "" : String.valueOf(value).trim());
            }
        }
        text.append(lineSeparator);
    }
}
