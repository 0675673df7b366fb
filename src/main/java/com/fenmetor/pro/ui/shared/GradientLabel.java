package com.fenmetor.pro.ui.shared;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Label that, when opaque, fills its background with a vertical gradient from a lighter shade of
 * the background at the top to the background at the bottom.
 */
public class GradientLabel extends JLabel {

    public GradientLabel() {
    }

    protected void paintComponent(Graphics g) {
        Color bottom = getBackground();
        // Not opaque or no background: plain label painting without a gradient.
        if (!isOpaque() || bottom == null) {
            super.paintComponent(g);
            return;
        }
        // Painting on a copy keeps the gradient paint off g, which the text is painted with next;
        // dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        // From the brighter shade at y 0 to the plain background at the bottom edge.
        g2.setPaint(new GradientPaint(0, 0, bottom.brighter(), 0, getHeight(), bottom));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
        // The look and feel paints only the icon and text; the background is already filled.
        getUI().paint(g, this);
    }
}
