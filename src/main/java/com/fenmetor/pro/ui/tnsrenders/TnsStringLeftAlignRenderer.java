/*
 * Renders a left-aligned text cell with the inherited renderer, then overrides its background with
 * the shared highlight colour for rows whose model highlight flag is true, leaving selected rows
 * with their selection colour.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnStringLeftAlignRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsStringLeftAlignRenderer extends DfnStringLeftAlignRenderer {
    private static TnsStringLeftAlignRenderer sharedInstance = null;

    /**
     * The renderer is built on the first call and the same instance is returned afterwards, so
     * every table shares it.
     */
    public static TnsStringLeftAlignRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsStringLeftAlignRenderer();
        }
        return sharedInstance;
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass must return a DefaultTableCellRenderer for this cast; it is kept in the
        // cell field so the highlight step recolours it.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(row, -20);
            // Only a true flag on an unselected row triggers the highlight; otherwise the
            // background set by the superclass stays.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {
        }
        // If reading or casting the flag throws, the exception is discarded and the superclass
        // rendering is returned.
        return cell;
    }


}
