/*
 * Lets the default renderer set colours and borders, then replaces the text according to the model
 * column. A null value becomes the localized NA, and column 0 becomes a UTC date, or a date and
 * time, chosen from the owning table's graph mode. Column 5 becomes a grouped whole number, and
 * every other column a number with two decimals.
 */
package com.fenmetor.Chart.datamode;

import com.fenmetor.pro.chart.GraphMode;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the data table's cells: the bar time as a date or time for the chart's mode, volumes as
 * whole numbers and prices with two decimals; a missing value shows as not available.
 */
public class DataModeCellRenderer extends DefaultTableCellRenderer {

    private final DfnDecimalFormat priceFormat = new DfnDecimalFormat("###,###,##0.00");
    private final DfnDecimalFormat wholeFormat = new DfnDecimalFormat("###,###,##0");

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Uses the model index so the formats stay with their data after the user drags columns.
        int modelColumn = table.convertColumnIndexToModel(column);
        String text;
        if (value == null) {
            text = Language.getString("NA");
        } else if (modelColumn == 0) {
            // A table that is not a DataModeTable falls back to HISTORY, which shows the date
            // only.
            GraphMode mode = table instanceof DataModeTable ? ((DataModeTable) table).getGraph().getMode() : GraphMode.HISTORY;
            SimpleDateFormat format = new SimpleDateFormat(mode == GraphMode.HISTORY ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm");
            // UTC prints the millisecond value with no local offset: 0 shows as 01/01/1970.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            text = format.format(new Date((Long) value));
        } else if (modelColumn == 5) {
            text = wholeFormat.format(((Number) value).doubleValue());
        } else {
            text = priceFormat.format(((Number) value).doubleValue());
        }
        setText(text);
        // The time is left-aligned and the numbers right-aligned.
        setHorizontalAlignment(modelColumn == 0 ? SwingConstants.LEADING : SwingConstants.TRAILING);
        return this;
    }
}
