/*
 * Copies a JTable into a Word document built with Apache POI and opens it with the desktop's
 * default handler. start runs the export on a new thread, and the table is read on the event
 * dispatch thread. The result is one header row of column names and one document row per table
 * row, with cell text taken from each column's renderer. Only columns with a positive preferred
 * width that tableObject, when set, marks exportable are kept. The document is then written to a
 * temp file off the event thread, and failures are only logged.
 */
package com.fenmetor.pro.ui.dfntable.ExportToExcel;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.watchlist.WatchlistCellRenderer;
import com.fenmetor.pro.ui.watchlist.TrendCellRenderer;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;

public class WordExporter implements Runnable {

    private File outputFile;
    private Desktop desktop;
    private JTable table;
    private DfnTableObject tableObject;

    /**
     * @param table JTable to be exported
     */
    public WordExporter(JTable table) {
        this.table = table;
        tableObject = null;
    }

    /**
     * tableObject is indexed by model column to decide which columns are exportable; the
     * one-argument constructor leaves it null, so every visible column is kept.
     */
    public WordExporter(JTable table, DfnTableObject txtTable) {
        this.table = table;
        this.tableObject = txtTable;
    }

    /**
     * start Word exporting process
     */
    public void start() {

        Thread thread = new Thread(this, " Word Exporter....");
        thread.start();
    }

    @Override
    public void run() {

        try {

            outputFile = File.createTempFile("ExportWord", ".doc");
            final XWPFDocument document = new XWPFDocument();
            // The table, its model and its renderers are read on the event dispatch thread.
            SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
            int tableRow = 0;
            int tableColumn = 0;

            // createTable starts with one row holding one cell, which the first header fills.
            XWPFTable documentTable = document.createTable();
            XWPFTableRow row = documentTable.getRow(tableRow);


            for (int i = 0; i < table.getColumnCount(); i++) {
                if ((table.getColumnModel().getColumn(i).getPreferredWidth() > 0) && ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {

                    // Column 0 fills the cell createTable provided. Each later kept column appends
                    // a cell, and tableColumn, which counts the headers written so far, points at
                    // it.
                    if (i == 0) {
                        row.getCell(0).setText(table.getColumnName(0));
                    } else {
                        row.addNewTableCell();
                        row.getCell(tableColumn).setText(table.getColumnName(i));

                    }

                    tableColumn++;

                }
            }

            for (int j = 0; j < table.getRowCount(); j++) {
                // createRow gives the new row as many cells as the header row has, so
                // getCell(cellId) exists for every kept column.
                XWPFTableRow newRow = documentTable.createRow();
                tableRow++;
                int cellId = 0;
                for (int i = 0; i < table.getColumnCount(); i++) {
                    TableColumn tableColumn1 = table.getColumnModel().getColumn(i);

                    if ((tableColumn1.getPreferredWidth() > 0) && ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {
                        TableCellRenderer renderer = tableColumn1.getCellRenderer();
                        // The renderer is called with isSelected and hasFocus false, so the text
                        // is that of an unselected, unfocused row.
                        Component component = renderer.getTableCellRendererComponent(table, table.getValueAt(j, i), false, false, j, i);

                        // Label renderers give their text, except TrendCellRenderer, whose
                        // component's toString is used. A WatchlistCellRenderer that is not a
                        // JLabel also uses toString, and any other renderer leaves the cell empty.
                        if (renderer instanceof JLabel) {
                            if (renderer instanceof TrendCellRenderer) {
                                newRow.getCell(cellId).setText(component.toString());
                            } else {
                                JLabel lbl = (JLabel) component;
                                newRow.getCell(cellId).setText(lbl.getText());
                            }
                        } else if (renderer instanceof WatchlistCellRenderer) {
                            newRow.getCell(cellId).setText(component.toString());
                        }
                        // cellId advances even when no text was set, which keeps later values
                        // under their own headers.
                        cellId++;
                    }
                }
            }
            }
            });

            // Writing runs after invokeAndWait has returned, on this worker thread, once the
            // document is complete.
            writeDocument(outputFile.getPath(), document);

            desktop = Desktop.getDesktop();
            desktop.open(outputFile);

        } catch (IOException e) {
            DFNLogger.error(WordExporter.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(WordExporter.class, "", e);
        }
    }

    /**
     * Logs I/O failures instead of throwing them, so run still goes on to open the file
     * afterwards.
     */
    private final void writeDocument(String file, XWPFDocument document) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException ex) {
            DFNLogger.error(WordExporter.class, "", ex);
        }

        try {
            document.write(out);
            out.close();
        } catch (FileNotFoundException ex) {
            DFNLogger.error(WordExporter.class, "", ex);
        } catch (IOException ex) {
            DFNLogger.error(WordExporter.class, "", ex);
        }
    }
}
