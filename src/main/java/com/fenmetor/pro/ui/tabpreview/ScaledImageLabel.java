/*
 * A label whose icon is a scaled copy of an image, made once in the constructor through
 * ImageUtils, either by a ratio or to a fixed size.
 */
package com.fenmetor.pro.ui.tabpreview;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ScaledImageLabel extends JLabel {

    private Image image;

    public ScaledImageLabel(Image image, double ratio) {
        this.image = image;
        setIcon(new ImageIcon(ImageUtils.getScaledImage(this.image, ratio)));
    }

    public ScaledImageLabel(Image image, int width, int height) {
        this.image = image;
        setIcon(new ImageIcon(ImageUtils.getScaledImage(this.image, width, height)));
    }
}
