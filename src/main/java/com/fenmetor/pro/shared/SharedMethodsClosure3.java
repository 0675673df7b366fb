package com.fenmetor.pro.shared;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swallows mouse events on a progress overlay, so the covered component gets no clicks.
 */
class SharedMethodsClosure3 extends MouseAdapter {

    /**
     * Any mouse listener makes the overlay the target of mouse events, so events it does not
     * override also miss the covered component.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        e.consume();
    }
}
