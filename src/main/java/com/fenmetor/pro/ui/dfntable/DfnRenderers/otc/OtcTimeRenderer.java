/*
 * Shows time-of-day cells as centred " HH:mm:ss " text in the table's numeric font. A
 * six-character value is read as HHmmss and placed on a date, converted by TimeZoneContext using a
 * per-row string, then reformatted for display. Values of any other length pass through unchanged.
 * The date comes from the row's six-character trading date when there is one, and from
 * startOfDayMillis otherwise. The date formats are static and shared by every use of the lazily
 * created single instance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers.otc;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class OtcTimeRenderer extends DfnDefaultTableRenderer {

    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    protected static final SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    protected static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
    protected static final SimpleDateFormat dateDisplayFormat = new SimpleDateFormat(" dd/MM/yyyy ");
    protected static final SimpleDateFormat timeDisplayFormat = new SimpleDateFormat( " HH:mm:ss ");

    private static OtcTimeRenderer instance;
    protected static long startOfDayMillis = 0;

    static {
        // Truncates the current epoch milliseconds to a whole multiple of 86400000 ms, the start
        // of the current UTC day, computed once when the class loads.
        startOfDayMillis = (System.currentTimeMillis() / 86400000L) * 86400000L;
    }

    private OtcTimeRenderer() {

    }

    public static OtcTimeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new OtcTimeRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (comp instanceof DefaultTableCellRenderer) {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            String valueString = "";
            try {
                // A null value throws at toString, before formatTimeValue's own try; this catch
                // leaves the text empty for null and otherwise falls back to the value's toString.
                valueString = formatTimeValue(value, table, row);
            } catch (Exception e) {
                if (value != null) {
                    valueString = value.toString();
                }
            }

            cell.setText(formatTimeDisplay(valueString));

            cell.setHorizontalAlignment(CENTER);
            cell.setFont(SharedMethods.getNumericFont(table));
            return cell;
        } else {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    private final String formatTimeValue(Object obj, JTable table, int rowNumber) {
        String value = obj.toString();
        try {
            if (value.length() == 6) {
                String exchange = (String) table.getModel().getValueAt(rowNumber, -3);
                Object tradingDate = table.getModel().getValueAt(rowNumber, -10);
                Date date = null;
                if (tradingDate != null && tradingDate.toString().length() == 6) {
                    // The trading date and the time are joined with one space and parsed together
                    // by dateTimeFormat.
                    date = dateTimeFormat.parse(tradingDate.toString() + " " + value);
                } else {
                    date = timeFormat.parse(value);
                    // When there is no six-character trading date, the parsed time's millisecond
                    // value is added to startOfDayMillis to place it on the current day.
                    date.setTime(startOfDayMillis + date.getTime());
                }
                // Conversion is skipped for a null or empty string from model column -3, and a
                // null conversion result keeps the original string. A parse or conversion error is
                // logged, and the input is returned unchanged.
                if ((date != null) && !SharedMethods.isNullOrEmptyString(exchange)) {
                    date = TimeZoneContext.getTimeZoneConvertedDate(date, exchange);
                    if (date != null) {
                        value = timeFormat.format(date);
                    }
                }
            }

        } catch (Exception e) {
            DFNLogger.error(getClass(), "", e);
        }
        return value;
    }

    /**
     * Gives the same display string the renderer would show, without a component. obj must be
     * non-null, since a null throws from formatTimeValue.
     */
    public String convertTimeRequest(Object obj, JTable table, int rowNumber) {
        String value = formatTimeValue(obj, table, rowNumber);
        return formatTimeDisplay(value);
    }

    private final String formatTimeDisplay(Object obj) {
        String value = obj.toString();
        try {
            // For example, 093015 parses as HHmmss and becomes " 09:30:15 " with its surrounding
            // spaces; other lengths, such as an empty string, are returned as given.
            if (value.length() == 6) {
                Date date = timeFormat.parse(value);
                if (date != null) {
                    value = timeDisplayFormat.format(date);
                }
            }
        } catch (Exception e) {
            // unparsable values are shown as they are
        }
        return value;
    }
}
