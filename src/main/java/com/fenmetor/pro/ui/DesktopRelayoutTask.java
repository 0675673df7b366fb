package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.DesktopObject;

/**
 * Lays the desktop's frames out in its saved arrangement mode.
 */
class DesktopRelayoutTask implements Runnable {
    final DesktopContainer desktop;

    DesktopRelayoutTask(DesktopContainer desktop) {
        this.desktop = desktop;
    }

    @Override
    public void run() {
        // Only a DesktopObject carries an arrangement mode. A null or other component object
        // leaves the layout as it is.
        if (desktop.getComponentObject() instanceof DesktopObject) {
            desktop.setViewMode(((DesktopObject) desktop.getComponentObject()).getMode());
        }
    }
}
