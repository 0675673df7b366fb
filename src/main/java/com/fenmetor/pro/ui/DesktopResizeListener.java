package com.fenmetor.pro.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the speed dial background frame covering the whole desktop when the desktop is resized,
 * and lays the frames out again in the desktop's arrangement mode.
 */
class DesktopResizeListener extends ComponentAdapter {
    final DesktopContainer desktop;

    DesktopResizeListener(DesktopContainer desktop) {
        this.desktop = desktop;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // The bounds start at 0,0 and use the resized component's own size, so the speed dial
        // panel covers it exactly, whatever its previous size.
        desktop.getSpeedDialPanel().setBounds(0, 0, e.getComponent().getWidth(), e.getComponent().getHeight());
        desktop.relayoutFrames();
    }
}
