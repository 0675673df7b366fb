/*
 * Runnable that calls CashFlowAnalyzerUI.loadWatchlistData with the UI, null as the second
 * argument and the symbol list given at construction, so loading can be handed to another thread.
 */
package com.fenmetor.cashflowanalyzer;

import java.util.List;

class CashFlowAnalyzerUIClosure11 implements Runnable {
    final CashFlowAnalyzerUI ui;
    final List selSymbols;

    CashFlowAnalyzerUIClosure11(CashFlowAnalyzerUI cashflowanalyzerui, List list) {
        super();
        this.ui = cashflowanalyzerui;
        this.selSymbols = list;
    }

    public void run() {
        CashFlowAnalyzerUI.loadWatchlistData(this.ui, null, this.selSymbols);
    }
}
