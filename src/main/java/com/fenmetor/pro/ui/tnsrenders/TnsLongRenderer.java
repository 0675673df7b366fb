/*
 * Renders a long-valued cell with the inherited long renderer and then recolours its background
 * with the shared highlight colour for rows the model flags as highlighted, unless the row is
 * selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnLongRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsLongRenderer extends DfnLongRenderer {
    private static TnsLongRenderer sharedInstance = null;

    /**
     * Lazily creates one renderer on first use and returns it on every call, so callers share a
     * single instance.
     */
    public static TnsLongRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsLongRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast requires the superclass to return a DefaultTableCellRenderer; the result is
        // kept in the cell field for recolouring.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(row, -20);
            // A missing or false flag, or a selected row, keeps the superclass background so
            // selection stays visible.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {
        }
        // Any exception from reading or casting the flag is swallowed, and the superclass
        // rendering is returned unchanged.
        return cell;
    }
}
