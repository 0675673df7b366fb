/*
 * Writes the rows of a JTable to a temporary comma-separated file on a background thread and opens
 * it with the desktop's default handler. There are three paths: run, started by start, takes each
 * cell's text from its column renderer on the event thread; export formats raw values through
 * formatCellValue; exportAccountSummary writes each value's toString. Each path keeps only columns
 * with a positive preferred width that tableObject, when set, marks exportable. Each pauses the
 * TableUpdater while writing, ends every field with a comma, and logs a caught exception before
 * showing an error dialog.
 */
package com.fenmetor.pro.ui.dfntable.ExportToExcel;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.awt.Desktop;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ExcelExporter implements Runnable {

    File exportFile;
    Desktop desktop;
    JTable table;

    /**
     * Chooses both the temp-file suffix and the line ending: csv rows end with \n, txt rows with
     * the line.separator system property.
     */
    public static enum ExportType {

        txt,
        csv
    }
    /**
     * Optional column metadata indexed by model column; when it is null, every column with a
     * positive preferred width is exported.
     */
    DfnTableObject tableObject;
    ExportType exportType = ExportType.csv;
    TableUpdater tableUpdater = null;
    /**
     * Per-instance formatter applied in formatCellValue to values whose rendering id maps to
     * common type 8.
     */
    private SimpleDateFormat viewTimeFormat = new SimpleDateFormat(Constants.VIEW_TIME_PATTERN);

    /**
     * Leaves exportType at csv and tableObject null, so no column is filtered out for
     * exportability.
     */
    public ExcelExporter(JTable table) {
        this.table = table;
        tableObject = null;
    }

    public ExcelExporter(JTable table, DfnTableObject txtTable, ExportType exportType) {
        this.table = table;
        this.tableObject = txtTable;
        this.exportType = exportType;
    }

    /**
     * @param updater Table Updater to stop table updating while exporting
     */
    public void setTableUpdater(TableUpdater updater) {
        // Null, the default, means the export writes without pausing any updates.
        tableUpdater = updater;
    }

    /** Renders the cell twice in a row on the event thread and gives both texts. */
    private String[] renderTwice(final TableCellRenderer renderer, final Object value, final int row, final int column) throws Exception {
        // Shared with the Runnable so the texts produced on the event thread can be read back by
        // the calling thread.
        final String[] text = new String[2];
        Runnable render = new Runnable() {

            @Override
            public void run() {
                // Each call expects a JLabel component; any other component type throws
                // ClassCastException.
                text[0] = ((JLabel) renderer.getTableCellRendererComponent(
                        table, value, false, false, row, column)).getText();
                text[1] = ((JLabel) renderer.getTableCellRendererComponent(
                        table, value, false, false, row, column)).getText();
            }
        };
        // invokeAndWait cannot be called from the event dispatch thread itself, so in that case
        // the renderer runs directly.
        if (SwingUtilities.isEventDispatchThread()) {
            render.run();
            return text;
        }
        try {
            SwingUtilities.invokeAndWait(render);
        } catch (InvocationTargetException e) {
            // A cast failure inside the Runnable is unwrapped so the caller's ClassCastException
            // handler writes an empty field. Other causes propagate and end the export with the
            // failure dialog.
            if (e.getCause() instanceof ClassCastException) {
                throw (ClassCastException) e.getCause();
            }
            throw e;
        }
        return text;
    }

    /**
     * Starts Export Process in a separate thread
     */
    public void start() {
        // The export runs off the event thread; the shared renderers are called on the event thread.
        Thread thread = new Thread(this, " Excel Exporter....");
        thread.start();
    }

    @Override
    public void run() {
        boolean paintException = false;
        FileWriter writer = null;
        try {
            // createTempFile puts a unique part between the prefix and the suffix, so repeated
            // exports get distinct files.
            if (exportType == ExportType.csv) {
                exportFile = File.createTempFile("ExportExcel", ".csv");
            } else if (exportType == ExportType.txt) {
                exportFile = File.createTempFile("ExportTxt", ".txt");
            }

            table.getModel();
            // FileWriter encodes text with the JVM's default charset.
            writer = new FileWriter(exportFile);

            if (tableUpdater != null) {
                // Updates are paused only after the file has opened; if the export fails before
                // resumeUpdate, updates are resumed in the finally block.
                tableUpdater.stopUpdate();
            }

            // The header holds the view's column names in view order, each followed by a comma, so
            // the line ends with a trailing comma just as the data rows do.
            for (int i = 0; i < table.getColumnCount(); i++) {
                // Width and exportability are checked for the view column, with the view index
                // mapped to the model index for the tableObject lookup.
                if ((table.getColumnModel().getColumn(i).getPreferredWidth() > 0)
                        && ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {
                    writer.write(table.getColumnName(i) + ",");
                }
            }
            if (exportType == ExportType.csv) {
                writer.write("\n");
            } else if (exportType == ExportType.txt) {
                writer.write(System.getProperty("line.separator"));
            }
            // The row count is read once, and cells are read in view coordinates through
            // table.getValueAt.
            for (int j = 0, rowCount = table.getRowCount(); j < rowCount; j++) {
                for (int i = 0; i < table.getColumnCount(); i++) {
                    TableColumn tableColumn = table.getColumnModel().getColumn(i);

                    // This is the same test as in the header loop, which keeps each data row's
                    // fields aligned with the header names.
                    if ((tableColumn.getPreferredWidth() > 0) && ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {
                        TableCellRenderer renderer = tableColumn.getCellRenderer();
                        String strVal = "";
                        String valHelper = "";
                        String convertedValue = "";
                        Object value = table.getValueAt(j, i);
                        try {
                            String[] rendered = renderTwice(renderer, value, j, i);
                            // The text is trimmed and stripped of commas so it cannot split a
                            // field; for example, a rendered "  1,234.50  " becomes 1234.50.
                            valHelper = rendered[0].trim();
                            strVal = valHelper.replaceAll(",", "");
                            // Two matching renderings are used as they are. A renderer whose text
                            // differs between two consecutive calls is instead asked once more
                            // through a new instance.
                            if (strVal.equals(rendered[1].trim().replaceAll(",", ""))) {
                                convertedValue = strVal;
                            } else {
                                // text differs between renderings, so render with a fresh renderer instance
                                try {
                                    // The new instance comes from the class's no-argument
                                    // constructor through reflection and is called on this worker
                                    // thread. If that fails, as it does for a private constructor,
                                    // the error is logged and the field stays empty.
                                    Class cl = Class.forName(renderer.getClass().getName());
                                    convertedValue = ((JLabel) renderer.getClass().getMethod(
                                            "getTableCellRendererComponent", new Class[]{
                                                JTable.class, Object.class, boolean.class, boolean.class, int.class, int.class}).invoke(
                                            cl.newInstance(), new Object[]{
                                                table, value, false, false, j, i})).getText().trim().replaceAll(",", "");
                                } catch (Exception e) {
                                    DFNLogger.error(ExcelExporter.class, "", e);
                                }
                            }
                        } catch (java.lang.ClassCastException c) {
                            convertedValue = "";
                        }
                        writer.write(convertedValue + ",");
                    }
                }
                if (exportType == ExportType.csv) {
                    writer.write("\n");
                } else if (exportType == ExportType.txt) {
                    writer.write(System.getProperty("line.separator"));
                }
            }

            writer.close();
            // Setting writer to null marks success, so the finally block neither closes it again
            // nor resumes the updater a second time.
            writer = null;

            if (tableUpdater != null) {
                tableUpdater.resumeUpdate();
            }

            // Desktop.getDesktop throws on platforms without desktop support, and the catch below
            // turns that into the failure dialog.
            desktop = Desktop.getDesktop();
            desktop.open(exportFile);

        } catch (IOException e) {
            paintException = true;
            DFNLogger.error(ExcelExporter.class, "", e);
        } catch (Exception e) {
            paintException = true;
            DFNLogger.error(ExcelExporter.class, "", e);
        } finally {
            // If createTempFile or the FileWriter constructor failed, writer is still null and
            // this block is skipped; the updater had not been paused yet in that case.
            if (writer != null) {
                if (tableUpdater != null) {
                    tableUpdater.resumeUpdate();
                }
                try {
                    writer.close();
                } catch (IOException e) {
                    DFNLogger.error(ExcelExporter.class, "", e);
                } catch (Exception e) {
                    DFNLogger.error(ExcelExporter.class, "", e);
                }
            }
        }
        // The dialog is shown only after the finally block has run.
        if (paintException) {
            JOptionPane.showMessageDialog(null,
                    Language.getString("EXPORT_EXCEL_FAILED"),
                    Language.getString("EXPORT_TO_EXCEL"), JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Create a temp file for export and open it in default handler in a separate thread
     */
    public void export() {

        // Uses the same file, header and pause handling as run, but each field is built from the
        // raw cell value instead of renderer text, and the thread is named export.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean paintException = false;
                FileWriter writer = null;
                try {

                    if (exportType == ExportType.csv) {
                        exportFile = File.createTempFile("ExportExcel", ".csv");
                    } else if (exportType == ExportType.txt) {
                        exportFile = File.createTempFile("ExportTxt", ".txt");
                    }

                    table.getModel();
                    writer = new FileWriter(exportFile);

                    if (tableUpdater != null) {
                        tableUpdater.stopUpdate();
                    }

                    for (int i = 0; i < table.getColumnCount(); i++) {
                        if ((table.getColumnModel().getColumn(i).getPreferredWidth() > 0)
                                && ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {
                            writer.write(table.getColumnName(i) + ",");
                        }
                    }
                    if (exportType == ExportType.csv) {
                        writer.write("\n");
                    } else if (exportType == ExportType.txt) {
                        writer.write(System.getProperty("line.separator"));
                    }
                    for (int j = 0, rowCount = table.getRowCount(); j < rowCount; j++) {
                        for (int i = 0; i < table.getColumnCount(); i++) {
                            if (!(table.getColumnModel().getColumn(i).getPreferredWidth() > 0)
                                    || !((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {
                                continue;
                            }
                            if ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable())) {

                                // formatCellValue indexes tableObject by model column, and a null
                                // tableObject throws; a null cell value is written as an empty
                                // field.
                                Object cellValue = table.getValueAt(j, i);
                                // The model index, not the view index, selects the column
                                // metadata, so a moved column is still formatted with its own
                                // type.
                                Object formattedObj = cellValue == null ? "" : formatCellValue(
                                        table.getColumnModel().getColumn(i).getModelIndex(), cellValue);
                                // The value's toString is written unchanged, without the trimming
                                // and comma stripping that run applies.
                                String convertedValue = formattedObj.toString();

                                writer.write(convertedValue + ",");
                            }

                        }
                        if (exportType == ExportType.csv) {
                            writer.write("\n");
                        } else if (exportType == ExportType.txt) {
                            writer.write(System.getProperty("line.separator"));
                        }

                    }
                    writer.close();
                    writer = null;

                    if (tableUpdater != null) {
                        tableUpdater.resumeUpdate();
                    }

                    desktop = Desktop.getDesktop();
                    desktop.open(exportFile);

                } catch (IOException e) {
                    paintException = true;
                    DFNLogger.error(ExcelExporter.class, "", e);
                } catch (Exception e) {
                    paintException = true;
                    DFNLogger.error(ExcelExporter.class, "", e);
                } finally {
                    if (writer != null) {
                        if (tableUpdater != null) {
                            tableUpdater.resumeUpdate();
                        }
                        try {
                            writer.close();
                        } catch (IOException e) {
                            DFNLogger.error(ExcelExporter.class, "", e);
                        } catch (Exception e) {
                            DFNLogger.error(ExcelExporter.class, "", e);
                        }
                    }
                }
                if (paintException) {
                    JOptionPane.showMessageDialog(null,
                            Language.getString("EXPORT_EXCEL_FAILED"),
                            Language.getString("EXPORT_TO_EXCEL"), JOptionPane.ERROR_MESSAGE);
                }

            }
        }, "export");
        thread.start();

    }

    final Object formatCellValue(int colNumber, Object value) {

        // Column metadata is looked up by model index, and DfnRenderingManger maps its rendering
        // id to a common type.
        int renderingId = tableObject.getColumns()[colNumber].getRenderingId();
        int objectType = DfnRenderingManger.getObjectCommonType(renderingId);


        // A Stock value is exported as an empty field whatever the column's type.
        if (value instanceof Stock) {
            return "";
        }

        switch (objectType) {
            case 8:
                // For common type 8, viewTimeFormat accepts a Date or a Number of epoch
                // milliseconds; any other value throws IllegalArgumentException, which ends the
                // export with the failure dialog.
                value = viewTimeFormat.format(value);
                break;
        }

        // Values of every other type are returned unchanged and written with toString.
        return value;
    }

    /**
     * Writes rows without a header line, using each value's toString; a null cell is written as
     * an empty field.
     */
    public void exportAccountSummary() {
        // Values go straight to toString without type formatting, so tableObject is consulted only
        // for the column filter and may be null.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean paintException = false;
                FileWriter writer = null;
                try {

                    if (exportType == ExportType.csv) {
                        exportFile = File.createTempFile("ExportExcel", ".csv");
                    } else if (exportType == ExportType.txt) {
                        exportFile = File.createTempFile("ExportTxt", ".txt");
                    }

                    table.getModel();
                    writer = new FileWriter(exportFile);

                    if (tableUpdater != null) {
                        tableUpdater.stopUpdate();
                    }

                    for (int j = 0, rowCount = table.getRowCount(); j < rowCount; j++) {
                        for (int i = 0; i < table.getColumnCount(); i++) {
                            if (!(table.getColumnModel().getColumn(i).getPreferredWidth() > 0)
                                    || !((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable()))) {
                                continue;
                            }
                            if ((tableObject == null) || ((tableObject != null) && tableObject.getColumns()[table.getColumnModel().getColumn(i).getModelIndex()].isExportable())) {
                                Object cellValue = table.getValueAt(j, i);
                                String convertedValue = cellValue == null ? "" : cellValue.toString();
                                writer.write(convertedValue + ",");
                            }

                        }
                        if (exportType == ExportType.csv) {
                            writer.write("\n");
                        } else if (exportType == ExportType.txt) {
                            writer.write(System.getProperty("line.separator"));
                        }

                    }
                    writer.close();
                    // Setting writer to null lets the finally block skip a second close.
                    writer = null;

                    if (tableUpdater != null) {
                        tableUpdater.resumeUpdate();
                    }

                    desktop = Desktop.getDesktop();
                    desktop.open(exportFile);

                } catch (IOException e) {
                    paintException = true;
                    DFNLogger.error(ExcelExporter.class, "", e);
                } catch (Exception e) {
                    paintException = true;
                    DFNLogger.error(ExcelExporter.class, "", e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            DFNLogger.error(ExcelExporter.class, "", e);
                        } catch (Exception e) {
                            DFNLogger.error(ExcelExporter.class, "", e);
                        }
                    }
                }
                if (paintException) {
                    JOptionPane.showMessageDialog(null,
                            Language.getString("EXPORT_EXCEL_FAILED"),
                            Language.getString("EXPORT_TO_EXCEL"), JOptionPane.ERROR_MESSAGE);
                }

            }
        });
        thread.start();
    }
}
