/*
 * Runnable that finishes opening a new frame. Its bounds are copied into the saved frame before
 * the saved state is applied, so the stored bounds are the normal ones, not the maximized size.
 * The frame is then shown, selected and reported to the desktop, and its plugin, if any, is made
 * active.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.shared.DesktopFrame;

import javax.swing.JInternalFrame;

/**
 * Runs once the new frame of module moduleKey is on the desktop: records its bounds in its saved
 * frame, applies the saved state (1 maximized, 2 iconified), shows and selects it.
 */
class NewPluginFrameShowTask implements Runnable {
    final DesktopContainer desktop;
    final JInternalFrame frame;
    final AbstractPlugin plugin;
    final DesktopFrame desktopFrame;
    final String moduleKey;

    NewPluginFrameShowTask(DesktopContainer desktop, JInternalFrame frame, AbstractPlugin plugin, DesktopFrame desktopFrame, String moduleKey) {
        this.desktop = desktop;
        this.frame = frame;
        this.plugin = plugin;
        this.desktopFrame = desktopFrame;
        this.moduleKey = moduleKey;
    }

    @Override
    public void run() {
        try {
            desktopFrame.setLocationX(frame.getX());
            desktopFrame.setLocationY(frame.getY());
            desktopFrame.setWidth(frame.getWidth());
            desktopFrame.setHeight(frame.getHeight());
            // State 1 maximizes and state 2 iconifies; 0 or any other value leaves the frame
            // normal.
            if (desktopFrame.getState() == 1) {
                frame.setMaximum(true);
            } else if (desktopFrame.getState() == 2) {
                frame.setIcon(true);
            }
            frame.setVisible(true);
            // setMaximum, setIcon and setSelected can throw PropertyVetoException. Any exception
            // skips the remaining steps and is logged with the module key.
            frame.setSelected(true);
            desktop.setSelectedFrame(0, frame);
            // plugin may be null; then only the frame is shown and selected.
            if (plugin != null) {
                plugin.setActiveOnRoot(true);
            }
        } catch (Exception e) {
            DFNLogger.error(DesktopContainer.class, "Frame setup failed for " + moduleKey, e);
        }
    }
}
