/*
 * On each action, the shared mover moves fromList's selected value into the other vector. It
 * reloads both lists and selects the moved item; with nothing selected it changes nothing.
 */
package com.fenmetor.Chart.customDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JList;

/**
 * The left arrow takes the chosen chart out of the layout.
 */
final class MoveSelectedRefreshListener implements ActionListener {
    final JList fromList;
    final Vector from;
    final Vector to;
    final JList toList;

    MoveSelectedRefreshListener(JList fromList, Vector from, Vector to, JList toList) {
        this.fromList = fromList;
        this.from = from;
        this.to = to;
        this.toList = toList;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ChartListMover.move(fromList, from, to, toList);
    }
}
