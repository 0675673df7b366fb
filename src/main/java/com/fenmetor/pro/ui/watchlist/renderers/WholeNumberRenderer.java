/*
 * Renders LongRecord cell values as right-aligned whole numbers in the numeric font, showing a
 * dash for Long.MIN_VALUE. The render path formats with the shared decimal format SharedMethods
 * returns for 0, after the base renderer has set the colours. applyTextStyle is a separate
 * text-only path that formats any value and shows zero for null.
 */
package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnColumnObject;
import com.fenmetor.pro.ui.dfntable.transfer.LongRecord;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class WholeNumberRenderer extends BaseWatchlistRenderer implements NumericFontHolder {

    public WholeNumberRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column) instanceof DefaultTableCellRenderer) {
            label = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A null or non-LongRecord value throws inside this try; the error is logged, the cell
            // keeps the base text and alignment, and it still gets the numeric font.
            try {
                String _value = null;
                if (((LongRecord) value).getValue() != Long.MIN_VALUE) {
                    _value = SharedMethods.getDecimalformats(0).format(((LongRecord) value).getValue());
                } else {
                    _value = " - ";
                }
                // The text is written without checking showText.
                label.setText(_value);
                label.setHorizontalAlignment(SwingConstants.RIGHT);
            } catch (Exception e) {
                DFNLogger.error(WholeNumberRenderer.class, "", e);
            }
            label.setFont(getNumericFont());
            return label;
        }
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    public JLabel applyTextStyle(int row, Object value, DfnColumnObject dfnColumnObject, JLabel label, JTable table) {
        String _value = null;
        if (value != null) {
            // The value goes straight to the format, and any exception the format throws reaches
            // the caller.
            _value = SharedMethods.getDecimalformats(0).format(value);
        } else {
            _value = SharedMethods.getDecimalformats(0).format(0L);
        }
        label.setText(_value);
        return label;
    }
}
