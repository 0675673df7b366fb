/*
 * Displays performance data in a JideTable whose column 0 is a row header and whose other columns
 * follow the DfnTableObject configuration. The constructor builds the table and its
 * PerformanceTableModel, then configureTable sets headers, renderers and widths in that order.
 * PerformancePlugin sets the decimal count and then calls setDataTable on the event thread;
 * setDataTable replaces the model data, refreshes the view and resizes the columns.
 */
package com.fenmetor.descriptionpage.performance;

import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.DfnTableHeaderRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableCellRenderer;

public class PerformanceTablePanel extends JPanel implements UpdatableTable {
    private JideTable table;
    private PerformanceTableModel model;
    /**
     * Used for the row height, the header height and the minimum-size sum.
     */
    private int rowHeight = 20;
    private DfnTableObject tableObject;
    private static final String ROW_HEADER_COL_ID = "ROW_HEADER_COL";

    public PerformanceTablePanel(DfnTableObject tableObject) {
        this.tableObject = tableObject;
        table = new JideTable();
        table.setFocusable(false);
        table.setRowHeight(rowHeight);
        table.setIntercellSpacing(new Dimension(0, 0));
        setLayout(new BorderLayout(0, 0));
        // The header is added by hand because a table outside a JScrollPane does not show its
        // header by itself.
        add(BorderLayout.NORTH, table.getTableHeader());
        add(BorderLayout.CENTER, table);
        table.setDragEnabled(false);
        table.getTableHeader().setDefaultRenderer(new DfnTableHeaderRenderer());
        table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getWidth(), rowHeight));
        table.setLoadSelectionOnTableDataChanged(true);
        table.setRowSelectionAllowed(false);
        model = new PerformanceTableModel(tableObject);
        table.setModel(model);
        configureTable();
        // These values are read before layout. For example, if the header height still reads 0 and
        // the model has 5 rows, the minimum height is 0 + 5*20 + 22 = 122.
        setMinimumSize(new Dimension(table.getWidth(), table.getTableHeader().getHeight() + (table.getRowCount() * rowHeight) + 22));
    }

    /**
     * Collapses view columns 5 and 6 by setting their minimum, maximum and preferred widths to 0.
     * The columns stay in the column model.
     */
    public void removeColsForForex() {
        table.getColumnModel().getColumn(6).setMinWidth(0);
        table.getColumnModel().getColumn(6).setMaxWidth(0);
        table.getColumnModel().getColumn(6).setPreferredWidth(0);
        table.getColumnModel().getColumn(5).setMinWidth(0);
        table.getColumnModel().getColumn(5).setMaxWidth(0);
        table.getColumnModel().getColumn(5).setPreferredWidth(0);
    }

    private final void configureTable() {
        configureHeaders();
        configureRenderers();
        setColumnSizes();
    }

    private final void configureHeaders() {
        // Column 0 gets a blank heading. Each configured column is then found by its own column
        // index and given its localized name.
        table.getColumnModel().getColumn(0).setIdentifier(ROW_HEADER_COL_ID);
        table.getColumnModel().getColumn(0).setHeaderValue("");
        for (DfnColumnObject column : tableObject.getColumns()) {
            table.getColumnModel().getColumn(column.getColumnIndex()).setIdentifier(column.getColumnId());
            table.getColumnModel().getColumn(column.getColumnIndex()).setHeaderValue(Language.getString(column.getColumnNameID()));
        }
    }

    private final void configureRenderers() {
        DfnColumnObject[] columns = tableObject.getColumns();
        // Array position i maps to view column i+1 because column 0 is the row header; for
        // example, the first configured renderer goes on view column 1.
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject column = columns[i];
            DefaultTableCellRenderer renderer = DfnRenderingManger.getDfnRenderer(column.getRenderingId());
            table.getColumnModel().getColumn(i + 1).setCellRenderer(renderer);
        }
        // renderer for the row header column
        table.getColumnModel().getColumn(0).setCellRenderer(DfnRenderingManger.getDfnRenderer(124));
    }


    public void setColumnSizes() {
        DfnColumnObject[] columns = tableObject.getColumns();
        for (int i = 0; i < columns.length; i++) {
            DfnColumnObject column = columns[i];
            table.getColumnModel().getColumn(i + 1).setPreferredWidth(column.getColumnSize());

            // A configured size of 0 pins the width, minimum and maximum to 0 and turns off
            // resizing. Any other size becomes the preferred width, with a range of 0 to 1500.
            if (column.getColumnSize() == 0) {
                table.getColumnModel().getColumn(i + 1).setWidth(column.getColumnSize());
                table.getColumnModel().getColumn(i + 1).setMinWidth(column.getColumnSize());
                table.getColumnModel().getColumn(i + 1).setMaxWidth(column.getColumnSize());
                table.getColumnModel().getColumn(i + 1).setResizable(false);
            } else {
                table.getColumnModel().getColumn(i + 1).setMaxWidth(1500);
                table.getColumnModel().getColumn(i + 1).setMinWidth(0);
                table.getColumnModel().getColumn(i + 1).setResizable(true);
            }
        }
        table.getColumnModel().getColumn(0).setPreferredWidth(90);
        table.getColumnModel().getColumn(0).setMaxWidth(1500);
        table.getColumnModel().getColumn(0).setMinWidth(0);
        table.getColumnModel().getColumn(0).setResizable(true);
    }

    /**
     * Firing the data-change event makes the table re-read the model before the columns are
     * resized for the new contents.
     */
    public void setDataTable(String symbolKey, Hashtable<String, VASDataObject> data) {
        model.setDataTable(symbolKey, data);
        model.fireTableDataChanged();
        TableUtils.autoResizeAllColumns(table);
    }

    /**
     * Only stores the count; it shows after the next data-change event, such as the one
     * setDataTable fires.
     */
    public void setDecimalCount(int decimalPlaces) {
        model.setDecimalPlaces(decimalPlaces);
    }

    public PerformanceTableModel getModel() {
        return model;
    }

    @Override
    public void updateTable() {
        // Fires a full data-change event so every cell re-reads the model; no data is loaded here.
        model.fireTableDataChanged();
    }
}
