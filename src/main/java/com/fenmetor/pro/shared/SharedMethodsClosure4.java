/*
 * Marks each key press, type and release as consumed, so later listeners and the covered
 * component's own key handling see them as already used.
 */
package com.fenmetor.pro.shared;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Swallows key events on a progress overlay.
 */
class SharedMethodsClosure4 extends KeyAdapter {

    @Override
    public void keyPressed(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyTyped(KeyEvent e) {
        e.consume();
    }

    @Override
    public void keyReleased(KeyEvent e) {
        e.consume();
    }
}
