/*
 * Label that paints a horizontal bar sized by its volume against the owning panel's maxVolume. The
 * bar is green when the price change percent is positive and red otherwise. It grows from the left
 * edge in left-to-right languages and from the right edge otherwise.
 */
package com.fenmetor.theoreticalopen.UnusualVolume;

import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

class VolumeBar extends JLabel {

    private double volume;
    private double topPct;
    final UnusualVolumePanel panel;

    VolumeBar(UnusualVolumePanel panel) {
        super();
        this.panel = panel;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public void setTopPct(double topPct) {
        this.topPct = topPct;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int right = 0;
        int left = 0;
        // Forty pixels are held back. For example, a width of 200, maxVolume 250 and volume 125
        // give (160/250)*125 = 80 pixels.
        int width = (int) ((getWidth() - 40) / panel.maxVolume * volume);
        int volumeWidth = Math.abs(width);
        // A change of zero is painted red.
        if (topPct > 0) {
            g.setColor(Color.GREEN);
        } else {
            g.setColor(Color.RED);
        }
        if (!Language.isLTR()) {
            right = getWidth();
            // In right-to-left layout, the bar starts at width minus bar length so that it meets
            // the right edge.
            left = getWidth() - volumeWidth;
            g.fillRect(left, 0, right, getHeight());
        } else {
            left = 0;
            right = volumeWidth;
            g.fillRect(left, 0, right, getHeight());

        }
    }


}
