/*
 * Hands an exchange selection from the menu to ExchangeSelectionThread, which reads this
 * listener's item, panel and index list.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JMenuItem;

class StretchedIndexPanelClosure3 implements ActionListener {

    final JMenuItem item;
    final StretchedIndexPanel panel;
    final ArrayList indexesList;

    StretchedIndexPanelClosure3(StretchedIndexPanel panel, JMenuItem activeItem, ArrayList indexesList) {
        this.panel = panel;
        this.item = activeItem;
        this.indexesList = indexesList;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Each event starts a new thread, so the handler returns without waiting for the update to
        // finish.
        new ExchangeSelectionThread(this).start();
    }
}
