/*
 * Shared table cell renderer for the trades table that formats each value by its runtime type.
 * Doubles and floats use a decimal format chosen by the precision the model reports through column
 * -1. Longs and integers use a long format. Strings are tried as a date, then as a time, and
 * otherwise shown as they are.
 */
package com.fenmetor.trades;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TradeDataRenderer extends DfnDefaultTableRenderer {

    /**
     * Single instance, created lazily by getSharedInstance and reused by every table that asks for
     * it.
     */
    private static TradeDataRenderer self;
    private DfnDecimalFormat longFormatter = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private SimpleDateFormat dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
    private SimpleDateFormat timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());
    private SimpleDateFormat simpleTimeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
    private SimpleDateFormat simpleDateParser = new SimpleDateFormat(SharedMethods.getDateParser());


    public static TradeDataRenderer getSharedInstance() {
        if (self == null) {
            self = new TradeDataRenderer();
        }
        return self;
    }

    private TradeDataRenderer() {
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setHorizontalAlignment(SwingConstants.LEFT);
            // Relies on the model answering getValueAt(row, -1) with an Integer decimal count, as
            // TradeDataTableModel does. A model that cannot answer this throws into the catch
            // below, and the cell is returned as the superclass configured it.
            numberFormat = DfnRenderingManger.getDecimalFormat((Integer) table.getModel().getValueAt(row, -1));

            if (value == null) {
                cell.setText(" ");
            } else if (value instanceof Double) {
                cell.setText(numberFormat.format(value));
            } else if (value instanceof Float) {
                cell.setText(numberFormat.format(value));
            } else if (value instanceof String) {
                // A string is first parsed with the date parser and shown in the date format. If
                // that fails it is parsed with the time parser and shown in the time format. If
                // both fail, the text is shown unchanged.
                try {
                    cell.setText(dateFormatter.format(simpleDateParser.parse((String) value)));
                } catch (ParseException e) {
                    try {
                        cell.setText(timeFormatter.format(simpleTimeParser.parse((String) value)));
                    } catch (ParseException e2) {
                        cell.setText((String) value);
                    }
                }
            } else if ((value instanceof Long) || (value instanceof Integer)) {
                // Both Long and Integer are widened through their string form to a long before
                // formatting.
                cell.setText(longFormatter.format(Long.parseLong(String.valueOf(value))));
            } else {
                // Any other type is shown blank, the same as null.
                cell.setText(" ");
            }
        } catch (Exception e) {
            // The cell component is returned even after an error, carrying whatever state it
            // reached.
            DFNLogger.error(TradeDataRenderer.class, "[TradeDataRenderer - getTableCellRendererComponent()]", e);
        }
        return cell;
    }
}
