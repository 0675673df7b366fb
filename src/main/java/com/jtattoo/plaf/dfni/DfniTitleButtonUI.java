/*
 * Paints title buttons with only a rounded outline in titleButtonBorderColor as their background.
 * On every paint it also sets the button's own background and foreground to the theme's title
 * button colors. The three colors are read from Theme once per UI instance, and createUI makes a
 * new instance on each call.
 */
package com.jtattoo.plaf.dfni;

import com.fenmetor.pro.shared.Theme;
import com.jtattoo.plaf.hifi.HiFiButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class DfniTitleButtonUI extends HiFiButtonUI {
    private Color borderColor = null;
    private Color titleButtonBackGroundColor = null;
    private Color titleButtonForegRoundColor = null;
    protected boolean highQuality = true;
    protected Dimension arcs = new Dimension(5, 5);
    /**
     * Reset to 1 on each paint, so this initial 5 never reaches the outline drawn here.
     */
    protected int shadowGap = 5;
    protected int sideGap = 10;

    public DfniTitleButtonUI() {
        this.borderColor = Theme.getColor("titleButtonBorderColor");
        this.titleButtonBackGroundColor = Theme.getColor("titleButtonBackGround");
        this.titleButtonForegRoundColor = Theme.getColor("titleButtonForeGround");
    }

    public static ComponentUI createUI(JComponent c) {
        return new DfniTitleButtonUI();
    }

    /**
     * Sets the colors on the button itself as a side effect of every paint, and does not fill.
     * Antialiasing is switched on for the passed Graphics and is not reset here.
     */
    protected void paintBackground(Graphics g, AbstractButton b) {
        b.setBackground(titleButtonBackGroundColor);
        b.setForeground(titleButtonForegRoundColor);

        int w = b.getWidth();
        int h = b.getHeight();
        Graphics2D g2D = (Graphics2D) g;
        if (highQuality) {
            g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        shadowGap = 1;
        g2D.setColor(borderColor);
        // The outline is inset by sideGap on both sides and by 1 pixel on the right and bottom.
        // With w of 60, h of 24 and sideGap of 10, it spans x 10 to 49 and y 0 to 23.
        g2D.drawRoundRect(sideGap, 0, w - shadowGap - 2*sideGap, h - shadowGap, arcs.width, arcs.height);
    }

    public int getSideGap() {
        return sideGap;
    }

    /**
     * There is no check on the value. A sideGap of at least half the width makes the outline width
     * negative; for example, w of 20 and sideGap of 10 give -1.
     */
    public void setSideGap(int sideGap) {
        this.sideGap = sideGap;
    }
}
