/*
 * Renders numeric change values in table cells, colouring each by its sign and formatting it with
 * the decimal count the row reports. It starts from the component the parent renderer returns and
 * then adjusts its foreground, background, text, font and border. One instance is shared through
 * getSharedInstance, so numberFormat and stockDecimals are overwritten on every call and hold only
 * the last cell's values. Null, blank or non-applicable values show a centred dash instead.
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

public class DfnChangeRenderer extends DfnDefaultTableRenderer {

    /**
     * Created lazily on the first getSharedInstance call; the constructor is public, so other
     * instances can also exist.
     */
    private static DfnChangeRenderer instance = null;

    private int stockDecimals;
    public static DfnChangeRenderer getSharedInstance() {
        if (instance == null) {
            instance = new DfnChangeRenderer();
        }
        return instance;
    }

    public DfnChangeRenderer() {

        // A two-decimal default that each rendered cell replaces once the row's decimal count is
        // known.
        numberFormat = SharedMethods.getDecimalformats(2);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {

        DefaultTableCellRenderer cl = null;
        try {
            cl = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (value != null && !value.toString().isEmpty() && SharedMethods.isValueApplicable(value)) {
                // The sign picks the colour: "1.25" gives the up colour, "-0.4" the down colour
                // and "0" the plain table font colour. Non-numeric text throws here and lands in
                // the catch below.
                double floatVal = Double.valueOf(value.toString());
                // Selected rows keep the foreground the parent renderer chose.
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
                    if (((MarketScreenerTableModel) table.getModel()).isChange(row, column)) {
                        // Yellow marks cells the market-screener model reports as changed, whether
                        // or not the row is selected.
                        cl.setBackground(Color.YELLOW);
                    }
                }
                // column -1 of the model carries the stock's decimal places
                stockDecimals = (int) table.getModel().getValueAt(row, -1);

                numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
                // Two trailing spaces keep right-aligned digits off the cell edge.
                cl.setText(numberFormat.format(value) + "  ");

            } else {
                this.setText(" -  ");
                this.setHorizontalAlignment(SwingConstants.CENTER);

            }

            cl.setFont(SharedMethods.getNumericFont(table));
            setBorder(getWhiteBorder());
        } catch (Exception e) {
            DFNLogger.error(DfnChangeRenderer.class, "Exception in DfnChangeRenderer", e);
        }
        return cl;
    }

}
