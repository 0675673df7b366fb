/*
 * Renders numeric commission values right-aligned, using a per-row decimal count read from the
 * table model and falling back to two decimals. NaN or inapplicable doubles show " -  ", and
 * non-numeric values keep the parent's text. Cells that the market-screener model marks as changed
 * get a yellow background. The numeric font and the white border are applied whenever no exception
 * has occurred. Any error is logged, and the cell as prepared so far is returned.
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

public class KuwaitCommissionRenderer extends DfnDefaultTableRenderer {

    private static KuwaitCommissionRenderer instance = null;

    public KuwaitCommissionRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public static KuwaitCommissionRenderer getSharedInstance() {
        if (instance == null)
            instance = new KuwaitCommissionRenderer();
        return instance;
    }

    private int stockDecimals;

    @Override
    public Component getTableCellRendererComponent(JTable dtmFinanciallViewTable, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        try {
            cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(dtmFinanciallViewTable, value, isSelected, hasFocus, row, column);

            if (value != null && value instanceof Number) {

                // Double.equals compares bit patterns, so unlike == it does detect NaN. Number
                // types other than Double skip this check and are formatted directly.
                if(value instanceof Double && (((Double) value).equals(Double.NaN) || !SharedMethods.isValueApplicable(value))) {
                    cell.setText(" -  ");
                } else {
                    try {
                        // Column -101 supplies the decimal count. A null or non-Integer value
                        // throws here and the catch falls back to 2, so a model returning the
                        // String "3" still yields two decimals.
                        stockDecimals = (Integer) dtmFinanciallViewTable.getModel().getValueAt(row, -101);
                    } catch (Exception e) {
                        stockDecimals = 2;
                    }
                    numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
                    cell.setText(numberFormat.format(value) + "  ");
                }

                // The yellow check runs for both the dash branch and the formatted branch.
                if (dtmFinanciallViewTable.getModel() instanceof MarketScreenerTableModel) {
                    if (((MarketScreenerTableModel) dtmFinanciallViewTable.getModel()).isChange(row, column)) {
                        cell.setBackground(Color.YELLOW);
                    }
                }
            }
            cell.setFont(SharedMethods.getNumericFont(dtmFinanciallViewTable));
            this.setBorder(getWhiteBorder());
        } catch (Exception e) {
            DFNLogger.error(KuwaitCommissionRenderer.class, "", e);
        }
        return cell;
    }
}
