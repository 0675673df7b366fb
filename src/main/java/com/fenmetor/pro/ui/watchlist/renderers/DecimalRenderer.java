/*
 * Renders DoubleRecord cell values as right-aligned numbers in the numeric font, using the shared
 * decimal format SharedMethods returns for 0, and shows a dash for missing values. The render path
 * builds on the base renderer's colours and text. applyTextStyle is a separate text-only path: it
 * formats any value with the format for 2 and shows zero for null or unformattable input.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DecimalRenderer extends BaseWatchlistRenderer implements NumericFontHolder {

    public DecimalRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The base result is a DefaultTableCellRenderer except for a plugin-panel row's first
        // column; that panel is passed on untouched by the final return.
        if (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer) {
            label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String v = null;
            // NEGATIVE_INFINITY marks a missing value and is shown as a dash. A null or
            // non-DoubleRecord value has no number to format and leaves v null.
            if (!(value instanceof DoubleRecord)) {
                v = null;
            } else if (((DoubleRecord) value).getValue() != Double.NEGATIVE_INFINITY) {
                try {
                    // If formatting throws, the cell shows a formatted zero instead of staying
                    // blank.
                    v = SharedMethods.getDecimalformats(0).format(((DoubleRecord) value).getValue());
                } catch (Exception e) {
                    v = SharedMethods.getDecimalformats(0).format(0.0);
                }
            } else {
                v = " - ";
            }
            // For WatchlistRow values showText is false, so the base text, such as a group
            // header's name, is kept.
            if (showText) {
                label.setText(v);
            }
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            label.setFont(getNumericFont());
            return label;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public JLabel applyTextStyle(int row, Object value, DfnColumnObject dfnColumnObject, JLabel label, JTable table) {
        String _value = null;
        if (value != null) {
            try {
                // The value goes straight to the format, so the format decides which types it
                // accepts; any value it rejects shows as zero.
                _value = SharedMethods.getDecimalformats(2).format(value);
            } catch (Exception e) {
                _value = SharedMethods.getDecimalformats(2).format(0.0);
            }
        } else {
            _value = SharedMethods.getDecimalformats(2).format(0.0);
        }
        label.setText(_value);
        return label;
    }
}
