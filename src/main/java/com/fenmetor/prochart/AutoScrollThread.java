/*
 * Scrolls a tab strip from a background thread, in steps with pauses between them, until a given
 * tab is fully in view. Each step runs on the event dispatch thread and is waited for. The thread
 * keeps its own count of the strip offset instead of reading it again.
 */
package com.fenmetor.prochart;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

class AutoScrollThread extends Thread {

    final Component component;
    final TabScrollPanel tabBar;

    AutoScrollThread(TabScrollPanel tabBar, Component component) {
        super();
        this.tabBar = tabBar;
        this.component = component;
    }

    @Override
    public void run() {
        // The offset is the parent's x within the grandparent. For example, an offset of -30 with
        // the tab at x=20 puts the tab at -10, so one step of 10 brings it to 0 and the first loop
        // stops.
        int scrollWidth = (int) SwingUtilities.convertPoint(
                component.getParent(),
                0, 0, component.getParent().getParent()).getX();
        if (scrollWidth < 10000) {
            // The strip scrolls in 10-pixel steps, about every 10 ms, until the tab's left edge is
            // visible, then until its right edge fits; each step is handed to the event dispatch
            // thread.
            while (component.getX() + scrollWidth < 0) {
                scrollOnEventThread(10);
                scrollWidth += 10;
                tabBar.tabStrip.repaint();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                }
            }
        }
        if (scrollWidth < 10000) {
            // The right edge is compared with the width of the tab bar's parent. For example, a
            // tab at x=300 that is 80 wide, with offset 0 and a parent 370 wide, gives 380 > 370,
            // so one step back reaches 370 and stops.
            while (component.getX() + component.getWidth() + scrollWidth > (tabBar.getParent().getWidth())) {
                scrollOnEventThread(-10);
                scrollWidth -= 10;
                tabBar.tabStrip.repaint();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {

                }
            }
        }

    }

    /**
     * invokeAndWait blocks until the scroll has run, and an exception thrown inside it is rethrown
     * unchecked with its cause, which ends run.
     */
    private void scrollOnEventThread(final int delta) {
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    tabBar.scroll(delta);
                }
            });
        } catch (InterruptedException e) {

        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}
