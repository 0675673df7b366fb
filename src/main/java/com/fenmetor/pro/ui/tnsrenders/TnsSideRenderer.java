/*
 * Renders a side cell through the inherited side renderer and then paints the shared highlight
 * colour behind it when the model's highlight flag for the row is true and the row is unselected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.TNSSideRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsSideRenderer extends TNSSideRenderer {

    private static TnsSideRenderer sharedInstance = null;

    /**
     * Lazily builds one renderer on first request and returns it on every call.
     */
    public static TnsSideRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsSideRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // Requires a DefaultTableCellRenderer from the superclass; storing it in the cell field
        // lets the next step change its background.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(row, -20);
            // A null or false flag, or a selected row, leaves the superclass background so
            // selection remains visible.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {
        }
        // Exceptions from the flag lookup or cast are ignored, and the superclass rendering is
        // returned as is.
        return cell;
    }
}
