package com.fenmetor.pro.ui.watchlist.renderers;

import com.fenmetor.pro.ui.dfntable.transfer.StringRecord;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a six-character time string (HHmmss) with the spaced time format, a date and time
 * (yyyyMMdd HHmmss) with its time part, and any other text unchanged.
 */
public class TimeCellRenderer extends BaseWatchlistRenderer implements NumericFontHolder {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!(component instanceof DefaultTableCellRenderer)) {
            return component;
        }
        label = (DefaultTableCellRenderer) component;
        String text = "";
        // A null value, or one that is not a StringRecord, shows an empty cell.
        if (value instanceof StringRecord && ((StringRecord) value).getValue() != null) {
            text = ((StringRecord) value).getValue();
            try {
                text = formatTime(text);
            } catch (ParseException e) {
                // The raw text is shown when it is not a time.
            }
        }
        label.setText(text);
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(getNumericFont());
        return label;
    }

    /**
     * Only lengths 6 and 15 are parsed, and any other length is returned as given. Text of either
     * length that fails to parse throws ParseException, and the caller then shows it raw.
     */
    private final String formatTime(String value) throws ParseException {
        if (value.length() == 6) {
            return timeFormatSpaced.format(timeFormat.parse(value));
        } else if (value.length() == 15) {
            return timeFormatSpaced.format(dateTimeFormat.parse(value));
        }
        return value;
    }
}
