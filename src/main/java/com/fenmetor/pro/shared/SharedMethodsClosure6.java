/*
 * Runs on the caller's thread and sleeps between steps, while each setBounds is queued on the
 * event thread. Run on the event thread, it would freeze the UI, and every step would paint only
 * after the loop ended.
 */
package com.fenmetor.pro.shared;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Moves and resizes a component from its bounds to the given ones in equal steps, waiting delay
 * milliseconds between the steps (SharedMethods.setLocation).
 */
class SharedMethodsClosure6 implements Runnable {

    private final Component cmp;
    private final int height;
    private final int width;
    private final int y;
    private final int steps;
    private final int x;
    private final int delay;

    SharedMethodsClosure6(Component cmp, int height, int width, int y, int steps, int x, int delay) {
        this.cmp = cmp;
        this.height = height;
        this.width = width;
        this.y = y;
        this.steps = steps;
        this.x = x;
        this.delay = delay;
    }

    public void run() {
        final Rectangle from = cmp.getBounds();
        // With zero or negative steps the component jumps straight to the target in one step.
        int count = Math.max(1, steps);
        for (int i = 1; i <= count; i++) {
            // From x 0 to 100 in 4 steps this gives 25, 50, 75 and 100. At i equal to count the
            // target is reached exactly, despite integer division.
            final Rectangle step = new Rectangle(from.x + (x - from.x) * i / count, from.y + (y - from.y) * i / count,
                    from.width + (width - from.width) * i / count, from.height + (height - from.height) * i / count);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    cmp.setBounds(step);
                }
            });
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                // An interrupt stops the move, leaving the component at the last step queued.
                return;
            }
        }
    }
}
