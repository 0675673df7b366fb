/*
 * Renders order date-time values in table cells. A value of the form date, hyphen, time is split,
 * each part is parsed with the patterns from SharedMethods and re-formatted with the matching
 * formatters, and the cell shows date and time joined by a space. A value with no hyphen is shown
 * as a date alone, and a value that fails to parse leaves the cell blank. getSharedInstance hands
 * out one shared renderer, whose four formatters are reused for every cell it paints.
 */
package com.fenmetor.orderlist;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradeDateTimeRenderer extends DfnDefaultTableRenderer {

    private static TradeDateTimeRenderer instance = null;

    /**
     * Set once at class load to the current time truncated to whole days of 86,400,000 ms, which
     * is the start of the current UTC day; it is not refreshed afterwards.
     */
    private static long yesterDayMidnightTime = 0;

    private SimpleDateFormat dateFormatter = new SimpleDateFormat(SharedMethods.getDateFormat());
    private SimpleDateFormat dateParser = new SimpleDateFormat(SharedMethods.getDateParser());
    private SimpleDateFormat timeParser = new SimpleDateFormat(SharedMethods.getTimeParser());
    private SimpleDateFormat timeFormatter = new SimpleDateFormat(SharedMethods.getTimeFormat());

    static {
        yesterDayMidnightTime = (System.currentTimeMillis() / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24);
    }
    
    public TradeDateTimeRenderer() {
        // Each painted cell has this leading alignment replaced by center alignment.
        setHorizontalAlignment(DefaultTableCellRenderer.LEADING);
    }

    public static TradeDateTimeRenderer getSharedInstance() {

        if (instance == null) {
            instance = new TradeDateTimeRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

            String dateTimeStr = null;

            // Null or empty values keep whatever text the base renderer already set.
            if ((value == null) || (SharedMethods.isNullOrEmptyString(String.valueOf(value)))) {
            } else {
                String date = null;
                String time = null;
                Date intermediateDate = null;
                Date intermediateTime = null;

                dateTimeStr = value.toString();

                try {
                    String[] dateTimeArr = dateTimeStr.split("-");
                    if (dateTimeArr.length > 0) {
                        date = dateTimeArr[0];
                        if (dateTimeArr.length > 1) {
                            // Colons are removed before parsing, so the time parser receives the
                            // time digits only; anything after a second hyphen is ignored.
                            time = dateTimeArr[1].replaceAll(":", "");
                        }

                        if (time != null) {
                            // The parsed time is offset from the day start in
                            // yesterDayMidnightTime, and timeFormatter prints only its time of
                            // day.
                            intermediateTime = new Date(yesterDayMidnightTime + timeParser.parse(time).getTime());
                            intermediateDate = new Date(dateParser.parse(date).getTime());
                            cell.setText(dateFormatter.format(intermediateDate) + " " + timeFormatter.format(intermediateTime));
                        } else {
                            intermediateDate = new Date(dateParser.parse(date).getTime());
                            cell.setText(dateFormatter.format(intermediateDate));
                        }
                    }

                } catch (Exception e) {
                    // Any parse failure blanks the cell rather than showing the raw string.
                    cell.setText("");
                    TradeCoreLogger.error(TradeDateTimeRenderer.class, " Assumed create date string length is wrong ", e);
                }
            }
        } catch (Exception e) {
            TradeCoreLogger.error(TradeDateTimeRenderer.class, "", e);
            cell.setText("");
        }

        return cell;
    }

}
