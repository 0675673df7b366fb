/*
 * Renders a combined "date-time" trade value as the configured date format followed by the
 * configured time format, centred. Four SimpleDateFormat instances built from SharedMethods
 * patterns share the work: two parse the incoming parts and two format the output. The time part
 * is parsed on its own and placed on a day start that is computed once when the class loads. Null
 * or empty values leave the parent's cell as it is, and any parse failure blanks the cell and logs
 * the error.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnTradeDateTimeRenderer extends DfnDefaultTableRenderer {
    private static DfnTradeDateTimeRenderer instance = null;

    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat dateParser;
    private SimpleDateFormat timeParser;
    private SimpleDateFormat timeFormatter;
    private static long yesterDayMidnightTime = 0;

    static {
        // Worked example: at 100,000,000 ms, integer division by 86,400,000 gives 1, so the field
        // becomes 86,400,000.
        yesterDayMidnightTime = (System.currentTimeMillis() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24); // Start of the current day (UTC)
    }

    public DfnTradeDateTimeRenderer() {
        dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
        dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
        timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
        timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());

        setHorizontalAlignment(SwingConstants.LEADING);
    }

    public static DfnTradeDateTimeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnTradeDateTimeRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Replaces the leading alignment set in the constructor, so every rendered cell is
            // centred.
            cell.setHorizontalAlignment(SwingConstants.CENTER);

            if (value == null || SharedMethods.isNullOrEmptyString(String.valueOf(value))) {
                return cell;
            } else {
                try {
                    String dateTimeStr = value.toString();
                    String[] strArr = dateTimeStr.split("-");

                    if (strArr.length > 0) {
                        String dateStr = strArr[0];
                        // Colons are removed before parsing, so the time parser's pattern is
                        // matched against digits only. A value with no '-' splits into one
                        // element, strArr[1] then throws, and the inner catch blanks the cell.
                        String timeStr = strArr[1].replaceAll(":", "");

                        // Parsing a bare time gives the epoch-relative milliseconds for that time
                        // of day. Adding the stored day start places it on a concrete day, which
                        // timeFormatter then prints.
                        Date time = new Date(yesterDayMidnightTime + timeParser.parse(timeStr).getTime());
                        Date date = new Date(dateParser.parse(dateStr).getTime());
                        cell.setText(dateFormatter.format(date) + " " + timeFormatter.format(time));
                    }
                } catch (Exception ext) {
                    cell.setText("");
                    DFNLogger.error(DfnTradeDateTimeRenderer.class, " Assumed create date string length is wrong ", ext);
                }

            }

        } catch (Exception e) {
            DFNLogger.error(DfnTradeDateTimeRenderer.class, "", e);
            cell.setText("");
        }
        return cell;
    }
}
