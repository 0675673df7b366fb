/*
 * Runnable that passes the UI and the symbol list it was built with to
 * CashFlowAnalyzerUI.subscribeQuotes, so the subscription runs on whatever thread executes it.
 */
package com.fenmetor.cashflowanalyzer;

import java.util.List;

class CashFlowAnalyzerUIClosure10 implements Runnable {
    final CashFlowAnalyzerUI ui;
    final List selSymbols;

    CashFlowAnalyzerUIClosure10(CashFlowAnalyzerUI cashflowanalyzerui, List list) {
        super();
        this.ui = cashflowanalyzerui;
        this.selSymbols = list;
    }

    public void run() {
        CashFlowAnalyzerUI.subscribeQuotes(this.ui, this.selSymbols);
    }
}
