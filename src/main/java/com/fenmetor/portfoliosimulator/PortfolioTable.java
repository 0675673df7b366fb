/*
 * A DfnTable for portfolio views whose view mode decides when a right-click popup menu may appear.
 * The constructor enables the table menu component and toolbar; showMenuComponent is asked whether
 * to show the menu at a point and, when it agrees, first makes sure the clicked row is selected.
 * setColumnSizes copies widths and header names from the table object's column descriptors onto
 * the Swing column model, and the settings field accepts only CommonTableSettings.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.tablemodels.PortfolioTableModel;
import com.fenmetor.pro.ui.dfntable.CommonTableSettings;
import com.fenmetor.pro.ui.dfntable.CustomizableSmartTable;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.pro.ui.dfntable.TableMenuComponentContract;

import java.awt.Component;
import java.awt.Point;

public class PortfolioTable extends DfnTable implements TableMenuComponentContract, CustomizableSmartTable {

    private byte viewMode;
    /**
     * Holds only a CommonTableSettings set through setTableSettings; null until then, and other
     * types are ignored.
     */
    private Object tableSettings;

    /**
     * Constructor for PortfolioTable
     */
    public PortfolioTable(DfnTableObject dfnTableObject, DfnTableModel model, DfnDefaultTableRenderer renderer, boolean multipleRowSelection, byte viewMode, boolean displayPriceLabel, boolean displayViewMenu) {
        super(dfnTableObject, model, renderer, multipleRowSelection, true, displayPriceLabel, displayViewMenu);
        this.viewMode = viewMode;
        setShowTableMenuComponent(true);
        setShowTableMenuToolBar(true);
    }

    @Override
    public void applyChanges() {
        super.applyChanges();
    }
    
    public void reArrangeColumns() {
    }

    /**
     * Applies each descriptor's size as preferred width and its name as header. A size of zero
     * pins width, min and max to 0 and turns off resizing, which hides the column; any other size
     * resets the bounds to 0 through 1500 and allows resizing, so a column hidden earlier can be
     * shown again by a later call.
     */
    public void setColumnSizes() {
        DfnColumnObject[] dfnColumnObjectList = dfnTableObject.getColumns();
        for (int i = 0; i < dfnColumnObjectList.length; i++) {
            DfnColumnObject dfnColumnObject = dfnColumnObjectList[i];
            // Columns are looked up by the descriptor's index, so each index must be valid in the
            // column model or getColumn throws.
            getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setPreferredWidth(dfnColumnObject.getColumnSize());
            getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setHeaderValue(dfnColumnObject.getColumnName());
            if (dfnColumnObject.getColumnSize() == 0) {
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setWidth(dfnColumnObject.getColumnSize());
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setMinWidth(dfnColumnObject.getColumnSize());
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setMaxWidth(dfnColumnObject.getColumnSize());
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setResizable(false);
            } else {
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setMaxWidth(1500);
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setMinWidth(0);
                getTable().getColumnModel().getColumn(dfnColumnObject.getColumnIndex()).setResizable(true);
            }
        }

    }

    /**
     * If the row under the point is already part of the selection, a multi-row selection is kept;
     * otherwise it is replaced by that single row. rowAtPoint gives -1 below the last row, and
     * then the selection stays unchanged.
     */
    private final void selectRowAtPoint(int x, int y) {
        int rowAtMouse = getTable().rowAtPoint(new Point(x, y));
        boolean isSelected = false;
        int[] rows = getTable().getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            if (rowAtMouse == rows[i]) {
                isSelected = true;
                break;
            }
        }
        if (!isSelected && rowAtMouse >= 0) {
            getTable().setRowSelectionInterval(rowAtMouse, rowAtMouse);
        }
        getTable().repaint();
    }

    public void menuComponentWillBecomeVisible() {

    }

    /**
     * Transaction history and VWAP views always show the menu after selecting the clicked row.
     * Valuation view shows it only above the model's extra rows, e.g. with 12 rows and 2 extra,
     * rows 0 to 9 qualify; a click below the last row gives -1, which also passes. Every other
     * mode returns false.
     */
    public boolean showMenuComponent(Component comp, int x, int y) {
        if (!(viewMode == PortfolioUtils.TRASACTIONHISTORY_VIEW|| viewMode == PortfolioUtils.VWAP_MODE)) {
            int row = getTable().rowAtPoint(new Point(x, y));
            // The cast requires the model to be a PortfolioTableModel whenever the view is
            // valuation.
            if (viewMode == PortfolioUtils.VALUATION_VIEW && row < getModel().getRowCount() - ((PortfolioTableModel) getModel()).getNoOfExtraRows()) {
                selectRowAtPoint(x, y);
                return true;
            } else {
                return false;
            }
        } else {
            selectRowAtPoint(x, y);
            return true;
        }
    }

    public void setTableSettings(Object settings) {
        if (settings instanceof CommonTableSettings) {
            tableSettings = settings;

        }
    }

    public Object getTableSettings() {
        return tableSettings;
    }
}
