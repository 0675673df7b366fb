/*
 * Renders a trade tick cell through the inherited tick renderer, then gives the cell the shared
 * highlight background when the model's highlight flag for the row is true and the row is not
 * selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TradeTickRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsTradeTickRenderer extends TradeTickRenderer {

    private static TnsTradeTickRenderer sharedInstance = null;

    /**
     * Builds the renderer on the first request and returns the same object on every later call, so
     * all callers share it.
     */
    public static TnsTradeTickRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsTradeTickRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // Requires the superclass to return a DefaultTableCellRenderer; keeping it in the cell
        // field lets the highlight step recolour it.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(row, -20);
            // Highlighting applies only to a true flag on an unselected row, so the selection
            // colour always takes precedence.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {
        }
        // Exceptions from reading or casting the flag are dropped, and the cell is returned as the
        // superclass rendered it.
        return cell;
    }
}
