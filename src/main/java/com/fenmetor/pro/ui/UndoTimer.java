/*
 * A background thread that, once started, polls about every two seconds and never stops. On each
 * pass it visits every tab of every screen. For each DesktopContainer, it closes the frames in the
 * undo list that were deactivated more than ten seconds ago. Closing runs in this order: the
 * container's closeFrame, then the plugin's closePlugin when the content is a plugin, then the
 * frame's default close action.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.Component;
import java.util.List;

import javax.swing.JTabbedPane;

public class UndoTimer extends Thread {
    /**
     * With the two-second poll, a deactivated frame closes roughly 10 to 12 seconds after
     * deactivation.
     */
    private final static long UNDO_DELAY_MS = 10000;

    public UndoTimer() {
        super();
        this.setName("UndoTimer Thread");
        // Minimum priority, so the polling yields to other threads.
        this.setPriority(Thread.MIN_PRIORITY);
    }

    public void run() {
        while (true) {
            closeExpiredUndoFrames();

            try {
                // Exceptions, including an interrupt, are ignored, so the loop carries on.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    private final void closeExpiredUndoFrames() {
        // Any exception ends the current pass silently; the next pass starts about two seconds
        // later.
        try {
            int count = UIContext.getSharedInstance().getScreenCount();

            for (int i = 0; i < count; i++) {
                JTabbedPane tp = UIContext.getSharedInstance().getTab(i);
                int n = tp.getTabCount();

                for (int j = 0; j < n; j++) {
                    Component component = tp.getComponentAt(j);

                    //Only for desktop containers
                    if (component instanceof DesktopContainer) {
                        DesktopContainer dc = (DesktopContainer) component;
                        List list = dc.getUndoList();

                        // Walks backwards, so remove(k) shifts only entries that have already been
                        // checked.
                        for (int k = list.size() - 1; k >= 0; k--) {
                            DeactivatedFrame deactivatedFrame = (DeactivatedFrame) list.get(k);

                            if (System.currentTimeMillis() - deactivatedFrame.getDeactivatedTime() > UNDO_DELAY_MS) {
                                deactivatedFrame = (DeactivatedFrame) list.remove(k);

                                dc.closeFrame(deactivatedFrame.getScreenId(),
                                        deactivatedFrame.getCmpObj(),
                                        deactivatedFrame.getFrameObject(),
                                        deactivatedFrame.getFrame());

                                // Takes the first child of the frame's content pane as the plugin
                                // to close.
                                Component c = deactivatedFrame.getFrame().getContentPane().getComponent(0);
                                AbstractPlugin plugin = null;

                                if (c instanceof AbstractPlugin) {
                                    plugin = (AbstractPlugin) c;
                                    plugin.closePlugin();

                                }
                                deactivatedFrame.getFrame().doDefaultCloseAction();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
