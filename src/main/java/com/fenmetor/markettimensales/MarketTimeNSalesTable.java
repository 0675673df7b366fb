/*
 * Swing table for the time-and-sales panel. It keeps a reference to its owning panel and reports
 * every cell as editable, whatever the row or column.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DualFontJTable;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

class MarketTimeNSalesTable extends DualFontJTable {

    final TimeNSalesPanel panel;

    MarketTimeNSalesTable(TimeNSalesPanel panel, TableModel tableModel) {
        super(tableModel);
        this.panel = panel;
    }


    public TableCellEditor getCellEditor(int row, int column) {
        // Rows inside the table's row count use the normal editor. For other rows, only the column
        // whose name matches the localized indicators label gets an editor, and a new one is built
        // on each call; every other column gets null.
        if (row < super.getRowCount()) {
            return super.getCellEditor(row, column);
        } else {
            String i = getColumnName(column);
            if (i != null && i.equals(Language.getString("MTNS_INDICATORS"))) {
                return new MarketTimeNSalesCellEditor(this);
            }
        }
        return null;
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }
}
