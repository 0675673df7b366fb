/*
 * Renders epoch-millisecond values as dd/MM/yyyy, replacing today's date with the text "Current
 * Date". Cells are left-aligned and carry a localized tooltip. Null values keep the parent's cell.
 * A value that is not a Long fails the cast, the exception is logged, and the parent's text stays.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class HADateRenderer extends DfnDefaultTableRenderer {
    private static HADateRenderer self;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

    public static HADateRenderer getSharedInstance() {
        if (self == null) {
            self = new HADateRenderer();
        }
        return self;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Date date;
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (value == null) return cell;
            date = new Date((Long) value);

            if (isToday(date)) {
                cell.setText("Current Date");
            } else {
                cell.setText(dateFormat.format(date));
            }

            cell.setHorizontalAlignment(SwingConstants.LEADING);
            // The tooltip is set only for non-null values that got this far.
            cell.setToolTipText(Language.getString("HA_TOOLTIP"));
        } catch (Exception e) {
            DFNLogger.error(HAPSDateRenderer.class, "", e);
        }
        return cell;
    }

    /**
     * Compares era, year and day of year in the default time zone, so two instants on the same
     * local calendar day match whatever their hour. For example, 00:05 and 23:50 of today both
     * count, but one minute past the next local midnight does not.
     */
    private final boolean isToday(Date date) {
        if(date == null) return false;
        Calendar today = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);
        return today.get(Calendar.ERA) == dateCal.get(Calendar.ERA) &&
                today.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR) &&
                today.get(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR);
    }
}
