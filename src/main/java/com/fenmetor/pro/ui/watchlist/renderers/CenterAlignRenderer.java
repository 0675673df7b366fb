/*
 * Renders a watchlist cell exactly as the base renderer does and then centres its text
 * horizontally.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CenterAlignRenderer extends BaseWatchlistRenderer {

    public CenterAlignRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast assumes the base returned itself, which holds for every cell except column 0 of
        // a plugin-panel row.
        label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        return label;
    }
}
