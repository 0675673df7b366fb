package com.fenmetor.detatilquote.common;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Panel painted with a vertical gradient from a lighter shade of the detail-quote panel colour to
 * the colour itself. The colours are shared by all instances; init reads them again after a theme
 * change.
 */
public class GradientPanel2 extends JPanel {

    /**
     * These are static, so a theme change reaches every panel at its next paint.
     */
    private static Color topColor;
    private static Color bottomColor;

    static {
        // Runs when the class loads, so the theme must already give DQ_PANEL_BGCOLOR by then.
        init();
    }

    public static void init() {
        bottomColor = Theme.getColor("DQ_PANEL_BGCOLOR");
        topColor = bottomColor.brighter();
    }

    public GradientPanel2() {
        // Opaque is true because paintComponent fills the whole area itself. The plain background
        // is never painted.
        setOpaque(true);
    }

    protected void paintComponent(Graphics g) {
        // Works on a copy so the gradient paint does not carry over to children drawn with g.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(), bottomColor));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
