/*
 * Shows the window's customIndicators as a read-only four-column JIDE table: study name, base data
 * number, sub-window number, and the parameter text from ChartUtils4.getInputString. Values are
 * fetched from the window's list on every request, so nothing is cached in the model. Cells and
 * headers are styled through the JIDE StyleModel and HeaderStyleModel hooks.
 */
package com.fenmetor.Chart.easyAT;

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

public class CustomIndicatorsTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, StyleModel, HeaderStyleModel {

    /**
     * Holds the customIndicators list the rows come from, set once.
     */
    final FormatAnalysisTechniquesWindow window;

    public CustomIndicatorsTableModel(final FormatAnalysisTechniquesWindow window1) {
        this.window = window1;
    }

    @Override
    public int getRowCount() {
        return window.customIndicators.size();
    }

    @Override
    public int getColumnCount() {
        return 4;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return window.customIndicators.get(rowIndex).getStudyName();
            case 1:
                // These fields are read directly and given a label, so an indicator with baseData
                // 1 and subWindowNumber 2 shows "Data 1" and "Window 2".
                return "Data " + window.customIndicators.get(rowIndex).baseData;
            case 2:
                return "Window " + window.customIndicators.get(rowIndex).subWindowNumber;
            case 3:
                return ChartUtils4.getInputString(window.customIndicators.get(rowIndex).getElParams());
        }
        // Column indexes outside 0 to 3 have no value.
        return null;
    }

    public Object getColumnIdentifier(int columnIndex) {
        // Builds a new identifier from the window and the localized header name on each call.
        return new ColumnIdentifier(window, getColumnName(columnIndex));
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return Language.getString("CNAME");
            case 1:
                return Language.getString("BASE_DATA");
            case 2:
                return Language.getString("SUB_WINDOW");
            case 3:
                return Language.getString("INPUT");
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Boolean.FALSE unboxes to false, so editing is refused for every cell.
        return Boolean.FALSE;
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        // Gives each cell a new style with 4 px top and bottom, 6 px left and 4 px right padding.
        cellStyle.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
        return cellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex) {
        // Every header cell gets the same bold, left-aligned style in the themed title color,
        // whatever its position.
        CellStyle cellStyle = new CellStyle();
        cellStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
        cellStyle.setHorizontalAlignment(SwingConstants.LEFT);
        cellStyle.setFontStyle(Font.BOLD);
        cellStyle.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));

        return cellStyle;
    }

    public boolean isHeaderStyleOn() {
        return true;
    }
}
