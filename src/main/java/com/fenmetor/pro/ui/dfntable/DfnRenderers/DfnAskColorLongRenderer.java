/*
 * Renders a long value the way the parent long renderer does, then recolors the text with the red
 * font color. One shared instance is created lazily and reused.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnAskColorLongRenderer extends DfnLongRenderer {
    private static DfnAskColorLongRenderer instance = null;

    public DfnAskColorLongRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The first call builds the renderer, and every later call returns that same object.
     */
    public static DfnAskColorLongRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnAskColorLongRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // If the parent render or the cast throws, the error is logged and the cell field is
        // returned with whatever it held before.
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(redFontColor);
        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
