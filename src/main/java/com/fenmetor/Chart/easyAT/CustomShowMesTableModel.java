/*
 * Backs a read-only two-column JIDE table with the window's customShowMes list, giving each
 * entry's study name and parameter text from ChartUtils4.getInputString. Nothing is cached,
 * because getRowCount and getValueAt consult the window's list on every call. Cell padding and the
 * header font, alignment and color are supplied through the JIDE style hooks that the isOn methods
 * turn on.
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

public class CustomShowMesTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, StyleModel, HeaderStyleModel {

    /**
     * Source of the customShowMes list, assigned once at construction.
     */
    final FormatAnalysisTechniquesWindow window;

    public CustomShowMesTableModel(final FormatAnalysisTechniquesWindow window1) {
        this.window = window1;
    }

    @Override
    public int getRowCount() {
        return window.customShowMes.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }


    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return window.customShowMes.get(rowIndex).getStudyName();
            case 1:
                // Parameters pass through ChartUtils4.getInputString, the same conversion the
                // other study tables here use.
                return ChartUtils4.getInputString(window.customShowMes.get(rowIndex).getElParams());
        }
        // There is no value for columns beyond 1.
        return null;
    }

    public Object getColumnIdentifier(int columnIndex) {
        // Each call makes a new identifier that carries the window and the localized column name.
        return new ColumnIdentifier(window, getColumnName(columnIndex));
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return Language.getString("CNAME");
            case 1:
                return Language.getString("INPUT");
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Boolean.FALSE unboxes to false, so no cell can be edited.
        return Boolean.FALSE;
    }

    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        // Pads each cell 4 px top, bottom and right and 6 px left.
        cellStyle.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 4));
        return cellStyle;
    }

    public boolean isCellStyleOn() {
        return true;
    }

    public CellStyle getHeaderStyleAt(int rowIndex, int columnIndex) {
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
