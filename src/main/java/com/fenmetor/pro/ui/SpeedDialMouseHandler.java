package com.fenmetor.pro.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The speed dial panel covers the empty desktop, so it takes the desktop's own clicks: a click
 * selects the desktop and a right click shows its menu (or the exit-preview menu).
 */
class SpeedDialMouseHandler extends MouseAdapter {
    final DesktopContainer desktop;

    SpeedDialMouseHandler(DesktopContainer desktop) {
        this.desktop = desktop;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        desktop.setNextXNextY(e.getX(), e.getY());
        desktop.setXYOnScreen(e.getXOnScreen(), e.getYOnScreen());
        if (!desktop.isInPreviewMode()) {
            UIContext.getSharedInstance().setSelectedPlugin(desktop);
            UIContext.getSharedInstance().setCurrentSelectedContainer(desktop);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (desktop.isInPreviewMode()) {
                desktop.getPreviewModeRightClick().show(e.getComponent(), e.getX(), e.getY());
            } else {
                desktop.getRightClickMenu().show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
