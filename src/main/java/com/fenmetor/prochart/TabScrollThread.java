package com.fenmetor.prochart;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Scrolls the tab strip, a step every few milliseconds, until the given tab is fully in view or
 * the strip can go no further.
 */
class TabScrollThread extends Thread {
    final TabScrollPanel panel;
    final Component tab;

    TabScrollThread(TabScrollPanel panel, Component tab) {
        super("Tab Scroll");
        this.panel = panel;
        this.tab = tab;
    }

    @Override
    public void run() {
        Component viewport = panel.tabStrip.getParent();
        if (viewport == null || tab == null) {
            return;
        }
        for (int i = 0; i < 1000; i++) {
            int left = panel.tabStrip.getX() + tab.getX();
            int right = left + tab.getWidth();
            int before = panel.tabStrip.getX();
            final int delta;
            if (left < 0) {
                delta = 10;
            } else if (right > viewport.getWidth()) {
                delta = -10;
            } else {
                return;
            }
            try {
                // Each step is handed to the event dispatch thread, which lays out and paints the
                // strip.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        panel.scroll(delta);
                    }
                });
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
            if (panel.tabStrip.getX() == before && i > 0) {
                return;
            }
        }
    }
}
