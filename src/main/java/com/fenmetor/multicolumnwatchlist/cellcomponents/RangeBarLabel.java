/*
 * Draws a table cell as a horizontal bar whose filled length shows where a value sits between
 * minLimit and maxLimit, with formatted text on top. Callers set the value, the limits, the text
 * and the flags, and the bar is recomputed on each paint. A suspended symbol is drawn half
 * transparent with a strike-through line.
 */
package com.fenmetor.multicolumnwatchlist.cellcomponents;

import com.fenmetor.pro.shared.Theme;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class RangeBarLabel extends JLabel {
    /**
     * The plotted value, on the same scale as minLimit and maxLimit; Double.MAX_VALUE means no
     * value, and then only the background is painted.
     */
    private double percentage = 0;
    private String formattedText;
    private double minLimit = 0;
    private double maxLimit = 0;
    private Insets paddingInsets = new Insets(0, 0, 0, 0);
    private boolean drawText;
    /**
     * A value equal to this is not drawn as a bar; by default it is Double.MAX_VALUE.
     */
    private double excludedValue = Double.MAX_VALUE;
    protected boolean symbolSuspended;

    public RangeBarLabel(double minLimit, double maxLimit) {
        this.minLimit = minLimit;
        this.maxLimit = maxLimit;

        setHorizontalAlignment(JLabel.CENTER);
    }

    public double getExcludedValue() {
        return excludedValue;
    }

    public void setExcludedValue(double excludedValue) {
        this.excludedValue = excludedValue;
    }

    public RangeBarLabel() {
        setHorizontalAlignment(JLabel.CENTER);
    }

    public boolean isDrawText() {
        return drawText;
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    public double getMinLimit() {
        return minLimit;
    }

    public void setMinLimit(double minLimit) {
        this.minLimit = minLimit;
    }

    public double getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(double maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getFormattedText() {
        return formattedText;
    }

    public void setFormattedText(String formattedText) {
        this.formattedText = formattedText;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    /**
     * With vCenter, the baseline is the font height minus its descent, which gives the glyph line
     * height used to centre text.
     */
    static int textBaseline(Graphics g, Font labelFont, boolean vCenter) {

        FontMetrics metrics = g.getFontMetrics(labelFont);

        int y = metrics.getHeight() - (vCenter ? metrics.getDescent() : 0);


        return y;
    }


    /**
     * Measures formattedText in the label's current font and right-aligns it with a two-pixel
     * margin, clamped to 0 when the text is wider than the label.
     */
    protected int getTextX(Font labelFont, String labelText) {
        int x;

        int computeStringWidth = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), getFormattedText());

        x = getWidth() - computeStringWidth - 2;
        if (x < 0)
            x = 0;

        return x;
    }

    /**
     * Example: with a height of 20 and a line height of 13, y = 20 - (7 / 2) = 17. A result
     * outside 0 to height-1 falls back to the full height.
     */
    protected int getTextY(Font labelFont, Graphics g) {
        int y;
        int lineHeight;
        // Vertical Side of the shape start from top
        lineHeight = textBaseline(g, getFont(), true);

        y = getHeight() - ((getHeight() - lineHeight) / 2);

        if (y < 0 || y >= getHeight())
            y = getHeight();

        return y;
    }

    @Override
    protected void paintComponent(Graphics g) {
        double range = maxLimit - minLimit;
        int x = 0;
        int y = 0;
        int x2 = getWidth();
        int y2 = getHeight();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());


        // The background is always filled, but with no value nothing else is drawn and the label's
        // text is left unchanged.
        if (getPercentage() != Double.MAX_VALUE) {
            // Equal limits would make range zero, so the bar is drawn only for distinct limits and
            // a value inside them that is not excluded.
            if (((getMinLimit() != getMaxLimit()) &&
                    (percentage <= maxLimit) && (percentage >= minLimit) && (getPercentage() != getExcludedValue()))
                ) {
                // Example: a width of 102, limits 0 to 100 and a value of 25 give (100 * 0.25) =
                // 25 pixels of bar.
                int barWidth = (int) (((x2 - 2) * ((percentage - minLimit) / range)));

                GradientPaint gp = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_CELL_MAP_BG_TOP"), 0, getHeight(), Theme.getColor("WATCHLIST_CELL_MAP_BG_BOTTOM"));
                Graphics2D g2 = (Graphics2D) g;
                g2.setPaint(gp);

                g2.fillRect(1, y, x2 - 2, y2);

                Insets insets = getInsets();

                if (insets == null) {
                    insets = paddingInsets;
                }

                g2.setPaint(new GradientPaint(0, 0, Theme.getColor("WATCHLIST_CELL_MAP_TOP"), 0, getHeight(), Theme.getColor("WATCHLIST_CELL_MAP_BOTTOM")));
                // The right inset is subtracted only when the bar spans the full label width.
                g2.fillRect(x + insets.left + 1, y + insets.top, barWidth - (insets.left) - ((barWidth == getWidth()) ? insets.right : 0),
                        getHeight() - insets.top - insets.bottom);
                setText(getFormattedText());
                setForeground(Theme.getColor("WATCHLIST_CELL_MAP_FG"));
                super.paintComponent(g);
            } else if (!isDrawText()) {
                setText("");
            } else {
                super.paintComponent(g);
            }
        }
    }

    /**
     * The composite is set before super.paint, so the whole label is half transparent, and then
     * the strike-through line is drawn on top.
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        if (symbolSuspended) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
        }
        super.paint(g);
        if (symbolSuspended) {
            g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500, (int) g.getClipBounds().getHeight() / 2);
        }
    }

    public void setSymbolSuspended(boolean symbolSuspended) {
        this.symbolSuspended = symbolSuspended;
    }
}
