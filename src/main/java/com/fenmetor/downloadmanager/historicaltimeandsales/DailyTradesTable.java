/*
 * Sortable trades table that exposes its columns to the shared customizable-table framework
 * through a DfnTableObject and shows or hides columns from a bit mask. The constructor reads the
 * model's column names once to build one DfnColumnObject per column, so the model must already
 * report its final columns. adjustColumns keeps saved widths in those column objects so that a
 * hidden column can come back at its earlier size. The three-font setFont applies the header and
 * body fonts and only stores the numeric font for callers of getNumericBodyFont.
 */
package com.fenmetor.downloadmanager.historicaltimeandsales;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.CustomizableTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.font.FontListener;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.SortableTableModel;

import java.awt.Container;
import java.awt.Font;
import java.math.BigInteger;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DailyTradesTable extends SortableTable implements CustomizableTable, FontListener {
    private static final String TABLE_ID = "DOWNLOAD_MANAGER_DAILY_TRADES_TABLE";
    private DfnTableObject tableObject;
    private int defaultColumnWidth = 80;

    // font for the numeric body cells
    private Font numericFont;

    public DailyTradesTable(TableModel dm) {
        super(dm);
        loadColumnProperties();
    }

    /**
     * Each column's id, name and name id are all the localized name the model returns, every width
     * starts at 80, and the array index equals the model column index, which adjustColumns relies
     * on.
     */
    private final void loadColumnProperties() {
        DfnColumnObject[] columns = new DfnColumnObject[getModel().getColumnCount()];
        DfnColumnObject columnObject;
        for (int i = 0; i < getModel().getColumnCount(); i++) {
            columnObject = new DfnColumnObject();
            columnObject.setColumnIndex(i);
            columnObject.setColumnNameID(getModel().getColumnName(i));
            columnObject.setColumnName(getModel().getColumnName(i));
            columnObject.setColumnId(getModel().getColumnName(i));
            columnObject.setColumnSize(defaultColumnWidth);
            columns[i] = columnObject;
        }
        tableObject = new DfnTableObject();
        tableObject.setReloadColumnNames(false);
        tableObject.setCustomMappedColNames(true);
        tableObject.setId(TABLE_ID);
        tableObject.setColumns(columns);
    }

    @Override
    public DfnTableObject getDfnTableObject() {
        return tableObject;
    }

    @Override
    public void applyChanges() {
    }

    @Override
    public void adjustColumns(BigInteger visibleColumns, Vector tradeColumns) {
        TableColumn column;
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            column = getColumnModel().getColumn(i);
            if (visibleColumns.and(BigInteger.valueOf(1)).equals(BigInteger.valueOf(0))) {//hide the column
                // Before collapsing, the current width is saved as the preferred size of the
                // column object at the model index, so reordered view columns still update their
                // own entry.
                getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].setPrefSize(column.getWidth());
                getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].setColumnSize(0);
                column.setMaxWidth(0);
                column.setMinWidth(0);
                column.setPreferredWidth(0);
                column.setWidth(0);
                column.setResizable(false);
                // Hiding a column hands its header text to SharedMethods.findSortedColumn together
                // with the last sorting-column index; any exception there is swallowed so hiding
                // still completes.
                try {
                    if (getTable() != null) {
                        final SortableTableModel smdl = SharedMethods.findEnclosedSortableModel(getTable().getModel());
                        if (smdl != null) {
                            SharedMethods.findSortedColumn(smdl.getSortingColumns().size() - 1, smdl, (SortableTable) getTable(), column.getHeaderValue().toString());
                        }
                    }
                } catch (Exception ee) {
                }
            } else {

                column.setMinWidth(0);
                column.setMaxWidth(1500);
                column.setResizable(true);
                // Only a column that is currently collapsed and not marked permanently hidden gets
                // a new preferred width: the width saved when it was hidden, or 60 if none was
                // saved.
                if ((column.getWidth() < 1) && (!getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].isPermanentHidden())) {
                    if (getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].getPrefSize() > 0) {
                        column.setPreferredWidth(getDfnTableObject().getColumns()[getColumn(column.getIdentifier()).getModelIndex()].getPrefSize());
                    } else {
                        column.setPreferredWidth(60);
                    }
                }
            }
            visibleColumns = visibleColumns.shiftRight(1);
        }
    }

    @Override
    public JTable getTable() {
        return this;
    }

    @Override
    public Container getTableContainer() {
        return null;
    }

    @Override
    public void setFilterColumns() {
    }

    @Override
    public void hideTitleBarOption() {
    }

    @Override
    public void routeColumnRemoveAction(DfnColumnObject columnObject){}
    

    /**
     * A null argument leaves that font unchanged; the numeric font is only stored, and
     * getNumericBodyFont falls back to the body font until one is given.
     */
    @Override
    public void setFont(Font headerFont, Font bodyFont, Font numericBodyFont) {


        if (headerFont != null) {
            this.getTableHeader().setFont(headerFont);
        }
        if (bodyFont != null) {
            this.setFont(bodyFont);
        }
        if (numericBodyFont != null) {
            numericFont = numericBodyFont;
        }


    }

    @Override
    public Font getHeaderFont() {
        return this.getTableHeader().getFont();
    }

    @Override
    public Font getBodyFont() {
        return this.getFont();
    }

    @Override
    public Font getNumericBodyFont() {
        if (numericFont != null) {
            return numericFont;
        } else {
            return getBodyFont();
        }
    }

}
