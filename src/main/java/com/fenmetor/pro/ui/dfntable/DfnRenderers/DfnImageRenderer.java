/*
 * Shows a theme image in a table cell instead of text, passing the cell value to Theme as the
 * image key or path and centering the resulting icon. getSharedInstance lazily creates one shared
 * instance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnImageRenderer extends DfnDefaultTableRenderer {


    private static DfnImageRenderer self;

    public static DfnImageRenderer getSharedInstance() {
        if (self == null)
            self = new DfnImageRenderer();
        return self;
    }

  

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
    	cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column); 
     
       

        // The text is cleared so the base renderer's string form of the value does not appear
        // beside the icon.
        cell.setText("");
        // Concatenation turns a null value into the text null rather than throwing. Any exception
        // is logged and the cell is still returned, but without center alignment.
        try {
            // load image from file path
            cell.setIcon(Theme.getImageIcon(value + ""));
            cell.setHorizontalAlignment(SwingConstants.CENTER);
        } catch (Exception exp) {
            DFNLogger.error(DfnImageRenderer.class, "Error in reading image on location : " + value, exp);
        }

        return cell;
    }
}
