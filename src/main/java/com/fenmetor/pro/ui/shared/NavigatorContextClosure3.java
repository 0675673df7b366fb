/*
 * Waits half a second, then brings a plugin's parent container forward. An internal frame is
 * restored if it is not showing, then raised and selected. For a tabbed pane, the shared UI
 * context is told the current container and plugin, and the plugin's tab is selected.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.UIContext;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

/**
 * Brings the container of a plugin to the front after a short delay.
 */
class NavigatorContextClosure3 implements Runnable {
    final AbstractPlugin plugin;
    final NavigatorContext context;

    NavigatorContextClosure3(NavigatorContext context, AbstractPlugin plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        try {
            // An interruption only cuts the wait short; the focus work still runs.
            Thread.sleep(500);
        } catch (InterruptedException ex) {

        }
        if (plugin.getParentContainer() instanceof JInternalFrame) {
            try {
                JInternalFrame iFrame = ((JInternalFrame) plugin.getParentContainer());
                // A frame that isn't showing is passed through deiconify, maximize and minimize on
                // its desktop manager before it is raised.
                if (!iFrame.isShowing()) {
                    iFrame.getDesktopPane().getDesktopManager().deiconifyFrame(iFrame);
                    iFrame.getDesktopPane().getDesktopManager().maximizeFrame(iFrame);
                    iFrame.getDesktopPane().getDesktopManager().minimizeFrame(iFrame);
                }
                iFrame.moveToFront();
                iFrame.setSelected(true);
            } catch (Exception ex) {
                // setSelected can throw a veto exception; any failure in this block is logged
                // instead of propagated.
                DFNLogger.error(getClass(), "Internal frame focus error", ex);
            }
        } else if (plugin.getParentContainer() instanceof JTabbedPane) {
            UIContext.getSharedInstance().setSelectedComponent(plugin.getParentContainer());
            UIContext.getSharedInstance().setSelectedPlugin(plugin);
            ((JTabbedPane) plugin.getParentContainer()).setSelectedComponent(plugin);
        }
    }
}
