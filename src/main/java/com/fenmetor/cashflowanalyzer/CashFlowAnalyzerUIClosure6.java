/*
 * Rebuilds the symbol text filter on both the intraday and history tables from the current filter
 * field text.
 */
package com.fenmetor.cashflowanalyzer;

import com.jidesoft.filter.AbstractFilter;

class CashFlowAnalyzerUIClosure6 implements Runnable {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure6(CashFlowAnalyzerUI cashflowanalyzerui) {
        super();
        this.ui = cashflowanalyzerui;
    }

    public void run() {
        String text = this.ui.filterField.getText();
        // Filters stay off while the old ones are cleared and the new ones attached, and come back
        // on only after all four are in place.
        this.ui.intradayTable.setFiltersEnabled(false);
        this.ui.historyTable.setFiltersEnabled(false);
        this.ui.intradayTable.clearFilters();
        this.ui.historyTable.clearFilters();
        // One filter instance serves both columns of both tables; empty text filters nothing,
        // because every string contains "".
        AbstractFilter<String> filter = new SymbolTextFilter(this, text);
        this.ui.intradayTable.addFilter(filter, "SYMBOL");
        this.ui.intradayTable.addFilter(filter, "SYMBOL_DESCRIPTION");
        this.ui.historyTable.addFilter(filter, "SYMBOL");
        this.ui.historyTable.addFilter(filter, "SYMBOL_DESCRIPTION");
        this.ui.intradayTable.setFiltersEnabled(true);
        this.ui.historyTable.setFiltersEnabled(true);
    }
}
