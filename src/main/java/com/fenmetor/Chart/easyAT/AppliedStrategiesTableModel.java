/*
 * Shows the window's appliedStrategies list as a read-only two-column JIDE table, one row per
 * strategy: its study name, and its parameters turned into text by ChartUtils4.getInputString. No
 * rows are copied here. The size and the values are read from the window on each call, so the grid
 * shows list changes once a table model event is fired. Padding and the header look come from the
 * JIDE style hooks, which the two isOn methods switch on.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.Chart.ELIndicators.CustomStrategy;
import com.fenmetor.Chart.ChartUtils4;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import java.awt.Font;

public class AppliedStrategiesTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, StyleModel, HeaderStyleModel {

    /**
     * Owner of the list behind every row, fixed at construction.
     */
    final FormatAnalysisTechniquesWindow window;

    public AppliedStrategiesTableModel(final FormatAnalysisTechniquesWindow window1) {
        this.window = window1;
    }

    @Override
    public int getRowCount() {
        return window.appliedStrategies.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Any exception while reading the name, such as a bad row index or a null entry,
                // gives an empty cell; column 1 has no such guard.
                try {
                    return window.appliedStrategies.get(rowIndex).getStudyName();
                } catch (Exception e) {
                    // fall back to an empty name
                }
                return "";
            case 1:
                return ChartUtils4.getInputString(window.appliedStrategies.get(rowIndex).getElParams());
        }
        return null;
    }

    public Object getColumnIdentifier(int columnIndex) {
        // Each call builds a new identifier from the window and the localized header text.
        return new ColumnIdentifier(window, getColumnName(columnIndex));
    }

    public String getColumnName(int column) {
        switch (column) {

            case 0:
                return Language.getString("CNAME");
            case 1:
                return Language.getString("INPUT");
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Boolean.FALSE unboxes to false, so no cell can be edited.
        return Boolean.FALSE;
    }

    @Override
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        // Pads each cell 4 px top and bottom, 6 px left and 4 px right, with a new style object
        // per call.
        cellStyle.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
        return cellStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }


    @Override
    public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        cellStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
        cellStyle.setHorizontalAlignment(SwingConstants.LEFT);
        cellStyle.setFontStyle(Font.BOLD);
        cellStyle.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));

        return cellStyle;
    }

    @Override
    public boolean isHeaderStyleOn() {
        return true;
    }
}
