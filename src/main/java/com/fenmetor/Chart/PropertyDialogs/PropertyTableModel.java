/*
 * Backs a two-column name and value table over a map of named parameters, letting the value column
 * be edited in place. Row order is fixed when the model is built, from the map's key order then.
 * Reads for the value column turn method-type parameters into key and label pairs, and setValueAt
 * reverses this by storing only the key back into the same parameter objects. A column index of
 * -100 is a side channel that returns the raw parameter for a row.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.ELUtils;
import com.fenmetor.pro.shared.KeyValue;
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

public class PropertyTableModel extends AbstractTableModel implements ColumnIdentifierTableModel, HeaderStyleModel {
    /**
     * The map is the one handed in, not a copy, so edits here change the caller's parameters.
     */
    private HashMap<String, ELParam> propertyData;
    private String[] columnKeys = new String[]{"EPE_TABLE_NAME", "EPE_TABLE_VALUE"};
    /**
     * Row index to map key; filled once in the constructor, so its order is the map's key
     * iteration order at that moment.
     */
    private String[] rowKeys;
    /**
     * Holds the value last read from the value column.
     */
    String currentValue;

    public PropertyTableModel(final HashMap<String, ELParam> propertyData) {
        this.propertyData = propertyData;
        rowKeys = new String[propertyData.size()];
        propertyData.keySet().toArray(rowKeys);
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
                if (rowKeys[rowIndex] instanceof String) {
                    String value = rowKeys[rowIndex];
                    // Splits camel case at each lower-to-upper change, so a key "FastPeriod" shows
                    // as "Fast Period" while the key itself stays unchanged.
                    value = value.replaceAll("(\\p{Ll})(\\p{Lu})", "$1 $2");
                    return value;
                } else {
                    return rowKeys[rowIndex];
                }
            } else {
                // Any column other than 0 with a non-negative index reads the parameter's value.
                ELParam param = propertyData.get(rowKeys[rowIndex]);
                currentValue = param.getValue();
                switch (param.getParamType()) {
                    // Method-type parameters return the stored code paired with its localized
                    // label, so an editor can show the label while keeping the code.
                    case MA_METHOD: {
                        return new KeyValue<>(currentValue, Language.getString
                                (ELUtils.getMACal(currentValue).getLanguageString()));
                    }
                    case CALC_METHOD: {
                        return new KeyValue<>(currentValue, Language.getString
                                (ELUtils.getCMCal(currentValue).getLanguageString()));
                    }
                    default:
                        return currentValue;
                }
            }
        } else if(columnIndex==-100){
            // -100 returns the raw parameter of the row
            return propertyData.get(rowKeys[rowIndex]);
        }
        return "";
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Fetches the row's raw parameter via the -100 channel to decide how to unpack the new
        // value.
        ELParam param = (ELParam) this.getValueAt(rowIndex,-100);
        switch (param.getParamType()) {
            case MA_METHOD: {
                // Method-type cells receive a KeyValue; only its key is stored, matching the code
                // that getValueAt pairs with a label.
                propertyData.get(rowKeys[rowIndex]).setValue(((KeyValue)aValue).getKey().toString());
                break;
            }
            case CALC_METHOD: {
                propertyData.get(rowKeys[rowIndex]).setValue(((KeyValue)aValue).getKey().toString());
                break;
            }
            default:
                // Other types are stored as the value's text, so an Integer 14 is stored as "14".
                propertyData.get(rowKeys[rowIndex]).setValue(aValue.toString());
                break;
        }
    }

    @Override
    public Object getColumnIdentifier(int columnIndex) {
        // Identifiers use the untranslated keys, so they stay the same whatever the display
        // language.
        return new ColumnIdentifier(columnKeys[columnIndex]);
    }

    @Override
    public String getColumnName(int column) {
        return Language.getString(columnKeys[column]);
    }

    @Override
    public boolean isCellEditable(int row,int column) {
        // Only the value column can be edited; the name column is read-only.
        if(column == 1){
            return true;
        }else {
            return false;
        }

    }


    @Override
    public CellStyle getHeaderStyleAt(int i, int i1) {
        // Rebuilt on each call: padded, bold, left-aligned and in the theme's title colour.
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


}
