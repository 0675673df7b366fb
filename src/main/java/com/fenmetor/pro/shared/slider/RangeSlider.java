package com.fenmetor.pro.shared.slider;

import com.fenmetor.pro.shared.Theme;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * Shows where a value lies in its range (e.g. the last price between the day's low and high) as a
 * marker on a bar: 0 is the left end, 100 the right end.
 */
public class RangeSlider extends JComponent {

    private int value;

    public void setValue(int value) {
        // Out-of-range values are clamped, so 150 shows as 100 and -5 as 0.
        this.value = Math.max(0, Math.min(100, value));
        repaint();
    }

    public int getValue() {
        return value;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        if (isOpaque()) {
            g2.setColor(getBackground());
            g2.fillRect(0, 0, getWidth(), getHeight());
        }
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int margin = 4;
        // At least 1 px, so a component narrower than the margins still paints without a negative
        // width.
        int width = Math.max(1, getWidth() - 2 * margin);
        int middle = getHeight() / 2;
        g2.setColor(Theme.getColor("SC_RANGE_VALUE_NON_SELECTED"));
        g2.fillRect(margin, middle - 2, width, 4);
        g2.setColor(Theme.getColor("CHANGE_UP_FG_COLOR"));
        // Integer pixels: a bar 200 px wide at value 37 fills 74 px.
        g2.fillRect(margin, middle - 2, width * value / 100, 4);
        int x = margin + width * value / 100;
        // The component's foreground, falling back to the theme colour.
        g2.setColor(getForeground() != null ? getForeground() : Theme.getColor("foregroundColor"));
        // A downward triangle 8 px wide whose tip touches the top of the bar at the value.
        g2.fillPolygon(new int[]{x - 4, x + 4, x}, new int[]{middle - 6, middle - 6, middle - 1}, 3);
    }
}
