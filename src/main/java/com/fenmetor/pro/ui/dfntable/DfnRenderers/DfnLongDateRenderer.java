/*
 * Shows cell values holding epoch milliseconds as day/month/year hour:minute text, in the time
 * zone taken from UIContext. The base renderer prepares the cell, and then the text is replaced
 * and left-aligned. getSharedInstance lazily creates one shared instance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnLongDateRenderer extends DfnDefaultTableRenderer {

   
    private static DfnLongDateRenderer self;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

    public DfnLongDateRenderer() {
    	// The zone is read only here, so a shared instance keeps the zone that was current when it
    	// was first created.
    	TimeZone tz = UIContext.getSharedInstance().getCurrentTimeZone();
    	 dateFormat.setTimeZone(tz);
          
    }

    public static DfnLongDateRenderer getSharedInstance() {
        if (self == null)
            self = new DfnLongDateRenderer();
        return self;
    }

   

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A null value keeps whatever text and alignment the base renderer set.
            if (value == null) {
                return cell;
            }

            
            // Example: a value of 0 with a UTC zone gives 01/01/1970 00:00. Text that is not a
            // whole number is caught below and logged, leaving the base renderer's text.
            cell.setText(dateFormat.format(new Date(Long.parseLong(value.toString()))));

            cell.setHorizontalAlignment(SwingConstants.LEADING);

        } catch (Exception exp) {
            DFNLogger.error(PSDateRenderer.class, "", exp);
        }

        return cell;
    }
}
