/*
 * Colours change values by sign, like the change renderer, but always formats them to two decimals
 * whatever precision the row carries. One shared instance serves all cells, so numberFormat is
 * reassigned on each call. Null, blank or non-applicable values show a centred dash.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnChangeRendererTwoDecimal extends DfnDefaultTableRenderer {

    private static DfnChangeRendererTwoDecimal instance = null;

    private int stockDecimals;

    public static DfnChangeRendererTwoDecimal getSharedInstance() {
        if (instance == null) {
            instance = new DfnChangeRendererTwoDecimal();
        }
        return instance;
    }

    public DfnChangeRendererTwoDecimal() {

        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        DefaultTableCellRenderer cl = null;
        try {
            cl = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null && !value.toString().isEmpty() && SharedMethods.isValueApplicable(value)) {
                // A positive value gets the up colour, a negative one the down colour, and 0.0 the
                // plain table font colour; selected rows keep the parent renderer's colour.
                double floatVal = Double.valueOf(value.toString());
                if (!isSelected) {
                    if (floatVal > 0) {
                        cl.setForeground(changeUpFontColor);
                    } else if (floatVal < 0) {
                        cl.setForeground(changeDownFontColor);
                    } else {
                        cl.setForeground(tableFontColor);
                    }
                }
                if (table.getModel() instanceof MarketScreenerTableModel) {
                    // Cells the market-screener model flags as changed get a yellow background.
                    if (((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
                        cl.setBackground(Color.YELLOW);
                    }
                }
                // The row's decimal count is still read from model column -1; a null there fails
                // to unbox, throws a NullPointerException and reaches the catch below.
                stockDecimals = (int) table.getModel().getValueAt(row, -1);

                // Fixed at 2, so a row that reports four decimals is still formatted with the
                // two-decimal format.
                numberFormat = DfnRenderingManger.getDecimalFormat(2);
                cl.setText(numberFormat.format(value) + "  ");

            } else {
                this.setText(" -  ");
                this.setHorizontalAlignment(SwingConstants.CENTER);

            }
            cl.setFont(SharedMethods.getNumericFont(table));

        } catch (NullPointerException e) {
            return new JLabel();
        }
        return cl;
    }

}
