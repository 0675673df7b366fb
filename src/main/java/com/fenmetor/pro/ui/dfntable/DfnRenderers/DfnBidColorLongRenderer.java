/*
 * Renders a long value the way the parent long renderer does, then recolors the text with the
 * green font color. One shared instance is created lazily and reused.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnBidColorLongRenderer extends DfnLongRenderer {


    private static DfnBidColorLongRenderer instance = null;


    public DfnBidColorLongRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The first call builds the renderer, and every later call returns that same object.
     */
    public static DfnBidColorLongRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnBidColorLongRenderer();
        }
        return instance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // If the parent render or the cast throws, the error is logged and the cell field is
        // returned with whatever it held before.
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(greenFontColor);
        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
