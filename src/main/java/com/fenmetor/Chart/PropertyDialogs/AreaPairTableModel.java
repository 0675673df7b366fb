/*
 * Supplies a three-column table of the dialog indicator's area pairs: the pair name, then the
 * names of its top and bottom plots. Rows and values are read live from the indicator on every
 * call, so the table reflects later changes to the list once it is repainted. Each cell and header
 * gets a freshly built style with padding, and headers are also bold, left-aligned and themed.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class AreaPairTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, StyleModel, HeaderStyleModel {
    final IndicatorFormatDialog dialog;
    AreaPairTableModel(IndicatorFormatDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public int getRowCount() {
        // A null area-pair list yields zero rows, so the table never calls getValueAt on the
        // missing list.
        if (dialog.indicator.getAreaPairs() == null) {
            return 0;
        }
        return dialog.indicator.getAreaPairs().size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0:
                return dialog.indicator.getAreaPairs().get(rowIndex).name;
            case 1:
                // The pair stores plot numbers, not names, and these index the indicator's plot
                // array; a pair with topPlotNumber 1 shows the name of plots[1].
                return dialog.indicator.getPlots()[dialog.indicator.getAreaPairs().get(rowIndex).topPlotNumber].getPlotName();
            case 2:
                return dialog.indicator.getPlots()[dialog.indicator.getAreaPairs().get(rowIndex).bottomPlotNumber].getPlotName();
            default:
                return null;
        }
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return Language.getString("AP_NAME");
            case 1:
                return Language.getString("AP_TOP_PLOT");
            case 2:
                return Language.getString("AP_BOTTOM_PLOT");
            default:
                return "";
        }
    }

    @Override
    public CellStyle getCellStyleAt(int i, int i1) {
        CellStyle style = new CellStyle();
        // The padding is 2 pixels top and bottom, 6 on the left and 2 on the right, matching the
        // header so the text lines up.
        style.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
        return style;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }

    @Override
    public CellStyle getHeaderStyleAt(int i, int i1) {
        CellStyle style = new CellStyle();
        style.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
        style.setHorizontalAlignment(SwingConstants.LEFT);
        style.setFontStyle(Font.BOLD);
        style.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        return style;
    }

    @Override
    public boolean isHeaderStyleOn() {
        return true;
    }

    @Override
    public Object getColumnIdentifier(int i) {
        // The identifier wraps the localized header text, so two columns compare equal only when
        // their header names match.
        return new ColumnIdentifier(getColumnName(i));
    }
}
