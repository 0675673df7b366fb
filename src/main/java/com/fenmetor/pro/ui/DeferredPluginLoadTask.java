/*
 * run first has DesktopContainer.loadPluginOf build the plugin into the frame and stops if no
 * plugin came back or the frame's content pane is still empty. Otherwise it adds the frame to the
 * desktop component, centres it, records the position, shows and selects it, then marks the
 * desktop edited and starts a background save.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.shared.DesktopFrame;

import javax.swing.JInternalFrame;

/**
 * Loads a plugin that opens on the event queue, then places its frame the way addPluginToDesktop
 * places the others: centred on the desktop, selected, and saved with the desktop.
 */
class DeferredPluginLoadTask implements Runnable {
    final DesktopContainer desktop;
    final String moduleKey;
    final JInternalFrame frame;
    final DesktopFrame desktopFrame;
    final int containerId;

    DeferredPluginLoadTask(DesktopContainer desktop, String moduleKey, JInternalFrame frame, DesktopFrame desktopFrame, int containerId) {
        this.desktop = desktop;
        this.moduleKey = moduleKey;
        this.frame = frame;
        this.desktopFrame = desktopFrame;
        this.containerId = containerId;
    }

    @Override
    public void run() {
        AbstractPlugin plugin = DesktopContainer.loadPluginOf(desktop, moduleKey, frame, desktopFrame, containerId);
        if (plugin == null || frame.getContentPane().getComponentCount() == 0) {
            return;
        }
        try {
            desktop.getContainerComponent().add(frame);
            // For a 1000-wide desktop and a 400-wide frame x is 300; an 800-wide frame on a
            // 600-wide desktop gives -100, clamped to 20 so the frame's corner stays inside the
            // desktop.
            int x = Math.max(20, desktop.getContainerComponent().getWidth() / 2 - frame.getWidth() / 2);
            int y = Math.max(20, desktop.getContainerComponent().getHeight() / 2 - frame.getHeight() / 2);
            frame.setLocation(x, y);
            desktopFrame.setLocationX(x);
            desktopFrame.setLocationY(y);
            frame.setVisible(true);
            // setSelected can throw PropertyVetoException; the catch logs it, and the frame stays
            // added and visible while the edit flag and background save are skipped.
            frame.setSelected(true);
            frame.toFront();
            desktop.getContainerComponent().repaint();
            desktop.setEdited(true);
            desktop.saveInBackground(false);
        } catch (Exception e) {
            DFNLogger.error(DesktopContainer.class, "", e);
        }
    }
}
