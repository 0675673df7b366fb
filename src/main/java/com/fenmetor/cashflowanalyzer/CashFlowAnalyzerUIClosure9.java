/*
 * Focus listener for the filter field: gaining focus calls restoreFilterText on the UI, and losing
 * it calls readFilterText.
 */
package com.fenmetor.cashflowanalyzer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class CashFlowAnalyzerUIClosure9 extends FocusAdapter {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure9(CashFlowAnalyzerUI cashflowanalyzerui) {
        this.ui = cashflowanalyzerui;
    }

    public void focusGained(FocusEvent e) {
        this.ui.restoreFilterText();
    }

    public void focusLost(FocusEvent e) {
        this.ui.readFilterText();
    }
}
