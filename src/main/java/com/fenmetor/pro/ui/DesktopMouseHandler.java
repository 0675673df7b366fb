package com.fenmetor.pro.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling on the empty desktop: a click selects the desktop and records where the next
 * frame opens; a right click shows the desktop menu, or the exit-preview menu in preview mode.
 * The speed dial panel, which covers the empty desktop, takes the same clicks through it.
 */
class DesktopMouseHandler extends MouseAdapter {
    final DesktopContainer desktop;

    DesktopMouseHandler(DesktopContainer desktop) {
        this.desktop = desktop;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Coordinates are relative to the component that was pressed; on a desktop this pair is
        // where the next frame opens.
        desktop.setNextXNextY(e.getX(), e.getY());
        desktop.setXYOnScreen(e.getXOnScreen(), e.getYOnScreen());
        // In preview mode a press records the position but leaves the current selection alone.
        if (!desktop.isInPreviewMode()) {
            UIContext.getSharedInstance().setSelectedPlugin(desktop);
            UIContext.getSharedInstance().setCurrentSelectedContainer(desktop);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The menu opens on release of the third button only; other buttons do nothing here.
        if (e.getButton() == MouseEvent.BUTTON3) {
            if (desktop.isInPreviewMode()) {
                desktop.getPreviewModeRightClick().show(e.getComponent(), e.getX(), e.getY());
            } else {
                desktop.getRightClickMenu().show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
