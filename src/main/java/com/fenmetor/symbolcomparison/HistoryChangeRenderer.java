/*
 * Draws history change cells as right-aligned formatted numbers, coloring positive values with the
 * up color, negative values with the down color and zero with the plain table font color. One
 * lazily created instance is returned by getSharedInstance to every caller.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class HistoryChangeRenderer extends DefaultTableCellRenderer {
    private static HistoryChangeRenderer instance = null;
    protected DfnDecimalFormat numberFormat;


    public HistoryChangeRenderer() {
        numberFormat = SharedMethods.getDecimalformats(2);
    }

    public static HistoryChangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new HistoryChangeRenderer();
        }
        return instance;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer cellRenderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The value is parsed from its string form, so a non-null value that is not numeric throws
        // NumberFormatException here.
        if (value != null) {
            double valueD = Double.valueOf(value.toString());

            // Selected cells keep the foreground chosen by the default renderer.
            if (!isSelected) {
                if (valueD > 0) {
                    cellRenderer.setForeground(Theme.getColor("CHANGE_UP_FG_COLOR"));
                } else if (valueD < 0) {
                    cellRenderer.setForeground(Theme.getColor("CHANGE_DOWN_FG_COLOR"));
                } else {
                    cellRenderer.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
                }
            }

            // The two trailing spaces keep the right-aligned digits off the cell border.
            cellRenderer.setText(numberFormat.format(value) + "  ");
        } else {
            cellRenderer.setText("");
        }
        cellRenderer.setHorizontalAlignment(RIGHT);
        // Background and border are set after the super call so the theme colors replace whatever
        // the default renderer chose for this cell.
        cellRenderer.setBackground(Theme.getColor("backgroundColor"));
        cellRenderer.setBorder(BorderFactory.createLineBorder(Theme.getColor("borderColor")));

        return cellRenderer;
    }

}
