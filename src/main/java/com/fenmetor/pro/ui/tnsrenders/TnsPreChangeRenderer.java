/*
 * Renders a previous-change cell with the inherited renderer, then applies the shared highlight
 * background when the model flags the row as highlighted and the row is not selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnPreChangeRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsPreChangeRenderer extends DfnPreChangeRenderer {
    private static TnsPreChangeRenderer sharedInstance = null;

    /**
     * Creates the shared renderer on the first call; each later call returns that same object.
     */
    public static TnsPreChangeRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsPreChangeRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
        // The superclass component must be a DefaultTableCellRenderer for this cast, and it is
        // stored in the cell field before recolouring.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(rowIndex, -20);
            // Highlighting applies only to a true flag on an unselected row; in every other case
            // the superclass background, including selection colour, remains.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {

        }
        // An exception while reading or casting the flag is dropped, leaving the superclass
        // rendering as the result.
        return cell;
    }
}
