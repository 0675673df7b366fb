/*
 * Renders a change cell through the inherited change renderer, then fills its background with the
 * shared highlight colour when the model's highlight flag for that row is true and the row is not
 * selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnChangeRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsChangeRenderer extends DfnChangeRenderer {
    private static TnsChangeRenderer sharedInstance = null;

    /**
     * Creates the renderer on the first call and returns that same instance afterwards, so all
     * tables using it share one object.
     */
    public static TnsChangeRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsChangeRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
        // The superclass result must be a DefaultTableCellRenderer for this cast, and it is kept
        // in the cell field so later steps recolour that same component.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(rowIndex, -20);
            // A null or false flag, or a selected row, leaves the background the superclass chose,
            // so the selection colour always wins over highlighting.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {

        }
        return cell;
    }
}
