/*
 * Renders price-change cells with an up, down or equal icon and a matching green or red
 * foreground. It formats the value with the decimal precision stored for the row. Cells that a
 * MarketScreenerTableModel reports as changed get a yellow background. The superclass first
 * applies the option chain striping and selection colours. Empty or non-applicable values show a
 * centred dash and no icon.
 */
package com.fenmetor.optionchain.renderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class PriceChangeRenderer extends InTheMoneyRenderer {

    private static PriceChangeRenderer instance = null;
    private int precision;


    public static PriceChangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new PriceChangeRenderer();
        }
        return instance;
    }

    /**
     * Creates a new instance of PriceChangeRenderer
     */
    public PriceChangeRenderer() {
        // Starts with two decimal places; this format is replaced by the row's own precision on
        // the first cell with a value.
        this.numberFormat = SharedMethods.getDecimalformats(2);
        this.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column) {
        DefaultTableCellRenderer renderer = null;
        try {

            renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            if (value != null && !value.toString().isEmpty() && SharedMethods.isValueApplicable(value)) {
                // The sign picks the icon and colour, e.g. 0.5 gives up and green, -0.5 gives down
                // and red, and 0 gives the equal icon in green. A value that is not a number
                // throws NumberFormatException, which the catch below does not handle.
                double val = Double.valueOf(value.toString());
                if (val > 0.0) {
                    renderer.setHorizontalTextPosition(SwingConstants.LEADING);
                    renderer.setIcon(Theme.getImageIcon("common/up.gif"));
                    renderer.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                } else if (val < 0.0) {
                    renderer.setHorizontalTextPosition(SwingConstants.LEADING);
                    renderer.setIcon(Theme.getImageIcon("common/down.gif"));
                    renderer.setForeground(Theme.getColor("RED_FONT_COLOR"));
                } else {
                    renderer.setHorizontalTextPosition(SwingConstants.LEADING);
                    renderer.setIcon(Theme.getImageIcon("common/equal_green.gif"));
                    renderer.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
                }

                // The yellow background is set after the superclass, so it overrides both the
                // striping and the selection colour.
                if (table.getModel() instanceof MarketScreenerTableModel &&
                        ((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
                    renderer.setBackground(Color.YELLOW);
                }

                // model column -1 holds the decimal precision of the row
                precision = (Integer) table.getModel().getValueAt(row, -1);
                numberFormat = DfnRenderingManger.getDecimalFormat(precision);
                renderer.setText(numberFormat.format(value) + "  ");
                renderer.setHorizontalAlignment(SwingConstants.RIGHT);
            } else {

                this.setText(" -  ");
                this.setHorizontalAlignment(SwingConstants.CENTER);
                // The icon is cleared because the shared instance would otherwise keep the arrow
                // from the previous cell.
                renderer.setIcon(null);
            }
            renderer.setFont(SharedMethods.getNumericFont(table));

        } catch (NullPointerException e) {
            // Green text and no icon are used when the model returns no precision for the row.
            renderer.setForeground(Theme.getColor("GREEN_FONT_COLOR"));
            renderer.setIcon(null);
        }

        return renderer;
    }
}
