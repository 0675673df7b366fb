/*
 * Moves a component step by step from its current bounds to the target x, y and width, keeping its
 * height. The caller's thread does the stepping and pauses 10 ms between steps. Each new bounds
 * value is queued to the Swing event thread.
 */
package com.fenmetor.pro.shared;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

/**
 * Slides a component to x, y and the given width in equal steps, keeping its height
 * (SharedMethods.animate).
 */
class SharedMethodsClosure7 implements Runnable {

    private static final int STEP_DELAY = 10;
    private final int y;
    private final int width;
    private final int x;
    private final Component comp;
    private final int steps;

    SharedMethodsClosure7(int y, int width, int x, Component comp, int steps) {
        this.y = y;
        this.width = width;
        this.x = x;
        this.comp = comp;
        this.steps = steps;
    }

    public void run() {
        final Rectangle from = comp.getBounds();
        // A step count of zero or less becomes 1, so the component jumps straight to the target.
        int count = Math.max(1, steps);
        for (int i = 1; i <= count; i++) {
            // Integer division places each step. From x 0 to 100 in 4 steps gives 25, 50, 75 and
            // 100, and the last step always lands exactly on the target.
            final Rectangle step = new Rectangle(from.x + (x - from.x) * i / count, from.y + (y - from.y) * i / count,
                    from.width + (width - from.width) * i / count, from.height);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    comp.setBounds(step);
                }
            });
            try {
                Thread.sleep(STEP_DELAY);
            } catch (InterruptedException e) {
                // An interrupt ends the loop early and leaves the component at the last queued
                // step.
                return;
            }
        }
    }
}
