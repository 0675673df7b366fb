/*
 * Reuses the parent's rounded double rendering, then forces the green font color and the white
 * border onto the result. One lazily created shared instance serves all callers.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnBidDoubleRoundRenderer extends DfnDoubleRoundRenderer {
    private static DfnBidDoubleRoundRenderer instance = null;

    public DfnBidDoubleRoundRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The method returns the parent type, so callers that need this subclass must cast the result.
     */
    public static DfnDoubleRoundRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnBidDoubleRoundRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The green foreground is set after the parent call, so it overrides the parent's color,
        // including on selected rows.
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(greenFontColor);
            setBorder(getWhiteBorder());
        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
