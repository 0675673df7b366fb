/*
 * Copies the selected rows of a DfnTable to the system clipboard as tab-separated text, one line
 * per row, optionally preceded by a line of localized column headers. actionPerformed builds a
 * TableTransferable through getTransferable and hands it to the clipboard. A column is copied only
 * when its width is above zero. In cell-selection mode only the selected cells within those
 * columns are copied. View row and column indexes are converted to model indexes before values are
 * read, so sorting or reordering columns in the view does not change which data is copied.
 */
package com.fenmetor.pro.ui.topstocks.listeners;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TableCopyListener implements ActionListener {
    private boolean includeHeaders;
    private DfnTable table;
    /**
     * Platform line separator, so row breaks are "\r\n" on Windows and "\n" elsewhere.
     */
    private String lineSeparator = System.getProperty("line.separator");
    private static final String COLUMN_SEPARATOR = "\t";

    public TableCopyListener(DfnTable table, boolean includeHeaders) {
        this.table = table;
        this.includeHeaders = includeHeaders;
    }

    /**
     * Builds the text in one pass: the header line first, then each selected row in selection
     * order. The text is stored only under stringFlavor. Nothing is stored when the text is empty,
     * so getTransferData then returns null.
     */
    public TableTransferable getTransferable() {
        boolean cellSelectionEnabled = this.table.getTable().getCellSelectionEnabled();
        int[] selectedRows = this.table.getTable().getSelectedRows();
        TableTransferable tableTransferable = new TableTransferable(this);
        tableTransferable.setDragSource(this.table.getTable());
        if (selectedRows != null) {
            tableTransferable.setFlavors(new DataFlavor[]{DataFlavor.stringFlavor});
            StringBuilder stringBuilder = new StringBuilder("");
            if (this.includeHeaders) {
                int count = 0;
                if (cellSelectionEnabled) {
                    // In cell-selection mode headers come from the selected view column indexes,
                    // mapped to model indexes in the table object's column list.
                    for (int i : this.table.getTable().getSelectedColumns()) {
                        stringBuilder.append(Language.getString(this.table.getDfnTableObject().getColumns()[this.table.getTable().convertColumnIndexToModel(i)].getColumnNameID()));
                        stringBuilder.append(COLUMN_SEPARATOR);
                        count++;
                    }
                } else {
                    // Without cell selection the header covers every column of nonzero width in
                    // view order, matching the columns copied for each row below.
                    for (int i = 0; i < this.table.getTable().getColumnCount(); i++) {
                        if (this.table.getTable().getColumnModel().getColumn(i).getWidth() > 0) {
                            stringBuilder.append(Language.getString(this.table.getDfnTableObject().getColumns()[this.table.getTable().convertColumnIndexToModel(i)].getColumnNameID()));
                            stringBuilder.append(COLUMN_SEPARATOR);
                            count++;
                        }
                    }
                }
                // Drops the tab after the last header, so for headers A and B the text "A\tB\t"
                // becomes "A\tB". The count check means nothing is removed when no header was
                // appended.
                if (count > 0) {
                    stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                }

                stringBuilder.append(this.lineSeparator);
            }
            for (int i : selectedRows) {
                for (int j = 0; j < this.table.getTable().getColumnCount(); j++) {
                    if (this.table.getTable().getColumnModel().getColumn(j).getWidth() > 0) {
                        try {
                            int modelColumn = this.table.getTable().convertColumnIndexToModel(j);
                            if (this.table.getTable().getColumnModel().getColumn(j).getWidth() > 0) {

                                // With cell selection on, only cells marked selected are copied,
                                // so a row can contribute fewer cells than there are visible
                                // columns. With it off, every visible cell of the row is copied.
                                if (!cellSelectionEnabled || this.table.getTable().isCellSelected(i, j)) {
                                    int modelRow = this.table.getTable().convertRowIndexToModel(i);
                                    Object value = this.table.getTable().getModel().getValueAt(modelRow, modelColumn);
                                    if (value != null) {
                                        // Matching uses exact classes. Strings, integers, booleans
                                        // and longs are copied as their trimmed text, and doubles
                                        // go through a decimal format. Any other type adds no text
                                        // but still gets its tab below.
                                        if (value.getClass() == String.class) {
                                            stringBuilder.append(String.valueOf(value).trim());
                                        } else if (value.getClass() == Double.class) {
                                            // The decimal format is chosen by the int the model
                                            // returns for row 0, column -1, and that format
                                            // applies to every double in the copy.
                                            stringBuilder.append(String.valueOf(DfnRenderingManger.getDecimalFormat((int) this.table.getTable().getModel().getValueAt(0, -1)).format(value)).trim());
                                        } else if (value.getClass() == Integer.class) {
                                            stringBuilder.append(String.valueOf(value).trim());
                                        } else if (value.getClass() == Boolean.class) {
                                            stringBuilder.append(String.valueOf(value).trim());
                                        } else if (value.getClass() == Long.class) {
                                            stringBuilder.append(String.valueOf(value).trim());
                                        }
                                    } else {
                                        stringBuilder.append("");
                                    }
                                    // Every copied cell, including null ones, is followed by a
                                    // tab, so each row line ends with a tab before the line
                                    // separator.
                                    stringBuilder.append(COLUMN_SEPARATOR);
                                }
                            }
                        } catch (Exception e) {
                            // A failure on one cell is logged and only that cell is skipped; the
                            // rest of the row and all later rows are still copied.
                            DFNLogger.error(TableCopyListener.class, "", e);
                        }
                    }
                }
                stringBuilder.append(this.lineSeparator);
            }

            if (stringBuilder.length() > 0) {
                tableTransferable.putData(DataFlavor.stringFlavor, stringBuilder.toString());
            }
        }
        return tableTransferable;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Passing null as the clipboard owner means no notification arrives when other content
        // replaces the copy.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(this.getTransferable(), null);
    }
}
