/*
 * Action listener that keeps a reference to the owning SymbolComparisonUI; its handler takes no
 * action on events.
 */
package com.fenmetor.symbolcomparison;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolComparisonUIClosure3 implements ActionListener {
    final SymbolComparisonUI ui;

    SymbolComparisonUIClosure3(SymbolComparisonUI ui) {
        this.ui = ui;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
