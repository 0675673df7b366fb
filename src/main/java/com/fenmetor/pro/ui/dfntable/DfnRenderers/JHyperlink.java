package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * A label shown as a link: hand cursor and, unless turned off, a line under the text in the
 * label's foreground colour. Clicks are handled by the caller's mouse listener.
 */
public class JHyperlink extends JLabel {

    private boolean drawUnderline = true;

    public JHyperlink(String text) {
        super(text);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void setDrawUnderline(boolean drawUnderline) {
        this.drawUnderline = drawUnderline;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!drawUnderline || getText() == null || getText().isEmpty()) {
            return;
        }
        FontMetrics metrics = g.getFontMetrics(getFont());
        Insets insets = getInsets();
        int textWidth = metrics.stringWidth(getText());
        int x;
        if (getHorizontalAlignment() == CENTER) {
            // Centring uses the full width and ignores the insets.
            x = (getWidth() - textWidth) / 2;
        } else if (getHorizontalAlignment() == RIGHT || (getHorizontalAlignment() == TRAILING && getComponentOrientation().isLeftToRight())
                || (getHorizontalAlignment() == LEADING && !getComponentOrientation().isLeftToRight())) {
            x = getWidth() - insets.right - textWidth;
        } else {
            x = insets.left;
        }
        // The line sits one pixel below the vertically centred baseline. Height 20, ascent 12 and
        // descent 3 give (20 + 9) / 2 + 1 = 15.
        int y = (getHeight() + metrics.getAscent() - metrics.getDescent()) / 2 + 1;
        g.setColor(getForeground());
        g.drawLine(x, y, x + textWidth, y);
    }
}
