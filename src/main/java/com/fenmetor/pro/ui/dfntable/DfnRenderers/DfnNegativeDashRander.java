/*
 * Paints numeric cells right-aligned, using a decimal count that the table model supplies per row,
 * and reuses one lazily built shared instance. A Double that is NaN or flagged inapplicable, and
 * is not zero, shows a dash. Other numbers are formatted, and changed market screener cells turn
 * yellow. Null and non-numeric values keep the parent's text and only receive the numeric font.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnNegativeDashRander extends DfnDefaultTableRenderer {

    /**
     * Rewritten for every numeric cell on the shared instance; it carries the decimal count only
     * from the model read to the format lookup.
     */
    private int stockDecimals;
    private static DfnNegativeDashRander instance = null;

    public DfnNegativeDashRander() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static DfnNegativeDashRander getSharedInstance() {
        if (instance == null) {
            instance = new DfnNegativeDashRander();
        }
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            if (value != null) {
                if (value instanceof Number) {
                    // Only Doubles can reach the dash, and a Double equal to 0.0 is always
                    // formatted even if inapplicable; Integers and Longs always take the format
                    // branch.
                    if (value instanceof Double && (((Double) value).equals(Double.NaN) || !SharedMethods.isValueApplicable(value))
                            && ((Double) value).doubleValue() != 0.0) {
                        cell.setText(" -  ");
                    } else {
                        // column -1 of the model holds the stock's decimal count
                        stockDecimals = (Integer) table.getModel().getValueAt(row, -1);
                        // A non-Integer at column -1 fails the cast above, and the outer catch
                        // logs it and returns the parent's text.
                        numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);

                        cell.setText(numberFormat.format(value) + "  ");
                    }

                    if (table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, col))
                        cell.setBackground(Color.YELLOW);
                }
            }
            cell.setFont(SharedMethods.getNumericFont(table));
        } catch (Exception ex) {
            DFNLogger.error(DfnDoubleRenderer.class, "", ex);
        }
        return cell;

    }
}
