/*
 * Cell renderer that wraps another renderer and recolours its output using value filters stored in
 * a shared table under this renderer's key. The delegate builds the component first. Then each
 * filter in the list that does not filter the value sets the background to the panel's above or
 * below colour, chosen by filter type, along with a theme foreground. Because later filters in the
 * list run after earlier ones, their colours overwrite the earlier settings.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.datastore.timeNSales.ValueFilter;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class ValueFilterCellRenderer extends DefaultTableCellRenderer {

    final DefaultTableCellRenderer delegate;
    final Hashtable filtersByKey;
    final String key;
    final TimeNSalesPanel panel;

    ValueFilterCellRenderer(TimeNSalesPanel panel, DefaultTableCellRenderer delegate, Hashtable filtersByKey, String key) {

        this.panel = panel;
        this.delegate = delegate;
        this.filtersByKey = filtersByKey;
        this.key = key;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
        // The cast requires the delegate to return a DefaultTableCellRenderer, and the colour
        // changes below are applied directly to that component.
        DefaultTableCellRenderer cellRend = (DefaultTableCellRenderer) delegate.
                getTableCellRendererComponent(table, value, isSelected, hasFocus,
                        row, column);
        // With no filter list under the key, the delegate's component is returned unchanged.
        if (filtersByKey.containsKey(key)) {
            List filters = (List) filtersByKey.get(key);
            for (ValueFilter filter : (List<ValueFilter>) filters) {
                // Colours are applied only when isValueFiltered returns false. A filter type other
                // than 1 or 2 leaves the colours as the delegate set them.
                if (!filter.isValueFiltered(value)) {
                    // filter type 1 marks values above the limit, 2 values below it
                    if (filter.getFilterType() == 1) {
                        cellRend.setBackground(panel.aboveFilterColor);
                        cellRend.setForeground(Theme.getColor("MTNS_TABLE_FORGROUND_COLOR"));
                    } else if (filter.getFilterType() == 2) {
                        cellRend.setBackground(panel.belowFilterColor);
                        cellRend.setForeground(Theme.getColor("MTNS_TABLE_FORGROUND_COLOR"));
                    }
                }
            }
        }
        return cellRend;
    }
}
