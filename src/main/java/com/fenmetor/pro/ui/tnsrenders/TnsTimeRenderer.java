/*
 * Renders a time cell using the inherited time renderer, then sets the shared highlight background
 * when the model reports the row as highlighted and the row is not selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TNSTimeRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsTimeRenderer extends TNSTimeRenderer {
    private static TnsTimeRenderer sharedInstance = null;

    /**
     * Creates the single renderer lazily on the first call and reuses it for all later calls.
     */
    public static TnsTimeRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsTimeRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // The cast assumes the superclass returns a DefaultTableCellRenderer; the result goes into
        // the cell field for recolouring.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(row, -20);
            // A null or false flag, or a selected row, keeps the superclass background so
            // selection colour is preserved.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {
        }
        // Any exception from the flag lookup or cast is ignored and the superclass rendering is
        // returned unchanged.
        return cell;
    }
}
