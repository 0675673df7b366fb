package com.fenmetor.symbolcomparison;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener whose handler does nothing, so attaching it has no effect.
 */
class SymbolComparisonUIClosure3 implements ActionListener {
    final /* synthetic */ SymbolComparisonUI this$0;

    SymbolComparisonUIClosure3(SymbolComparisonUI this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
