/*
 * Key listener for the filter field: each typed character calls scheduleFilterRefresh on the UI,
 * so filtering follows the field as the user types.
 */
package com.fenmetor.cashflowanalyzer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class CashFlowAnalyzerUIClosure8 extends KeyAdapter {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure8(CashFlowAnalyzerUI cashflowanalyzerui) {
        this.ui = cashflowanalyzerui;
    }

    public void keyTyped(KeyEvent e) {
        this.ui.scheduleFilterRefresh();
    }
}
