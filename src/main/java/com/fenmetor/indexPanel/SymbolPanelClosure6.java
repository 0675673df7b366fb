/*
 * Hands the symbol panel's language button to the index panel context's changeLanguage whenever
 * the action fires.
 */
package com.fenmetor.indexPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolPanelClosure6 implements ActionListener {
    final SymbolPanel symbolPanel;

    SymbolPanelClosure6(final SymbolPanel symbolPanel) {
        this.symbolPanel = symbolPanel;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.symbolPanel.indexPanelContext.changeLanguage(this.symbolPanel.btnLanguage);
    }
}
