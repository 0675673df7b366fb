package com.fenmetor.Chart;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Space on the data table switches back to the chart.
 */
class GraphFrameClosure11 extends KeyAdapter {
    final GraphFrame owner;

    GraphFrameClosure11(GraphFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // This reacts on key release; all other keys are ignored.
        if (e.getKeyCode() == KeyEvent.VK_SPACE) {
            owner.switchPanel();
        }
    }
}
