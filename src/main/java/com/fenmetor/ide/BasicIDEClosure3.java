/*
 * The arrow buttons are replaced by zero-size buttons, so the track takes the whole length of the
 * bar, and the track and thumb are painted here instead of by the base look.
 */
package com.fenmetor.ide;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Thin scroll bar for the editor: a rounded grey thumb on a track in the editor background
 * color, without arrow buttons.
 */
class BasicIDEClosure3 extends BasicScrollBarUI {
    final BasicIDE ide;

    BasicIDEClosure3(BasicIDE ide) {
        this.ide = ide;
    }

    private JButton emptyButton() {
        JButton button = new JButton();
        // Preferred, minimum and maximum sizes are all 0×0, so no layout manager gives the button
        // any room.
        button.setPreferredSize(new Dimension(0, 0));
        button.setMinimumSize(new Dimension(0, 0));
        button.setMaximumSize(new Dimension(0, 0));
        return button;
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return emptyButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return emptyButton();
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle bounds) {
        Color track = Theme.getColor("IDE_TEXT_BACKGROUND_COLOR");
        // Falls back to the bar's own background when the theme defines no such color.
        g.setColor(track != null ? track : c.getBackground());
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle bounds) {
        // No thumb is drawn when its bounds are empty or the bar is disabled.
        if (bounds.isEmpty() || !scrollbar.isEnabled()) {
            return;
        }
        g.setColor(Color.GRAY);
        // Inset by one pixel on each side: a thumb 10 wide at x is drawn 8 wide from x+1, with
        // 4-pixel corner arcs.
        g.fillRoundRect(bounds.x + 1, bounds.y, bounds.width - 2, bounds.height, 4, 4);
    }
}
