/*
 * Wraps a panel in a JIDE overlay that holds one progress bar, hidden at first. The show and hide
 * calls can come from any thread, because each change is run on the Swing event thread.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A progress bar laid over a panel. Add getDefaultOverlayable() in place of the panel; the bar
 * shows running (showProgressBar()) or at a percentage (showProgressBar(int)) until hidden.
 */
public class ProgressBar {

    private final DefaultOverlayable overlayable;
    /**
     * The bar's range is 0 to 100, and JProgressBar clamps a value outside it to the nearest end.
     */
    private final JProgressBar bar = new JProgressBar(0, 100);

    private ProgressBar(JPanel panel) {
        overlayable = new DefaultOverlayable(panel);
        bar.setPreferredSize(new Dimension(200, 16));
        overlayable.addOverlayComponent(bar);
        overlayable.setOverlayVisible(false);
    }

    public static ProgressBar wrapPanelForProgressBar(JPanel panel) {
        return new ProgressBar(panel);
    }

    public DefaultOverlayable getDefaultOverlayable() {
        return overlayable;
    }

    public void showProgressBar() {
        // A negative percentage selects the running (indeterminate) mode.
        show(-1);
    }

    /** Shows the bar at the given percentage. */
    public void showProgressBar(int percent) {
        show(percent);
    }

    public void hideProgressBar() {
        runOnEventThread(new Runnable() {
            public void run() {
                overlayable.setOverlayVisible(false);
            }
        });
    }

    private void show(final int percent) {
        runOnEventThread(new Runnable() {
            public void run() {
                // Indeterminate mode is switched off for any percentage from 0 up, so the bar then
                // shows that value.
                bar.setIndeterminate(percent < 0);
                if (percent >= 0) {
                    bar.setValue(percent);
                }
                overlayable.setOverlayVisible(true);
            }
        });
    }

    /**
     * Runs the task at once on the event thread. From any other thread it is queued, so the change
     * appears later.
     */
    private static void runOnEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
