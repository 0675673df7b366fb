/*
 * Draws each watchlist row as its name behind a two-space indent, with theme colours for selected
 * rows, alternating backgrounds for the rest, and a grid-coloured line above and below.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.fenmetor.pro.ui.shared.DfnMatteBorder;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class WatchlistCellRenderer extends DefaultListCellRenderer {

    boolean selected;

    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
        DefaultListCellRenderer retVal = (DefaultListCellRenderer) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Every list item must be a WatchlistDefinition, or this cast throws.
        WatchlistDefinition wl = (WatchlistDefinition) value;
        retVal.setText("  " + wl.getWatchlistName());

        if (isSelected) {
            retVal.setForeground(Theme.getColor("TABLE_SELECTED_FONT"));
            retVal.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
        } else {
            retVal.setForeground(Theme.getColor("TABLE_FONT_COLOR"));
            // The index is zero-based: rows 0, 2, 4 take TABLE_RAW_ODD_BG_COLOR and rows 1, 3 take
            // TABLE_ROW_EVEN_BG_COLOR, so the first visible row counts as odd.
            if (index % 2 == 0) {
                retVal.setBackground(Theme.getColor("TABLE_RAW_ODD_BG_COLOR"));
            } else {
                retVal.setBackground(Theme.getColor("TABLE_ROW_EVEN_BG_COLOR"));
            }
        }

        DfnMatteBorder border = new DfnMatteBorder(1, 0, 1, 0, Theme.getColor("TABLE_GRID_COLOR"));
        border.setTopColor(Theme.getColor("TABLE_GRID_COLOR"));
        border.setBottomColor(Theme.getColor("TABLE_GRID_COLOR"));
        retVal.setBorder(border);


        // One renderer instance serves every row, so this holds only the state of the row drawn
        // last.
        selected = isSelected;

        return retVal;
    }
}
