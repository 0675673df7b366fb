/*
 * Draws a watchlist cell as a centered flag icon with no text, choosing the flag from an integer
 * level parsed from the cell value. Levels 1, 2 and 3 select yellow, orange and red flag icons,
 * each with its own localized tooltip.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DCFSRenderer extends BaseWatchlistRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass receives an empty string in place of the value, so the cell shows only
        // the icon set below.
        label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        int dcfs;
        // Null or non-integer input, such as "abc" or "1.5", throws here and falls back to level
        // 0, which clears the icon.
        try{
            dcfs = Integer.valueOf(value.toString());
        }catch (Exception e){
            dcfs = 0;
        }
        // Levels outside 0 to 3 match no case, so neither the icon nor the tooltip is changed
        // here.
        switch (dcfs){
            case 0:
                label.setIcon(null);
                break;
            case 1:
                label.setIcon(Theme.getImageIcon("watchlist/yellow_flag.png"));
                this.setToolTipText(Language.getString("WL_DCFS_LESS_75_TOOLTIP"));
                break;
            case 2:
                label.setIcon(Theme.getImageIcon("watchlist/orange_flag.png"));
                this.setToolTipText(Language.getString("WL_DCFS_LESS_100_TOOLTIP"));
                break;
            case 3:
                label.setIcon(Theme.getImageIcon("watchlist/red_flag.png"));
                this.setToolTipText(Language.getString("WL_DCFS_GREATER_100_TOOLTIP"));
                break;
        }
        setHorizontalAlignment(SwingConstants.CENTER);
        return label;
    }

}
