/*
 * Colours numeric cells by sign on top of DecimalValueRenderer's rendering. Negative values take
 * the theme's default negative foreground, positive ones the positive foreground, and zero keeps
 * the colour already set.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class SignColorRenderer extends DecimalValueRenderer implements NumericFontHolder {

    /**
     * Holds the tag picked for the most recent non-zero value; each render sets it before reading
     * it.
     */
    WatchlistColorTag colorKey = null;

    public SignColorRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer) {
            label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A non-null value must be a DoubleRecord, since it is cast without a check; null
            // values skip colouring and alignment.
            if (value != null) {
                double d = ((DoubleRecord) value).getValue();
                if (d < 0) {
                    colorKey = WatchlistColorTag.fg_negative;
                    // Applied after the parent render, so the sign colour overrides whatever
                    // foreground the parent chose, including selection colours.
                    label.setForeground(Theme.getColor(colorKey.getDefaultString()));
                } else if (d > 0) {
                    colorKey = WatchlistColorTag.fg_positive;
                    label.setForeground(Theme.getColor(colorKey.getDefaultString()));
                }
                label.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return label;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
