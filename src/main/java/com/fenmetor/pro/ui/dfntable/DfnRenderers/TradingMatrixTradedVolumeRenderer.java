/*
 * Renders traded volume cells as a number with a horizontal bar behind it, sized by the volume
 * relative to the row's maximum quantity. getTableCellRendererComponent sets text, colours and
 * font, then stores the parsed volume, the maximum from model column -300 and the row shading in
 * fields. paintComponent reads those fields to draw the bar. Because one shared instance serves
 * every cell, painting depends on the render call for the same cell having just run.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;

public class TradingMatrixTradedVolumeRenderer extends DfnDefaultTableRenderer {
    private static TradingMatrixTradedVolumeRenderer self;
    /**
     * A value of -1 means no bar; it is reset on each render call so a cell without a value
     * doesn't reuse the previous cell's maximum.
     */
    private int maxQty = -1;
    private long value;
    /**
     * Used both for the cell text and for measuring the width of the formatted maximum in
     * paintComponent.
     */
    private DfnDecimalFormat format = new DfnDecimalFormat(SharedMethods.getLongFormat());
    private boolean isEvenRow = true;

    private TradingMatrixTradedVolumeRenderer() {
        super();
        setHorizontalAlignment(RIGHT);
    }

    public static TradingMatrixTradedVolumeRenderer getSharedInstance() {
        if (self == null) {
            self = new TradingMatrixTradedVolumeRenderer();
        }
        return self;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int col) {

        try {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // Shading falls back to the parity of the view row and is overridden below when the
            // model has a flag.
            isEvenRow = row % 2 == 0;
            // The superclass styles cell, and its background is copied onto this component, which
            // is what gets returned.
            setBackground(cell.getBackground());
            setForeground(blueFontColor);
            maxQty = -1;
            this.value = 0;
            try {
                // model column -500 holds the row shading flag
                if (!isSelected && table.getModel().getValueAt(row, -500) != null) {
                    isEvenRow = !((Boolean) table.getModel().getValueAt(row, -500)).booleanValue();
                    if (isEvenRow) {
                        setBackground(evenTopColor);
                    } else {
                        setBackground(oddTopColor);
                    }
                }
            } catch (Exception ignored) {
            }
            if (value != null && !value.toString().isEmpty()) {
                try {
                    // Text that is not a number leaves value at 0 and keeps the superclass text,
                    // though font, maximum and border are still set.
                    setText(format.format(Long.parseLong(String.valueOf(value))) + "  ");
                    this.value = Long.parseLong(String.valueOf(value));
                } catch (NumberFormatException e) {
                }

                setFont(SharedMethods.getNumericFont(table));
                // A null or non-Integer maximum throws to the outer catch, leaving maxQty at -1 so
                // no bar is drawn.
                maxQty = (Integer) table.getModel().getValueAt(row, -300);
                setBorder(getWhiteBorder());
            }
        } catch (Exception e) {
            DFNLogger.error(TradingMatrixTradedVolumeRenderer.class, "", e);
        }
        return this;
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        super.paintComponent(g);
        // Both -1 (unset) and 0 skip the bar, which also avoids dividing by zero below.
        if (maxQty == -1 || maxQty == 0)
            return;
        int strLen = 0;
        try {
            FontMetrics fm = getFontMetrics(getFont());
            // If measuring fails, strLen stays 0 and only the 15-pixel margin is kept clear.
            strLen = fm.stringWidth(format.format(maxQty));
        } catch (Exception ignored) {
        }

        // volume bar scaled against the row's maximum quantity
        g2.setPaint(blueFontColor);
        // Bar width leaves room for the widest number plus a 15-pixel margin; e.g. width 200,
        // strLen 40, value 50, maxQty 100 gives (200-40-15)*50/100 = 72. A maxQty of 0 draws
        // no bar.
        int browLen = (int) (value * ((getWidth() - strLen) - 15) / maxQty);
        // Results of 2 or less, including zero and negative volumes, become a 2-pixel sliver.
        if (browLen < 3)
            browLen = 2;
        g2.fillRect(0, 0, browLen, this.getHeight());
        // The bar is outlined in the row's background colour.
        g2.setPaint(isEvenRow ? evenTopColor : oddTopColor);
        g2.drawRect(0, 0, browLen, this.getHeight());
    }
}
