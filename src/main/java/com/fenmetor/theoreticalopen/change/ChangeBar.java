/*
 * Paints one horizontal bar with its percentage as text, scaled against the largest move held by
 * the owning ChangeChartPanel and mirrored for right-to-left languages.
 */
package com.fenmetor.theoreticalopen.change;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

public class ChangeBar extends JLabel {

    double value;
    int side;
    final ChangeChartPanel owner;

    public ChangeBar(ChangeChartPanel owner, double value, int side) {
        super();
        this.owner = owner;
        this.value = value;
        this.side = side;
    }

    @Override
    public void paintComponent(Graphics g) {
        int x = 0, width = 0, strx = 0;
        super.paintComponent(g);
        if (value > 0) {
            if (Language.isLTR()) {
                // A bar equal to maxUpPct spans the width less 40 pixels, which are left for the
                // label; e.g. width 300, maxUpPct 5.0 and value 2.5 give (260 / 5.0) * 2.5 = 130,
                // drawn from x 0 with the text at 132.
                width = (int) (((getWidth() - 40) / owner.maxUpPct) * value);
                strx = width + 2;
            } else {
                width = (int) (((getWidth() - 40) / owner.maxUpPct) * value);
                x = getWidth() - width;
                strx = x - 35;
            }
            g.setColor(Color.GREEN);
        } else {
            if (Language.isLTR()) {
                // Both value and maxDownPct are negative here, so the width comes out positive;
                // e.g. width 300, maxDownPct -4.0 and value -2.0 give 130, anchored at x 170 with
                // the text at 135, left of the bar.
                width = (int) (((getWidth() - 40) / owner.maxDownPct) * value);
                x = getWidth() - width;
                strx = x - 35;
            } else {
                width = (int) (((getWidth() - 40) / owner.maxDownPct) * value);
                strx = width + 2;
            }
            g.setColor(Color.RED);
        }
        g.fillRect(x, 0, width, getHeight());
        g.setColor(ChangeChartPanel.foregroundColor);
        g.setFont(Theme.getSharedInstance().getDefaultFont());
        g.drawString(owner.percentFormat.format(value) + "%", strx, getHeight() - 1);
    }
}
