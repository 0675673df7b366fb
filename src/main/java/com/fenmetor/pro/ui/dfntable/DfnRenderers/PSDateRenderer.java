/*
 * Shows a millisecond timestamp as a day/month/year date with one leading space, leading-aligned.
 * Null values keep the superclass rendering, and exceptions are logged through DFNLogger.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class PSDateRenderer extends DfnDefaultTableRenderer {

    private static PSDateRenderer self;
    /**
     * Formats in the default time zone; for example, 0L gives 01/01/1970 when that zone is UTC.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    
    public static PSDateRenderer getSharedInstance(){
        
        if(self == null){
            self = new PSDateRenderer();
        }
        
        return self;
        
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);
            
            if (value == null) {
                // Null returns the superclass rendering without changing text or alignment.
                return cell;
            }
            
            // The value must be a Long count of epoch milliseconds; any other type throws a
            // ClassCastException, which the catch logs before the cell is returned.
            cell.setText(" " + dateFormat.format(new Date((Long)value)));
            
            cell.setHorizontalAlignment(SwingConstants.LEADING);
        } catch (Exception ex) {
            
            DFNLogger.error(PSDateRenderer.class, "", ex);
            
        }
        return cell;
    }
    
}
