/*
 * Renders a market summary double cell through its inherited renderer, then replaces the
 * background with the shared highlight colour when the table model reports a true highlight flag
 * for the row and that row is not currently selected.
 */
package com.fenmetor.pro.ui.tnsrenders;

import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.MarketSummaryDoubleRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TnsMarketSummaryDoubleRenderer extends MarketSummaryDoubleRenderer {

    private static TnsMarketSummaryDoubleRenderer sharedInstance = null;

    /**
     * The instance is created on the first call and reused afterwards, so every table gets the
     * same renderer object.
     */
    public static TnsMarketSummaryDoubleRenderer getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new TnsMarketSummaryDoubleRenderer();
        }
        return sharedInstance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
        // Requires the superclass to return a DefaultTableCellRenderer; storing it in the cell
        // field lets the highlight step recolour the same component.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
        try {
            // column -20 of the model holds the row's highlight flag
            Boolean highlightFlag = (Boolean) table.getModel().getValueAt(rowIndex, -20);
            // Null or false flags and selected rows keep the superclass background, so the
            // selection colour takes precedence.
            if (highlightFlag != null && highlightFlag) {
                if (!isSelected) {
                    cell.setBackground(DfnDefaultTableRenderer.highLightColor);
                }
            }
        } catch (Exception e) {

        }
        // When reading or casting the flag throws, the exception is ignored and the cell is
        // returned exactly as the superclass drew it.
        return cell;
    }
}
