/*
 * Draws a table cell showing a price trend, given as a string of U, D and N tick codes with the
 * latest code last. getTableCellRendererComponent stores the cell value as the trend and clears
 * the text, and paintComponent then draws from that stored trend. In LAST_FIVE_TICKS mode it
 * paints up to five rounded bars, filled with up, down or neutral gradients and placed from the
 * right edge. In LAST_TICK mode it sets an icon from the whole trend string before the label
 * paints itself. The gradients span the cell height and are rebuilt whenever that height changes.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

import com.fenmetor.pro.shared.Theme;

import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class TrendCellRenderer extends MultiColumnCellRenderer
{
    /**
     * The three gradients run from top colour at y 0 to bottom colour at the height recorded in
     * lastHeight.
     */
    private GradientPaint upPaint = null;
    private GradientPaint downPaint = null;
    private GradientPaint neutralPaint = null;
    private String trend;
    private int lastHeight = 0;
    private final DisplayMode mode;
    public static final int filter = 3;

    public TrendCellRenderer(DisplayMode mode)
    {
        super();
        this.mode = mode;
        // These gradients use the height the component has now, and lastHeight records it. The
        // first paint at any other height therefore rebuilds them.
        this.upPaint = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_TREND_UP_TOP"), 0, this.getHeight(), Theme.getColor("WATCHLIST_TREND_UP_BOTTOM"));
        this.downPaint = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_TREND_DOWN_TOP"), 0, this.getHeight(), Theme.getColor("WATCHLIST_TREND_DOWN_BOTTOM"));
        this.neutralPaint = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_TREND_NEUTRAL_TOP"), 0, this.getHeight(), Theme.getColor("WATCHLIST_TREND_NEUTRAL_BOTTOM"));
        lastHeight = this.getHeight();

    }

    public String getTrend()
    {
        return trend;
    }

    public void setTrend(String trend)
    {
        this.trend = trend;
    }

    @Override
    protected void paintComponent(Graphics gr)
    {
        if (mode == DisplayMode.LAST_FIVE_TICKS)
        {
            super.paintComponent(gr);
            // Bar width is (cell width minus 12) divided by 5, kept between 1 and 5. For example,
            // a 40 px cell gives 28 / 5 = 5, a 20 px cell gives 8 / 5 = 1, and a 100 px cell gives
            // 17, clamped to 5.
            int width = Math.min(5, Math.max((this.getWidth() - 12) / 5, 1));

            if (trend != null)
            {
                // gradients depend on the cell height, so rebuild them when it changes
                if (lastHeight != this.getHeight())
                {
                    this.upPaint = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_TREND_UP_TOP"), 0, this.getHeight(), Theme.getColor("WATCHLIST_TREND_UP_BOTTOM"));
                    this.downPaint = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_TREND_DOWN_TOP"), 0, this.getHeight(), Theme.getColor("WATCHLIST_TREND_DOWN_BOTTOM"));
                    this.neutralPaint = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_TREND_NEUTRAL_TOP"), 0, this.getHeight(), Theme.getColor("WATCHLIST_TREND_NEUTRAL_BOTTOM"));
                    lastHeight = this.getHeight();
                }
                // Antialiasing is switched on only for the bars and set back to this saved hint
                // afterwards, so later painting with the same Graphics is unchanged.
                Object backupHint = ((Graphics2D) gr).getRenderingHint(RenderingHints.KEY_ANTIALIASING);

                ((Graphics2D) gr).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                ((Graphics2D) gr).setPaint(this.upPaint);

                // reversed so the latest tick is drawn at the right edge
                StringBuilder sb = new StringBuilder(trend);

                sb.reverse();

                String t = sb.toString();

                // Only the first five characters of the reversed string are drawn, which are the
                // five latest ticks. Any character other than U, D or N leaves its slot empty.
                // Each colour gets its own pass, so the paint is set three times instead of once
                // per bar.
                for (int y = 0; y < 5 && y < t.length(); y++)
                {
                    if (t.charAt(y) == 'U')
                    {
                        // Slot y ends at cell width minus (bar width + 2) × (y + 1) minus 1. With
                        // a 40 px cell and 5 px bars, slot 0 starts at x 32 and slot 1 at x 25, so
                        // each slot sits 7 px further left. Bars leave a 1 px margin at the top
                        // and bottom.
                        gr.fillRoundRect(this.getWidth() - (width * (y + 1) + 2 * (y + 1)) - 1, 1, width, this.getHeight() - 2, 2, 2);
                    }

                }
                ((Graphics2D) gr).setPaint(this.downPaint);
                for (int y = 0; y < 5 && y < t.length(); y++)
                {
                    if (t.charAt(y) == 'D')
                    {
                        gr.fillRoundRect(this.getWidth() - (width * (y + 1) + 2 * (y + 1)) - 1, 1, width, this.getHeight() - 2, 2, 2);
                    }
                }

                ((Graphics2D) gr).setPaint(this.neutralPaint);
                for (int y = 0; y < 5 && y < t.length(); y++)
                {
                    if (t.charAt(y) == 'N')
                    {
                        gr.fillRoundRect(this.getWidth() - (width * (y + 1) + 2 * (y + 1)) - 1, 1, width, this.getHeight() - 2, 2, 2);
                    }
                }

                ((Graphics2D) gr).setRenderingHint(RenderingHints.KEY_ANTIALIASING, backupHint);
            }
        }
        else if (mode == DisplayMode.LAST_TICK)
        {
            if (this.getTrend() != null)
            {
                // The whole trend string is compared, ignoring case, so a multi-tick string such
                // as "UD" matches none of the codes and shows no icon.
                if ("U".equalsIgnoreCase(trend))
                {
                    this.setIcon(Theme.getImageIcon("common/up.gif"));
                }
                else if ("N".equalsIgnoreCase(trend))
                {
                    this.setIcon(Theme.getImageIcon("common/equal.gif"));
                }
                else if ("D".equalsIgnoreCase(trend))
                {
                    this.setIcon(Theme.getImageIcon("common/down.gif"));
                }
                else
                {
                    this.setIcon(null);
                }
            }
            else
            {
                this.setIcon(null);
            }
            // The icon is set before the label paints itself, so this paint already shows the new
            // icon.
            super.paintComponent(gr);
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Copies the colours the superclass chose for selection and focus onto this renderer.
        this.setBackground(component.getBackground());
        this.setForeground(component.getForeground());

        // The value is not drawn as text; it is kept only as the trend for paintComponent.
        this.setText("");

        if (value != null)
        {
            this.setTrend(value.toString());
        }
        else
        {
            // A null value becomes an empty trend. In five-tick mode this draws no bars, and in
            // single-tick mode it clears the icon.
            this.setTrend("");
        }

        if (mode == DisplayMode.LAST_TICK)
        {
            this.setHorizontalAlignment(SwingConstants.CENTER);
        }

        return this;
    }


}
