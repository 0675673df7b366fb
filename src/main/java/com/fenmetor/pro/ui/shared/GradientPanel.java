package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel filled with a vertical gradient that runs from a lighter shade of its background at the
 * top to the background itself at the bottom.
 */
public class GradientPanel extends JPanel implements Themeable {

    public GradientPanel() {
        setBackground(Theme.getColor("backgroundColor"));
        // Registered with the shared Theme as a Themeable, which has applyTheme.
        Theme.getSharedInstance().registerComponent(this);
    }

    protected void paintComponent(Graphics g) {
        Color bottom = getBackground();
        // Not opaque or no background: normal panel painting without a gradient.
        if (!isOpaque() || bottom == null) {
            super.paintComponent(g);
            return;
        }
        // Painting on a copy leaves the state of g unchanged for the children painted after this.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, bottom.brighter(), 0, getHeight(), bottom));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }

    public void applyTheme() {
        // Reads the same key as the constructor, so the panel follows a theme change.
        setBackground(Theme.getColor("backgroundColor"));
        repaint();
    }
}
