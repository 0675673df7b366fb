/*
 * Builds clipboard content from the watchlist table's selection: tab-separated text for the
 * selected rows, optionally preceded by a header line, plus a rendered image for each selected
 * quick-view panel row. getTransferable walks the selected view rows and treats each as a panel, a
 * stock row or a group header. Stock cells are formatted through the column's watchlist renderer,
 * so the copied text matches what the table shows. Columns of zero width count as hidden and are
 * left out of both the header and the data lines, and actionPerformed puts the result on the
 * system clipboard.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTransferable;
import com.fenmetor.pro.ui.tabpreview.ImageUtils;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.fenmetor.pro.ui.watchlist.WatchlistTable;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;
import com.jidesoft.grid.Row;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

public class CopyWatchlistAction implements ActionListener {

    private WatchlistMediator context;
    /**
     * Platform line separator that ends each copied line, so text pasted elsewhere on the same
     * system splits into rows.
     */
    private String lineSeparator = System.getProperty("line.separator");
    //table separator
    private static final String TAB_DELIMITER = "\t";
    /**
     * Stays false when the single-argument constructor is used; only the no-argument
     * getTransferable reads it.
     */
    private boolean includeHeaders;

    public CopyWatchlistAction(WatchlistMediator context, boolean includeHeaders) {
        this.context = context;
        this.includeHeaders = includeHeaders;
    }

    public CopyWatchlistAction(WatchlistMediator context) {
        this.context = context;
    }


    /**
     * Uses the header choice fixed at construction; actionPerformed copies through this overload.
     */
    public DfnTransferable getTransferable() {
        return getTransferable(includeHeaders);
    }

    /**
     * The returned transferable always has the table as its drag source. When getSelectedRows
     * returns null it carries no flavors and no content. Otherwise each selected row adds its
     * part: an image for a panel, one tab-joined line for a stock row, or its name for a group
     * header. Rows that are not WatchlistRow instances add nothing.
     */
    public DfnTransferable getTransferable(boolean includeHeaders) {
        WatchlistTable table = context.getWatchlistTable();
        boolean cellSelectionEnabled = table.getCellSelectionEnabled();
        int[] selectedRows = table.getSelectedRows();
        DfnTransferable transListener = new DfnTransferable();
        transListener.setDragSource(context.getWatchlistTable());


        if (selectedRows != null) {
            // Both flavors are advertised even when no panel row is selected; image content is
            // only added per panel row below.
            transListener.setFlavors(new DataFlavor[]{DataFlavor.stringFlavor, DataFlavor.imageFlavor});
            StringBuilder tableContents = new StringBuilder("");
            if (includeHeaders) {
                int copyColCount = 0;
                // In cell selection mode the header lists the selected visible columns; otherwise it lists
                // every visible column.
                if (cellSelectionEnabled) {

                    for (int colIndex : table.getSelectedColumns()) {
                        if (table.getColumnModel().getColumn(colIndex).getWidth() <= 0) { continue; } //hidden columns should not be copied
                        tableContents.append(Language.getNativeString(table.getColumnModel().getColumn(colIndex).getHeaderValue().toString()));
                        tableContents.append(TAB_DELIMITER);
                        copyColCount++;
                    }
                } else {
                    for (int col = 0; col < table.getColumnCount(); col++) {
                        if (table.getColumnModel().getColumn(col).getWidth() > 0) { //hidden columns should not be copied
                            tableContents.append(Language.getNativeString(table.getColumnModel().getColumn(col).getHeaderValue().toString()));
                            tableContents.append(TAB_DELIMITER);
                            copyColCount++;
                        }
                    }
                }
                // Each column appends a trailing tab, so the last character is dropped:
                // "Symbol\tLast\t" becomes "Symbol\tLast". The count check keeps an empty header
                // from deleting an earlier character.
                if (copyColCount > 0) {
                    tableContents.replace(tableContents.length() - 1, tableContents.length(), "");
                }
                // The separator is appended even when no column qualified, so the header always
                // takes one line.
                tableContents.append(lineSeparator);
            }
            for (int symbolCount = 0; symbolCount < selectedRows.length; symbolCount++) {
                // selectedRows holds view indexes, and getRowAt resolves them in view order.
                Row rowObj = table.getRowAt(selectedRows[symbolCount]);
                if (rowObj instanceof WatchlistRow) {
                    WatchlistRow row = (WatchlistRow) rowObj;
                    if (row.isPanel()) {
                        try {
                            BufferedImage image = ImageUtils.toImage(row.getQuickViewPane());

                            transListener.addContent(DataFlavor.imageFlavor, image);
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                        }
                    } else if (row.isStock()) {
                        try {
                            JLabel label = new JLabel();
                            int copyColCount = 0;
                            // All view columns are walked. In row-selection mode every visible
                            // column is copied, while in cell-selection mode only the selected
                            // cells of this row are.
                            for (int col = 0; col < table.getColumnCount(); col++) {
                                int modelColIndex = table.convertColumnIndexToModel(col);//view column index to model column index
                                // The column definition is looked up by model index, so columns
                                // that were moved in the view still map to the right definition.
                                DfnColumnObject columnObject = context.getWatchlistModel().getDfnObject().getColumns()[modelColIndex];
                                if (table.getColumnModel().getColumn(col).getWidth() > 0) { //hidden columns should not be copied
                                    if ((!cellSelectionEnabled || (cellSelectionEnabled && table.isCellSelected(selectedRows[symbolCount], col)))) {
                                        Object value;
                                        // The view row is converted because the model's order can
                                        // differ from what is shown, for example after sorting.
                                        int modelRowIndex = table.convertRowIndexToModel(selectedRows[symbolCount]);//view row index to model row index
                                        // Model column 0 is read by its index, and any other
                                        // column is read with the index negated minus one: model
                                        // column 3 is requested as -4.
                                        if (modelColIndex == 0) {
                                            value = table.getModel().getValueAt(modelRowIndex, modelColIndex);
                                            // Values that SharedMethods.isValueApplicable rejects
                                            // are copied as 0.
                                            value = SharedMethods.isValueApplicable(value) ? value : 0;
                                        } else {
                                            value = table.getModel().getValueAt(modelRowIndex, -modelColIndex - 1);
                                            value = SharedMethods.isValueApplicable(value) ? value : 0;
                                        }
                                        TableCellRenderer renderer = table.getColumnModel().getColumn(col).getCellRenderer();
                                        // For watchlist renderers, applyTextStyle writes the
                                        // display text into the scratch label, which is reused for
                                        // every cell of this row. The trimmed text is then copied.
                                        if (renderer instanceof BaseWatchlistRenderer) {
                                            ((BaseWatchlistRenderer)renderer).applyTextStyle(selectedRows[symbolCount], value, columnObject, label, table);
                                            if (label.getText() != null) {//label text may be null
                                                tableContents.append(label.getText().trim());
                                            } else {
                                                tableContents.append("");
                                            }
                                        } else {
                                            // Any other renderer gets the raw value's toString,
                                            // and an empty string for null.
                                            tableContents.append((value != null) ? value.toString() : "");
                                        }
                                        tableContents.append(TAB_DELIMITER);
                                        copyColCount++;
                                    }
                                }
                            }
                            // Removes the trailing tab, as in the header line.
                            if (copyColCount > 0) {
                                tableContents.replace(tableContents.length() - 1, tableContents.length(), "");
                            }
                            tableContents.append(lineSeparator);
                        } catch (Exception ex) {
                            DFNLogger.error(this.getClass(), "", ex);
                        }
                    } else if (row.isGroupHeader()) {
                        // A group header is copied as its name alone, with no tab-separated cells.
                        tableContents.append(row.getName());
                        tableContents.append(lineSeparator);
                    }
                }
            }

            // Text content is attached only if something was written, so a selection of panels
            // alone yields an image without text.
            if (tableContents.length() > 0) {
                transListener.addContent(DataFlavor.stringFlavor, tableContents.toString());
            }

        }
        return transListener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null owner means nothing is notified when other content later replaces this on the
        // clipboard.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(getTransferable(), null);
    }
}
