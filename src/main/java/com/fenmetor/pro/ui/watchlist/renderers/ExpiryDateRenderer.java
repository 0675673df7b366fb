package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Shows an eight-character date (yyyyMMdd), such as an expiry date, with the spaced date format;
 * any other text, such as a description, is shown unchanged and aligned to the leading edge.
 */
public class ExpiryDateRenderer extends DateStringRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        String text = (value instanceof StringRecord) ? ((StringRecord) value).getValue() : null;
        // Only exactly eight digits count as a date; null, non-StringRecord values and any other
        // text get leading alignment and the table font.
        if (text == null || !text.matches("\\d{8}")) {
            label.setHorizontalAlignment(SwingConstants.LEADING);
            label.setFont(table.getFont());
        }
        return component;
    }
}
