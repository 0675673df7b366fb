/*
 * Hands an index selection from the menu to a new IndexSelectionThread for each event, passing
 * this listener so the thread can read the chosen item and the panel.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class StretchedIndexPanelClosure6 implements ActionListener {

    final StretchedIndexPanel panel;
    final JMenuItem item;

    StretchedIndexPanelClosure6(StretchedIndexPanel panel, JMenuItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        new IndexSelectionThread(this).start();
    }
}
