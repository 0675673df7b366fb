/*
 * Radio-button menu item that takes the shared UI context's orientation when it is built. While
 * the feature "imageIconsAvailable" is on, it leaves room for an extra column: the preferred size
 * grows by the column width and painting is shifted sideways by a matching amount.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.core.FeatureConfig;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.UiConstants;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JRadioButtonMenuItem;

/**
 * Radio menu item that follows the screen orientation and, when the image-icon feature is on,
 * reserves the icon column the other TW menu items reserve.
 */
public class TWRadioButtonMenuItem extends JRadioButtonMenuItem {

    public TWRadioButtonMenuItem() {
        super();
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    public TWRadioButtonMenuItem(String text) {
        super(text);
        this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    public Dimension getPreferredSize() {
        // Only the width grows. For example, a width of 100 with a column of 24 gives 124, and the
        // height stays the same.
        Dimension dim = super.getPreferredSize();
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            dim.setSize(dim.getWidth() + UiConstants.OUTLOOK_MENU_COLUMN_WIDTH, dim.getHeight());
        }
        return dim;
    }

    public void paint(Graphics g) {
        if (FeatureConfig.getSharedInstance().isFeatureAvailable("imageIconsAvailable")) {
            // Shifts the origin by the column width times OUTLOOK_MENU_SIDE before painting, then
            // undoes the same shift afterwards, so the caller's Graphics ends up back at its own
            // origin.
            g.translate(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH * UiConstants.OUTLOOK_MENU_SIDE, 0);
            super.paint(g);
            g.translate(-(UiConstants.OUTLOOK_MENU_COLUMN_WIDTH * UiConstants.OUTLOOK_MENU_SIDE), 0);
        } else {
            super.paint(g);
        }
    }
}
