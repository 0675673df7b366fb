/*
 * Renders a cell exactly as DecimalValueRenderer does, and stores the result in label when it is a
 * DefaultTableCellRenderer so later code can reach it.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PassThroughRenderer extends DecimalValueRenderer {

    public PassThroughRenderer() {}

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A result that is not a DefaultTableCellRenderer is returned by rendering the cell again
        // through the parent.
        if (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer) {
            label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return label;
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

    }

}
