/*
 * Renders the split quantity cells of the trading matrix right-aligned, building on the
 * long-number rendering of the superclass. Its only addition is background shading from the
 * model's row flag in column -500, which is skipped for selected rows. One shared instance is
 * created lazily and reused for every cell.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradingMatrixSplitRenderer extends DfnLongRenderer {
    private static TradingMatrixSplitRenderer self;
    /**
     * Scratch value overwritten on each shaded cell; it lives on the shared instance, so it holds
     * only the latest cell's result.
     */
    private boolean isEvenRow;

    private TradingMatrixSplitRenderer() {
        super();
        setHorizontalAlignment(RIGHT);
    }

    public static TradingMatrixSplitRenderer getSharedInstance() {
        if (self == null)
            self = new TradingMatrixSplitRenderer();
        return self;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
                    table, obj, isSelected, hasFocus, row, column);

            try {
                // model column -500 holds the row shading flag
                if (!isSelected && table.getModel().getValueAt(row, -500) != null) {
                    // The flag is inverted: false in the model selects the even colour.
                    isEvenRow = !((Boolean) table.getModel().getValueAt(row, -500)).booleanValue();
                    if (isEvenRow) {
                        cell.setBackground(evenTopColor);
                    } else {
                        cell.setBackground(oddTopColor);
                    }
                }
            } catch (Exception ignored) {
            }

        } catch (Exception e) {
            DFNLogger.error(DfnDoubleRenderer.class, "", e);
        }
        return cell;
    }
}
