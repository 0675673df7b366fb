package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.ColumnIdentifierTableModel;
import com.jidesoft.grid.HeaderStyleModel;

import java.awt.Font;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Table of name/value rows over a map of ELParam objects. Row order is fixed at construction from
 * the map's key iteration order, and the model keeps the caller's map, so edits write straight
 * into it.
 */
public class PropertyTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, HeaderStyleModel {

    private HashMap<String, ELParam> propertyData;
    private String[] rowKeys;
    private String[] columnKeys = {"EPE_TABLE_NAME", "EPE_TABLE_VALUE"};

    public PropertyTableModel(HashMap<String, ELParam> data) {
        propertyData = data;
        // Keys are copied once, so keys added to or removed from the map afterwards are not
        // reflected, and row count and key lookups can disagree.
        rowKeys = new String[data.size()];
        data.keySet().toArray(rowKeys);
    }

    public HashMap<String, ELParam> getPropertyData() {
        return propertyData;
    }

    @Override
    public int getRowCount() {
        return propertyData.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        if (columnIndex >= 0) {
            if (columnIndex == 0) {
                // split camel-case keys into separate words for display
                if (rowKeys[rowIndex] instanceof String) {
                    // Inserts a space between a lowercase and an uppercase letter, e.g.
                    // "lineWidth" becomes "line Width"; consecutive capitals stay together.
                    return rowKeys[rowIndex].replaceAll("(\\p{Ll})(\\p{Lu})", "$1 $2");
                } else {
                    return rowKeys[rowIndex];
                }
            } else {
                // Throws if the key's entry has been removed from the map.
                return propertyData.get(rowKeys[rowIndex]).getValue();
            }
        } else if (columnIndex == -100) {
            // special column index that returns the parameter object itself
            return propertyData.get(rowKeys[rowIndex]);
        }
        return "";
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Stores the value as text; a null value throws.
        propertyData.get(rowKeys[rowIndex]).setValue(aValue.toString());
    }

    @Override
    public Object getColumnIdentifier(int columnIndex) {
        return new PropertyColumnIdentifier(columnKeys[columnIndex]);
    }

    @Override
    public String getColumnName(int column) {
        return Language.getString(columnKeys[column]);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the value column can be edited; names stay fixed.
        if (column == 1) {
            return true;
        }
        return false;
    }

    @Override
    public CellStyle getHeaderStyleAt(int row, int column) {
        // Every header cell gets the same fresh style.
        CellStyle newStyle = new CellStyle();

        newStyle.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 2));
        newStyle.setHorizontalAlignment(SwingConstants.LEFT);
        newStyle.setFontStyle(Font.BOLD);
        newStyle.setForeground(Theme.getColor("CHART_OPTIONS_TITLE_FONT_COLOR"));
        return newStyle;
    }

    @Override
    public boolean isHeaderStyleOn() {
        return true;
    }
}
