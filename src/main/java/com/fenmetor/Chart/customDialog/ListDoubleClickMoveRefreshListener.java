/*
 * Acts on the second click of a double click: the shared mover shifts the selected item of
 * fromList into the to vector and list. With no selection, the mover returns without changing
 * anything.
 */
package com.fenmetor.Chart.customDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JList;

/**
 * A double click on a selected chart takes it out of the layout.
 */
final class ListDoubleClickMoveRefreshListener extends MouseAdapter {
    final JList fromList;
    final Vector from;
    final Vector to;
    final JList toList;

    ListDoubleClickMoveRefreshListener(JList fromList, Vector from, Vector to, JList toList) {
        this.fromList = fromList;
        this.from = from;
        this.to = to;
        this.toList = toList;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            ChartListMover.move(fromList, from, to, toList);
        }
    }
}
