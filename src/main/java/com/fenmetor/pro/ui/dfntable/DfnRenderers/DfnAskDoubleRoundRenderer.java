/*
 * Reuses the parent's rounded double rendering, then forces the red font color and the white
 * border onto the result. One lazily created shared instance serves all callers.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnAskDoubleRoundRenderer extends DfnDoubleRoundRenderer {
    private static DfnAskDoubleRoundRenderer instance = null;

    public DfnAskDoubleRoundRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnAskDoubleRoundRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnAskDoubleRoundRenderer();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        // The red foreground is set after the parent call, so it overrides any color the parent
        // chose, including on selected rows.
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(redFontColor);
            setBorder(getWhiteBorder());
        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
