/*
 * Clears a symbol pane's stock and key, then calls setToDefaultView.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolPanelSymbolPaneClosure implements ActionListener {
    final SymbolPane symbolPane;

    SymbolPanelSymbolPaneClosure(final SymbolPane symbolPane) {
        this.symbolPane = symbolPane;
    }

    @Override
    public void actionPerformed(final ActionEvent ae) {
        // Both fields are nulled first, so the reset runs with no symbol set.
        this.symbolPane.stock = null;
        this.symbolPane.key = null;
        this.symbolPane.setToDefaultView();
    }
}
