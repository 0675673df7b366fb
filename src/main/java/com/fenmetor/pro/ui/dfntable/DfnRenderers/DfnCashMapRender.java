package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Cash map cell: the cash-in share of the turnover (0 to 100) drawn as a bar in the cash map
 * colours, the rest of the cell in the cash-out colour, with the percentage on top. A negative or
 * missing value shows "-" on the row background.
 */
public class DfnCashMapRender extends DfnDefaultTableRenderer {

    private static DfnCashMapRender instance;
    /**
     * -1 means there is no value to draw. It is reset on every call because the instance is shared
     * across cells.
     */
    private double cashMapValue = -1;

    public static DfnCashMapRender getSharedInstance() {
        if (instance == null) {
            instance = new DfnCashMapRender();
        }
        return instance;
    }

    private DfnCashMapRender() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        cashMapValue = -1;
        try {
            if (value != null && SharedMethods.isValueApplicable(value)) {
                // The parsed text lets both numbers and numeric strings work. Unparsable text
                // stays -1.
                cashMapValue = Double.parseDouble(value.toString());
            }
        } catch (NumberFormatException e) {
            cashMapValue = -1;
        }
        // NaN needs its own check because NaN < 0 is false.
        if (cashMapValue < 0 || Double.isNaN(cashMapValue)) {
            setText("-");
        } else {
            // Values above 100 are shown as 100%.
            setText(DfnRenderingManger.getDecimalFormat(2).format(Math.min(cashMapValue, 100)) + "%");
            setForeground(cashMapFontColor);
        }
        setFont(SharedMethods.getNumericFont(table));
        setBorder(getWhiteBorder());
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (cashMapValue >= 0 && !Double.isNaN(cashMapValue)) {
            Graphics2D g2 = (Graphics2D) g;
            // The bar is proportional to the share. For example, 40 in an 80-pixel cell gives 32
            // pixels.
            int width = (int) (Math.min(cashMapValue, 100) * getWidth() / 100);
            g2.setPaint(cashMapBackSelectedTop != null ? cashMapBackSelectedTop : Theme.getColor("CASH_MAP_SELECTED_BG_TOP"));
            g2.fillRect(0, 0, width, getHeight());
            g2.setPaint(cashMapBackTop != null ? cashMapBackTop : Theme.getColor("CASH_MAP_BG_TOP"));
            g2.fillRect(width, 0, getWidth() - width, getHeight());
            // The label paints only its text over the bars.
            setOpaque(false);
            super.paintComponent(g);
            setOpaque(true);
        } else {
            super.paintComponent(g);
        }
    }
}
