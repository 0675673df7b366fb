/*
 * Extends a whole-number renderer so a cell holding a LongRecord takes highlight colours for a
 * short time after its value changes. The base renderer sets the text and colours first. The
 * record's flag then acts as a signed change time: a negative flag selects the down colours and a
 * positive one the up colours, as long as the change is less than highlightTime ms old. The
 * colours come from the table settings for the cell's model column.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.LongRecord;
import com.fenmetor.pro.ui.watchlist.WatchlistColorTag;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Whole-number cell for LongRecord values (volumes) that flashes for highlightTime ms after the
 * value changes. The record flag holds the change time in ms, positive for a rise and negative
 * for a fall.
 */
public class LongFlashRenderer extends WholeNumberRenderer implements NumericFontHolder {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Other component types or values fall through with the base renderer's output untouched.
        if (!(component instanceof DefaultTableCellRenderer) || !(value instanceof LongRecord)) {
            return component;
        }
        label = (DefaultTableCellRenderer) component;
        try {
            long flag = ((LongRecord) value).getFlag();
            // A value that is not available never flashes.
            if (((LongRecord) value).getValue() == Long.MIN_VALUE || flag == 0) {
                return label;
            }
            long currentTime = System.currentTimeMillis();
            WatchlistColorTag fg = null;
            WatchlistColorTag bg = null;
            byte highlightType = 0;
            // With flag 2000, now 2300 and highlightTime 500, this branch fails on the sign. The
            // next branch then picks the up colours with highlight type 2, since |2300 - 2000| =
            // 300 < 500. At now 2600 the gap is 600, so neither branch sets a colour.
            if (flag < 0 && Math.abs(currentTime - Math.abs(flag)) < highlightTime) {
                fg = WatchlistColorTag.fg_highlight_down;
                bg = WatchlistColorTag.bg_highlight_down;
                highlightType = 1;
            } else if (flag > 0 && Math.abs(currentTime - flag) < highlightTime) {
                fg = WatchlistColorTag.fg_highlight_up;
                bg = WatchlistColorTag.bg_highlight_up;
                highlightType = 2;
            }
            if (fg != null) {
                // The column id and rendering id come from the model column, not the view
                // position, so a moved column keeps its colours.
                DfnColumnObject columnObj = mediator.getWatchlistModel().getDfnColumnObject(table.convertColumnIndexToModel(column));
                Color bgColor = tableSettings.getColor(false, columnObj.getColumnId(), columnObj.getRenderingId(), bg, highlightType, false, false);
                Color fgColor = tableSettings.getColor(true, columnObj.getColumnId(), columnObj.getRenderingId(), fg, highlightType, false, false);
                // Only a non-null colour replaces what the base renderer set.
                if (bgColor != null) {
                    label.setBackground(bgColor);
                }
                if (fgColor != null) {
                    label.setForeground(fgColor);
                }
            }
        } catch (Exception e) {
            // A failure in the colour lookup is logged, and the cell keeps its base colours.
            DFNLogger.error(LongFlashRenderer.class, "", e);
        }
        return label;
    }
}
