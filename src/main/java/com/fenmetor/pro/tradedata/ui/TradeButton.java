/*
 * Draws its own background behind the standard button painting: a vertical gradient from two theme
 * colours, buy or sell, with white text, or solid yellow with the normal foreground while the
 * mouse is over it.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class TradeButton extends JButton {
    /**
     * Tracks mouse hover, set by the listener below; it is not keyboard focus.
     */
    private boolean isFocus = false;
    private boolean isBuy;

    public TradeButton(String name, boolean isBuy) {
        super(name);
        // Turning off opacity and content-area filling lets super.paint draw only the text and
        // border over the custom fill.
        setOpaque(false);
        setContentAreaFilled(false);
        this.isBuy = isBuy;
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                isFocus = true;
            }

            public void mouseExited(MouseEvent e) {
                isFocus = false;
            }
        });
    }

    public void paint(Graphics g) {
        // Fills on a copy of the graphics that is disposed before super.paint, so the paint set
        // here does not carry over to the standard painting.
        Graphics2D g2 = (Graphics2D) g.create();
        if (isBuy) {
            Color color1 = Theme.getColor("ORDER_WINDOW_BUY_BUTTON_1");
            Color color2 = Theme.getColor("ORDER_WINDOW_BUY_BUTTON_2");
            if (isFocus) {
                g2.setPaint(Color.YELLOW);
                setForeground(Theme.getColor("foregroundColor"));
            } else {
                // The gradient runs from color1 at the top to color2 at the bottom edge; for a
                // 30-pixel-high button, color2 is reached at y = 30.
                g2.setPaint(new GradientPaint(new Point(0, 0), color1, new Point(0, getHeight()), color2));
                setForeground(Theme.getColor("WHITE_FONT_COLOR"));
            }
        } else {
            Color color1 = Theme.getColor("ORDER_WINDOW_SELL_BUTTON_1");
            Color color2 = Theme.getColor("ORDER_WINDOW_SELL_BUTTON_2");
            if (isFocus) {
                g2.setPaint(Color.YELLOW);
                setForeground(Theme.getColor("foregroundColor"));
            } else {
                g2.setPaint(new GradientPaint(new Point(0, 0), color1, new Point(0, getHeight()), color2));
                setForeground(Theme.getColor("WHITE_FONT_COLOR"));
            }

        }
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
        super.paint(g);

    }
}
