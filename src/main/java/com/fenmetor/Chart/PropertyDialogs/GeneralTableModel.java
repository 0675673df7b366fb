/*
 * Shows a map of symbols to descriptions as a read-only table. Each key is one row: column 0 holds
 * the key and column 1 holds its description, with localised headers.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.pro.shared.Language;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column symbol / description table over a map of symbols to their descriptions.
 */
class GeneralTableModel extends AbstractTableModel {
    private final HashMap<String, String> symbols;
    private final ArrayList<String> keys;

    GeneralTableModel(HashMap<String, String> symbols) {
        this.symbols = symbols;
        // Keys are copied once, in the map's iteration order, so each row keeps a fixed index. A
        // key added to the map later gets no row, but descriptions are read from the map live.
        this.keys = new ArrayList<String>(symbols.keySet());
    }

    public int getRowCount() {
        return keys.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int column) {
        return Language.getString(column == 0 ? "SYMBOL" : "DESCRIPTION");
    }

    public Object getValueAt(int row, int column) {
        // Any column other than 0 returns the description.
        return column == 0 ? keys.get(row) : symbols.get(keys.get(row));
    }
}
