/*
 * Lists the window's availableCharts as a read-only five-column JIDE table: chart type, data
 * number, and the company's symbol, short description and exchange. Rows are never stored here.
 * Each count or cell request goes straight to the window's list, so the grid shows whatever the
 * list holds when it asks. Cell padding and bold, themed, left-aligned headers are supplied
 * through the JIDE style hooks.
 */
package com.fenmetor.Chart.easyAT;

import com.fenmetor.pro.chart.ChartConstants;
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

public class AvailableChartsTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, StyleModel, HeaderStyleModel {

    /**
     * Source of the availableCharts list, fixed at construction.
     */
    final FormatAnalysisTechniquesWindow window;

    public AvailableChartsTableModel(final FormatAnalysisTechniquesWindow window1) {
        this.window = window1;
    }

    @Override
    public int getRowCount() {
        return window.availableCharts.size();
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // ID_BASE maps to "Base" and ID_COMPARE to "Compare". For a chart with another ID
                // whose getDataN() is 3, column 0 reads "Data 3", the same text as column 1.
                if (window.availableCharts.get(rowIndex).getID() == ChartConstants.ChartID.ID_BASE) {
                    return "Base";
                } else if (window.availableCharts.get(rowIndex).getID() == ChartConstants.ChartID.ID_COMPARE) {
                    return "Compare";
                }
                // other chart types show the data number like column 1
            case 1:
                return "Data " + window.availableCharts.get(rowIndex).getDataN();
            case 2:
                // Columns 2 to 4 read public fields of getCompany(), so a null company throws a
                // NullPointerException here.
                return window.availableCharts.get(rowIndex).getCompany().Symbol;
            case 3:
                return window.availableCharts.get(rowIndex).getCompany().ShortDesc;
            case 4:
                return window.availableCharts.get(rowIndex).getCompany().Exchange;
        }
        // Column indexes above 4 have no value.
        return null;
    }

    public Object getColumnIdentifier(int columnIndex) {
        // Each call pairs the window with the localized header name in a new identifier.
        return new ColumnIdentifier(window, getColumnName(columnIndex));
    }

    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return Language.getString("C_TYPE");
            case 1:
                return Language.getString("DATA_NO");
            case 2:
                return Language.getString("SYMBOL");
            case 3:
                return Language.getString("SHORT_DESC");
            case 4:
                return Language.getString("CHART_EXCHANGE");
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Boolean.FALSE unboxes to false, keeping every cell read-only.
        return Boolean.FALSE;
    }


    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        CellStyle cellStyle = new CellStyle();
        // Padding is 2 px top and bottom, tighter than the 4 px used by the study tables in this
        // package.
        cellStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));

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
