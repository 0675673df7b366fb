/*
 * Renders a double-valued cell with the inherited double renderer, then gives it the shared
 * highlight background when the model marks the row as highlighted and the row is not selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDoubleRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsDoubleRenderer extends DfnDoubleRenderer {
    private static TnsDoubleRenderer sharedInstance = null;

    /**
     * Builds the instance lazily on the first request and hands back the same object on every
     * later call.
     */
    public static TnsDoubleRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsDoubleRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass output is cast to DefaultTableCellRenderer and stored in the cell field,
        // so the highlight step changes that component.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(row, -20);
            // Only a true flag on an unselected row changes the colour; otherwise the superclass
            // background, including the selection colour, stays.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {
        }
        // If the flag lookup or its Boolean cast throws, the exception is dropped and the cell
        // comes back as the superclass rendered it.
        return cell;
    }
}
