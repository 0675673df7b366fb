package com.fenmetor.pro.ui;

import java.util.Comparator;

import javax.swing.JInternalFrame;

/**
 * Orders frames from the back of the desktop to the front, so a cascade keeps the front frame on
 * top.
 */
class FrameZOrderComparator implements Comparator<JInternalFrame> {
    final DesktopContainer desktop;

    FrameZOrderComparator(DesktopContainer desktop) {
        this.desktop = desktop;
    }

    @Override
    public int compare(JInternalFrame first, JInternalFrame second) {
        // Z-order 0 is the front. Example: first at 3 and second at 0 gives 0 - 3 = -3, so the
        // back frame sorts first.
        return desktop.getContainerComponent().getComponentZOrder(second) - desktop.getContainerComponent().getComponentZOrder(first);
    }
}
